/*
 * Shows each given string as one row in the platform's single-text list item layout.
 */
package com.fenvonix.soundapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ListAdapter extends ArrayAdapter<String> {

    public ListAdapter(Context context, String[] namesArray) {
        super(context, android.R.layout.simple_list_item_1, namesArray);
    }
}

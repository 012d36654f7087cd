/*
 * Lists the names from namesArray with a banner shown only when online. Tapping a row creates a
 * DetailFragment for that name and index, hands it to MainActivity for display and sets the back
 * flag.
 */
package com.fenvonix.soundapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvonix.soundapp.Adapter.ListAdapter;
import com.fenvonix.soundapp.R;
import com.fenvonix.soundapp.activity.MainActivity;
import com.fenvonix.soundapp.utils.Utils;

@SuppressLint("ValidFragment")
public class ListFragment extends Fragment {
    String[] namesArray;
    /**
     * Static, so every instance shares it; incremented on each row tap and not reset in this
     * class.
     */
    public static int count = 0;
    private ListView list;
    private String isFaourite;

    public ListFragment() {
    }

    public ListFragment(String isFaouriteMainList) {
        this.isFaourite = isFaouriteMainList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        list = view.findViewById(R.id.list);


        namesArray = getResources().getStringArray(R.array.namesArray);

        LinearLayout llytAddView = view.findViewById(R.id.llytAddView);
        // Must follow the lookups of list and namesArray, which the adapter and click handler use.
        setAdpater();
        if (Utils.isOnline(getActivity())) {
            llytAddView.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
        } else {
            llytAddView.setVisibility(View.GONE);
        }
        return view;
    }

    private void setAdpater() {
        list.setAdapter(new ListAdapter(getActivity(), namesArray));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {

                count++;

                // The row index is used as DetailFragment's index into its parallel arrays, so the
                // order of namesArray must match rawSoundList.
                MainActivity.currentFragment = new DetailFragment(namesArray[position], position);
                MainActivity.makeFragmentVisibleNew(MainActivity.currentFragment, getResources().getString(R.string.app_name));
                MainActivity.isBackFlag = true;

            }
        });
    }


}

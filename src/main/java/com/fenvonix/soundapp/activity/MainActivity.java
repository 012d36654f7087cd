/*
 * Shows one fragment at a time in the window's content area, starting with the sound list
 * fragment. Public static members let other code replace the shown fragment and raise isBackFlag;
 * while it is raised, Back reloads the list rather than leaving.
 */
package com.fenvonix.soundapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenvonix.soundapp.R;
import com.fenvonix.soundapp.fragment.ListFragment;

public class MainActivity extends FragmentActivity {
    public static Fragment currentFragment;
    public static boolean isBackFlag = false;
    private static MainActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        showList();
    }

    private void showList() {
        isBackFlag = false;
        currentFragment = new ListFragment();
        makeFragmentVisibleNew(currentFragment, getString(R.string.app_name));
    }

    /**
     * Needs onCreate to have run first, since it reaches the activity through the static field.
     */
    public static void makeFragmentVisibleNew(Fragment fragment, String title) {
        activity.setTitle(title);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (isBackFlag) {
            showList();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Checks connectivity, shows toasts through the application context, converts milliseconds to
 * "m:ss" text and to 0-100 progress and back, and adds ads using unit keys read from Preferences.
 */
package com.fenvonix.soundapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvonix.soundapp.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Utils {
    public static String english = "english";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static void showToast(String msg) {
        // Needs MyApplication's onCreate to have run, since the context comes from its static
        // field.
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** "m:ss" */
    public static String milliSecondsToTimer(long milliseconds) {
        // Seconds truncate and minutes never wrap into hours: 3665000 ms is 3665 s, shown as
        // "61:05".
        long seconds = milliseconds / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** current as a percentage (0 - 100) of total */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero or negative total gives 0 instead of dividing by zero.
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying first keeps precision: 2500 of 5000 is 250000 / 5000 = 50; fractions
        // truncate.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** progress (0 - 100) as milliseconds of totalDuration */
    public static int progressToTimer(int progress, int totalDuration) {
        // Widening to long keeps the product from overflowing: 50 * Integer.MAX_VALUE / 100 gives
        // 1073741823.
        return (int) ((long) progress * totalDuration / 100);
    }

    public static void BannerAdLoad(int index, LinearLayout layout, Context context) {
        try {
            ArrayList<String> keys = Preferences.getBannerKeyList();
            if (index < keys.size()) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(keys.get(index));
                layout.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            // Exceptions are only printed, so callers see no ad failure.
            e.printStackTrace();
        }
    }

    public static void ShowFullAds(Activity activity) {
        try {
            ArrayList<String> keys = Preferences.getFullScreenKeyList();
            // Only the first full-screen key is used; with none saved, nothing is created.
            if (!keys.isEmpty()) {
                final InterstitialAd interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(keys.get(0));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Showing waits for the loaded callback rather than following loadAd
                        // directly.
                        interstitialAd.show();
                    }
                });
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stand-in for the ad network's full-screen ad (the ad service is not rebuilt here): loading
 * succeeds at once and tells the listener; show() opens an empty full-screen dialog titled with
 * its ad unit id, only once loaded. No network, no ad content.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Dialog dialog;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setAdUnitId(String adUnitId) {
        dialog.setTitle(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No network: the ad counts as loaded at once. */
    public void loadAd(AdRequest request) {
        // No check for a set ad unit id, which the library requires.
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        if (loaded) {
            dialog.show();
        }
    }
}

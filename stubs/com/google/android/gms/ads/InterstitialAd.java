/*
 * Stand-in for the ad network's full-screen ad (the ad service is not rebuilt here): show() opens
 * an empty full-screen dialog titled with its ad unit id. No network, no ad content.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Dialog dialog;

    public InterstitialAd(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setAdUnitId(String adUnitId) {
        dialog.setTitle(adUnitId);
    }

    public void show() {
        dialog.show();
    }
}

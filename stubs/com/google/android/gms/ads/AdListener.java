/*
 * Stand-in for the ad network's ad listener (the ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the library's listener has more callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}

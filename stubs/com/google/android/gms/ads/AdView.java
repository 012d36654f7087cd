/*
 * Stand-in for the ad network's banner view (the ad service is not rebuilt here): once it has a
 * size and an ad is loaded, it takes that size's room, blank. No network, no ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No network: the ad counts as loaded at once. */
    public void loadAd(AdRequest request) {
        // Unlike the library, no IllegalStateException when size or unit id is unset.
        loaded = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        boolean shown = loaded && adSize != null;
        setMeasuredDimension(shown ? Math.round(adSize.width * density) : 0,
                shown ? Math.round(adSize.height * density) : 0);
    }
}

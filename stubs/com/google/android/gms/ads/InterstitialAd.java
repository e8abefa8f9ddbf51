// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here.
// It shows no ad; it keeps the last request and whether show was called, so that a test can see them.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public AdRequest request;
    public boolean shown;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, whereas the real class needs an ad unit id before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This only stores the request, whereas the real loadAd fetches an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * This only records the call, whereas the real show displays a loaded ad full screen.
     */
    public void show() {
        shown = true;
    }
}

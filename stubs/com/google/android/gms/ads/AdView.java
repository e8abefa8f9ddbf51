// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here.
// A banner that shows nothing; it keeps the last request so that a test can see it was loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only stores the request, whereas the real AdView fetches an ad over the network and
     * shows it.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Empty, whereas the real resume and destroy restart the ad and release it.
     */
    public void resume() {
    }

    public void destroy() {
    }
}

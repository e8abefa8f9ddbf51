// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here.
// Only the members that the app calls; it asks for no ad and contacts nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // The request carries no settings, whereas the real builder's request carries the
            // targeting and extras collected by the builder.
            return new AdRequest();
        }
    }
}

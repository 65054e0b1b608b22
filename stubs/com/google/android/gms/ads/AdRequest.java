/*
 * Stand-in for the ads service's AdRequest (the ads service is not rebuilt here).
 * It carries nothing: the stand-in serves no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

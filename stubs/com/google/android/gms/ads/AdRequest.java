/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads): a request that carries
 * nothing, since the stand-in service loads no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

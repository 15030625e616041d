// Stand-in for the Google Mobile Ads SDK (not served here; no ad service is rebuilt).
// An ad request carries nothing: there is no ad service to send it to.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when no ad can be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

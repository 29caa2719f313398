// Stand-in for Google Mobile Ads: RequestConfiguration, only what AdManager calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}

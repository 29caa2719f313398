// Stand-in for the Facebook SDK: FacebookSdk, only its version.
package com.facebook;

public class FacebookSdk {
    public static String getSdkVersion() {
        // A fixed string, unlike the SDK, which gives its version number.
        return "stand-in";
    }
}

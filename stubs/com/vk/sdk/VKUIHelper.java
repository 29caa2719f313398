// Stand-in for the VK SDK 1.x: VKUIHelper keeps the activity that VK dialogs show over. The stand-in's
// authorisation reports straight to the listener, so no activity result belongs to it.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKUIHelper {
    private static Activity topActivity;

    public static void onCreate(Activity activity) {
        topActivity = activity;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the VK SDK 1.x: VKCaptchaDialog. The stand-in's API never asks for a captcha; the
// dialog only tells the user over the VK top activity.
package com.vk.sdk.dialogs;

import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError error;

    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    public void show() {
        new AlertDialog.Builder(VKUIHelper.getTopActivity()).setMessage("VK captcha, error " + error.errorCode).show();
    }
}

/*
 * Groups device and text helpers: hex digests of strings, hiding and detecting the soft keyboard,
 * screen size, and the device's Android ID. md5 and sha256 both turn digest bytes into lowercase
 * two-digit hex, md5 inline and sha256 through toHex. All three ID getters return the same
 * Settings.Secure value.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import talnetia.alvolia_fan.AppMain;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtils {
    private static String toHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (byte aByte : hash) {
            // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff". One-digit
            // results such as 0x0a are padded to "0a".
            String h = Integer.toHexString(aByte & 0xff);
            if (h.length() == 1)
                hexString.append('0');
            hexString.append(h);
        }
        return hexString.toString();
    }

    public static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
            // bytes that charset produces.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable. In that case md5 returns an empty string, while
        // sha256 returns null.
        return "";
    }

    public static String sha256(final String base) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(base.getBytes());

            return toHex(hash);
        } catch (final NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void hideKeyboard(Context context, EditText edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token ties the request to the window that holds the edit field.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public static boolean isKeyboardVisible(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // Treats the keyboard as shown when more than 100 dp of the root view lies below the
        // visible frame. At density 2.0 that means more than 200 pixels.
        return heightDiff > softKeyboardHeight * dm.density;
    }

    public static Rect getScreenRect(Activity activity) {
        DisplayMetrics display_metrics = new DisplayMetrics();
        // Only the size is read, so the returned rectangle always starts at 0,0.
        activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
        int screen_height = display_metrics.heightPixels;
        int screen_width = display_metrics.widthPixels;
        return new Rect(0, 0, screen_width, screen_height);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppMain.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSecureId() {
        return getAndroidId();
    }

    public static String getDeviceId() {
        return getAndroidId();
    }
}

// Stand-in for the VK SDK 1.x: VKUtil.getCertificateFingerprint, the SHA-1 of each signing certificate in hex.
package com.vk.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;

public class VKUtil {
    public static String[] getCertificateFingerprint(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            String[] result = new String[signatures == null ? 0 : signatures.length];
            for (int i = 0; i < result.length; i++)
                result[i] = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA").digest(signatures[i].toByteArray())));
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}

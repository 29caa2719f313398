// Stand-in for the VK SDK 1.x: VKError, an error code.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_CANCELED = -102;
    public static final int VK_API_ERROR = -101;
    public final int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}

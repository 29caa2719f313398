// Stand-in for the VK SDK 1.x: VKApiConst, only the parameter names the app uses.
package com.vk.sdk.api;

public class VKApiConst {
    public static final String FIELDS = "fields";
}

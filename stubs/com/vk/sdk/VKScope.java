// Stand-in for the VK SDK 1.x: VKScope, only the scope the app asks for.
package com.vk.sdk;

public class VKScope {
    public static final String OFFLINE = "offline";
}

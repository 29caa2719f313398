// Stand-in for the VK SDK 1.x: VKApi, only users.get and friends.get.
package com.vk.sdk.api;

public class VKApi {
    public static class Method {
        private final String section;

        Method(String section) {
            this.section = section;
        }

        public VKRequest get(VKParameters parameters) {
            return new VKRequest(section + ".get", parameters);
        }
    }

    public static Method users() {
        return new Method("users");
    }

    public static Method friends() {
        return new Method("friends");
    }
}

// Stand-in for the VK SDK 1.x: VKApiModel, a model filled from a JSON object.
package com.vk.sdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VKApiModel {
    public abstract VKApiModel parse(JSONObject source) throws JSONException;
}

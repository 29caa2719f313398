/*
 * Checks VKJsonHelper's conversions between Java maps and lists and org.json values, and its typed
 * array parsing. The map test turns a map into JSON, writes it out as text, parses that text again
 * and converts it back, so it checks only what survives a text round trip. The array test uses a
 * minimal VKApiModel subclass to see which elements toArray turns into objects.
 */
package com.vk.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vk.sdk.api.model.VKApiModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VKJsonHelperTest {
    /**
     * A model whose parse reads only "id", so each element toArray produces can be checked through
     * that one int; optInt gives 0 when the key is absent.
     */
    public static class User extends VKApiModel {
        int id;

        @Override
        public VKApiModel parse(JSONObject source) {
            id = source.optInt("id");
            return this;
        }
    }

    @Test
    public void aMapBecomesJsonAndComesBackEqual() throws Exception {
        Map<String, Object> inner = new HashMap<>();
        inner.put("id", 42);
        Map<String, Object> map = new HashMap<>();
        map.put("user", inner);
        map.put("name", "Ann");
        map.put("none", JSONObject.NULL);
        JSONObject json = (JSONObject) VKJsonHelper.toJSON(map);
        // Parsing the printed text again makes toMap work on freshly parsed JSON rather than on
        // the objects toJSON returned.
        Map<String, Object> back = VKJsonHelper.toMap(new JSONObject(json.toString()));
        assertEquals(inner, back.get("user"));
        assertEquals("Ann", back.get("name"));
        // JSONObject.NULL comes back as a key that is present but maps to Java null, which is why
        // containsKey and get are both checked.
        assertTrue(back.containsKey("none"));
        assertNull(back.get("none"));
        // Nested arrays become nested lists, and a JSON null element becomes a null list entry
        // rather than being dropped.
        assertEquals(Arrays.asList(1, null, Arrays.asList("x")),
                VKJsonHelper.toList(new JSONArray("[1, null, [\"x\"]]")));
    }

    @Test
    public void toArrayParsesObjectsAndLeavesOtherElementsEmpty() throws Exception {
        // The second element, 5, is not an object, so its slot in the two-element array stays null
        // instead of failing the whole call.
        User[] users = (User[]) VKJsonHelper.toArray(new JSONArray("[{\"id\":1}, 5]"), User[].class);
        assertEquals(1, users[0].id);
        assertNull(users[1]);
    }
}

// Stand-in for the VK Android SDK: the photos a photo upload answers with.
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class VKPhotoArray extends ArrayList<VKApiPhoto> {
    public VKPhotoArray(JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            VKApiPhoto photo = new VKApiPhoto();
            photo.id = item.getInt("id");
            photo.owner_id = item.getInt("owner_id");
            add(photo);
        }
    }
}

// Stand-in for the VK Android SDK: the in-memory VK account that answers requests in place of the
// VK server (user, groups joined, wall posts, wall photos, friends, sent invites; photos are the
// app's own pictures, so nothing is fetched). Tests set and read it.
package com.vk.sdk;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.api.photo.VKUploadImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VKLocalAccount {
    public static int userId;
    public static String firstName;
    public static String lastName;
    public static String photo50;
    public static final Set<String> groups = new HashSet<>();
    /** Each post: {"id", "owner_id", "message", "attachments"}. */
    public static final ArrayList<JSONObject> wall = new ArrayList<>();
    /** JPEG bytes of each uploaded wall photo; a photo's id is its index + 1. */
    public static final ArrayList<byte[]> photos = new ArrayList<>();
    /** Each friend: {"id", "first_name", "last_name", "status", "photo_100"}. */
    public static final ArrayList<JSONObject> friends = new ArrayList<>();
    public static final ArrayList<Integer> invites = new ArrayList<>();

    static {
        reset();
    }

    public static void reset() {
        userId = 1001;
        firstName = "Иван";
        lastName = "Петров";
        photo50 = "file:///android_asset/images/1.jpg";
        groups.clear();
        wall.clear();
        photos.clear();
        friends.clear();
        invites.clear();
        VKSdk.logout();
    }

    public static void addFriend(int id, String first, String last) {
        try {
            friends.add(new JSONObject().put("id", id).put("first_name", first).put("last_name", last)
                    .put("status", "").put("photo_100", "file:///android_asset/images/2.jpg"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers one API method as the VK server would: {"response": ...} or {"error": {...}}. */
    public static JSONObject answer(String method, VKParameters params) throws JSONException {
        // Any non-null token passes; its scope and expiry are not checked, unlike the real server.
        if (VKSdk.getAccessToken() == null) {
            return error(5, "User authorization failed: no access_token passed.");
        }
        if (method.equals("users.get")) {
            JSONObject user = new JSONObject().put("id", userId).put("first_name", firstName)
                    .put("last_name", lastName).put("photo_50", photo50);
            return response(new JSONArray().put(user));
        } else if (method.equals("groups.isMember") || method.equals("groups.join")) {
            Object groupId = params.get("group_id");
            if (groupId == null) {
                return error(100, "One of the parameters specified was missing or invalid: group_id is undefined");
            }
            if (method.equals("groups.join")) {
                groups.add(groupId.toString());
                return response(1);
            }
            return response(groups.contains(groupId.toString()) ? 1 : 0);
        } else if (method.equals("wall.post")) {
            Object message = params.get("message");
            Object attachments = params.get("attachments");
            String attachmentsText = attachments instanceof VKAttachments
                    ? ((VKAttachments) attachments).toAttachmentsString()
                    : attachments == null ? "" : attachments.toString();
            if ((message == null || message.toString().isEmpty()) && attachmentsText.isEmpty()) {
                return error(100, "One of the parameters specified was missing or invalid: message is empty");
            }
            // A post's id is the wall size plus one, and any owner_id parameter is ignored, so
            // every post lands on this user's wall, whereas the real wall.post can target another
            // wall.
            JSONObject post = new JSONObject().put("id", wall.size() + 1).put("owner_id", userId)
                    .put("message", message == null ? "" : message.toString()).put("attachments", attachmentsText);
            wall.add(post);
            return response(new JSONObject().put("post_id", post.getInt("id")));
        } else if (method.equals("photos.saveWallPhoto")) {
            // This takes the image itself; the real photos.saveWallPhoto takes the server, photo
            // and hash returned by an earlier upload to a separate upload server.
            VKUploadImage image = (VKUploadImage) params.get("photo");
            byte[] bytes = image == null ? null : image.getImageBytes();
            if (bytes == null) {
                return error(100, "One of the parameters specified was missing or invalid: photo is undefined");
            }
            photos.add(bytes);
            return response(new JSONArray().put(new JSONObject().put("id", photos.size()).put("owner_id", userId)));
        } else if (method.equals("apps.getFriendsList")) {
            Object count = params.get("count");
            int max = count == null ? friends.size() : Integer.parseInt(count.toString());
            JSONArray items = new JSONArray();
            for (int i = 0; i < friends.size() && i < max; i++) {
                items.put(friends.get(i));
            }
            return response(new JSONObject().put("count", friends.size()).put("items", items));
        } else if (method.equals("apps.sendRequest")) {
            int id = Integer.parseInt(String.valueOf(params.get("user_id")));
            for (JSONObject friend : friends) {
                if (friend.getInt("id") == id) {
                    invites.add(id);
                    return response(invites.size());
                }
            }
            return error(15, "Access denied: user is not your friend");
        }
        return error(3, "Unknown method passed");
    }

    private static JSONObject response(Object value) throws JSONException {
        return new JSONObject().put("response", value);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", message));
    }
}

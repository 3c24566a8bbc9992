// Stand-in for the VK Android SDK: the API sections the app calls, each building a VKRequest.
package com.vk.sdk.api;

import com.vk.sdk.api.photo.VKUploadImage;

public class VKApi {
    public static Users users() {
        return new Users();
    }

    public static Groups groups() {
        return new Groups();
    }

    public static Wall wall() {
        return new Wall();
    }

    /**
     * Unlike the SDK's multi-step upload, this is one photos.saveWallPhoto request carrying the
     * image object as a parameter.
     */
    public static VKRequest uploadWallPhotoRequest(VKUploadImage image, long userId, int groupId) {
        return new VKRequest("photos.saveWallPhoto", VKParameters.from("photo", image, "user_id", userId, "group_id", groupId));
    }

    public static class Users {
        public VKRequest get(VKParameters params) {
            return new VKRequest("users.get", params);
        }
    }

    public static class Groups {
        public VKRequest isMember(VKParameters params) {
            return new VKRequest("groups.isMember", params);
        }

        public VKRequest join(VKParameters params) {
            return new VKRequest("groups.join", params);
        }
    }

    public static class Wall {
        public VKRequest post(VKParameters params) {
            return new VKRequest("wall.post", params);
        }
    }
}

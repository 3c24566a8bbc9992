/*
 * Handles VK login, logout, wall sharing, group joining and friend invites, and reports each
 * result as a boolean through CallbackVKOperation. execute stores the requested operation and
 * callback in fields, then either acts directly (logout), starts authorization (login), or calls
 * actionWithToken with the current token. Authorization is asynchronous, so the SDK listener's
 * onReceiveNewToken later saves the token and calls actionWithToken for whatever operation is
 * stored at that moment. actionWithToken builds one API request per operation, and its response
 * handler switches on the stored operation again. Some operations chain through execute: a
 * membership check leads to a join, and a friend list leads to an invite.
 */
package ru.brivinor.auto.server.vk;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiLink;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.vk.sdk.dialogs.VKShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.dialogs.ChooseFriendDialog;

public class VKCoinsManager {
    /**
     * Shared-preferences key for the token: init reads it, onReceiveNewToken writes it, LOGOUT
     * removes it and vkontaktePublish falls back to it.
     */
    private static final String sTokenKey = "VK_ACCESS_TOKEN";
    /**
     * Wall, groups and photos permissions requested on every authorization.
     */
    private static final String[] mScope = new String[]{
            VKScope.WALL,
            VKScope.GROUPS,
            VKScope.PHOTOS,
    };
    /**
     * Built once in init; wallMessageSend starts as a copy and is what the wall-post parameters
     * use, while the share dialog shows wallMessage.
     */
    public String wallMessage;
    public String wallMessageSend;
    private Context mContext;
    private CallbackVKOperation mCallbackVKOperation;
    /**
     * Current operation and callback (previous field), overwritten by every execute. Listener
     * callbacks read them when they fire, so a late response acts on the latest operation.
     */
    private VkTypeOperation mTypeOperation = null;
    /**
     * Set by the friend chooser just before INVITE_2 runs; that request reads its id.
     */
    private Friend selectedFriend;
    /**
     * Single listener passed to VKSdk.initialize; every authorization outcome comes back through
     * these methods.
     */
    private VKSdkListener vkSdkListener = new VKSdkListener() {
        @Override
        public void onCaptchaError(VKError captchaError) {
            new VKCaptchaDialog(captchaError).show();
            // A captcha error shows the captcha dialog and still reports failure for the current
            // operation.
            mCallbackVKOperation.onResult(false);
        }

        @Override
        public void onTokenExpired(VKAccessToken expiredToken) {
            // An expired token triggers a new authorization; the fresh token then arrives in
            // onReceiveNewToken, which resumes the stored operation.
            VKSdk.authorize(mScope);
        }

        @Override
        public void onAccessDenied(VKError authorizationError) {
            mCallbackVKOperation.onResult(false);
            new AlertDialog.Builder(mContext).setMessage(authorizationError.errorMessage).show();
        }

        @Override
        public void onReceiveNewToken(VKAccessToken newToken) {
            super.onReceiveNewToken(newToken);
            // The token is saved before the operation resumes. For example, after execute(LOGIN)
            // this leads to the users.get request that stores the name and photo.
            newToken.saveTokenToSharedPreferences(mContext.getApplicationContext(), sTokenKey);
            actionWithToken(newToken);
        }
    };

    public void init(Context _context) {
        mContext = _context;
        wallMessage = mContext.getString(R.string.share_social) + "\n";
        wallMessage += "Google Play: " + mContext.getString(R.string.link_google_play) + "\n";
        wallMessage += "Apple Store: " + mContext.getString(R.string.link_apple_store) + "\n\n";
        wallMessage += "Подробнее: " + mContext.getString(R.string.link_detailed_brivinor);
        wallMessageSend = wallMessage;

        // The stored token may be absent, in which case the SDK starts without a session.
        VKSdk.initialize(vkSdkListener, mContext.getString(R.string.vk_app_id),
                VKAccessToken.tokenFromSharedPreferences(mContext.getApplicationContext(), sTokenKey));
    }

    /**
     * vkTypeOperation must be non-null, since equals is called on it. LOGOUT finishes
     * synchronously; LOGIN waits for the listener.
     */
    public void execute(VkTypeOperation vkTypeOperation, CallbackVKOperation callbackVKOperation) {
        mTypeOperation = vkTypeOperation;
        mCallbackVKOperation = callbackVKOperation;
        if (mTypeOperation.equals(VkTypeOperation.LOGOUT)) {
            VKSdk.logout();
            VKAccessToken.removeTokenAtKey(mContext.getApplicationContext(), sTokenKey);
            mCallbackVKOperation.onResult(true);
        } else if (mTypeOperation.equals(VkTypeOperation.LOGIN)) {
            GlobalBannerConstatnts.isAfterShowTapJoy = true;
            VKSdk.authorize(mScope);
        } else {//share, groups, invite
            // The current token may be null here; only SHARE deals with that, by falling back to
            // the stored token in vkontaktePublish.
            actionWithToken(VKSdk.getAccessToken());
        }
    }

    public boolean isLoggedIn() {
        return VKSdk.getAccessToken() != null;
    }

    /**
     * A null operation reports failure at once. Otherwise the switch picks one request, and a
     * single listener below interprets the response according to mTypeOperation.
     */
    private void actionWithToken(VKAccessToken token) {
        VKRequest vkRequest = null;
        if (mTypeOperation == null) {
            mCallbackVKOperation.onResult(false);
        } else {
            switch (mTypeOperation) {
                case LOGIN: {
                    vkRequest = VKApi.users().get(VKParameters.from("fields", "photo_50"));
                }
                break;
                case JOIN_VK_GROUP_1: {
                    // Checks membership first; the response handler turns a non-member answer into
                    // a GROUP_1 join.
                    vkRequest = VKApi.groups().isMember(VKParameters.from(VKApiConst.GROUP_ID, mContext.getString(R.string.vk_group_id_1)));
                }
                break;
                case JOIN_VK_GROUP_2: {
                    vkRequest = VKApi.groups().isMember(VKParameters.from(VKApiConst.GROUP_ID, mContext.getString(R.string.vk_group_id_2)));
                }
                break;
                case SHARE: {
                    VKAttachments attachments = new VKAttachments();
                    VKApiLink link = new VKApiLink();
                    link.url = mContext.getString(R.string.link_url_program);
                    link.image_src = mContext.getString(R.string.link_photo);
                    attachments.add(link);

                    VKApi.wall().post(VKParameters.from(VKApiConst.OWNER_ID,
                            token != null ? token.userId : null,
                            VKApiConst.MESSAGE,
                            wallMessageSend,
                            VKApiConst.ATTACHMENTS,
                            attachments));
                    // Sharing goes through VKShareDialog, whose listener reports the result, so
                    // the return skips the request listener below.
                    vkontaktePublish(token, wallMessage,
                            mContext.getString(R.string.link_url_program),
                            mContext.getString(R.string.app_name));

                    return;
                }
                case GROUP_1: {
                    vkRequest = VKApi.groups().join(VKParameters.from(VKApiConst.GROUP_ID, mContext.getString(R.string.vk_group_id_1)));
                }
                break;
                case GROUP_2: {
                    vkRequest = VKApi.groups().join(VKParameters.from(VKApiConst.GROUP_ID, mContext.getString(R.string.vk_group_id_2)));
                }
                break;
                case INVITE: {
                    // Requests up to 100 friends with photo and status fields for the chooser
                    // dialog.
                    vkRequest = new VKRequest("apps.getFriendsList", VKParameters.from("extended", 1, "count", 100, "fields", "photo_100, status"));
                }
                break;
                case INVITE_2: {
                    vkRequest = new VKRequest("apps.sendRequest", VKParameters.from("user_id", selectedFriend.id, "text", "Test test", "type", "invite"));
                }
                break;
            }
            // A null request occurs for LOGOUT, the only value without a case, for example when a
            // new token arrives after a logout.
            if (vkRequest != null) {
                vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onError(VKError error) {
                        super.onError(error);
                        Toast.makeText(mContext, R.string.error_request, Toast.LENGTH_SHORT).show();
                        mCallbackVKOperation.onResult(false);
                    }

                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        // Switches on the operation stored when the response arrives, not when the
                        // request was made.
                        switch (mTypeOperation) {
                            case LOGIN: {
                                try {
                                    // users.get returns an array, and only its first entry is
                                    // read; its name parts and photo_50 URL are saved together.
                                    JSONObject jo = response.json.getJSONArray("response").getJSONObject(0);
                                    String name = jo.getString("first_name") + " " + jo.getString("last_name");
                                    String url = jo.getString("photo_50");
                                    SharedPreferencesManager.saveUserData(mContext.getApplicationContext(), name, url);
                                    mCallbackVKOperation.onResult(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mCallbackVKOperation.onResult(false);
                                }
                            }
                            break;
                            case JOIN_VK_GROUP_1: {
                                try {
                                    // A missing response or any value other than 1 counts as not
                                    // yet a member. For example, {"response":0} re-enters execute
                                    // with GROUP_1 to join, while {"response":1} shows the group
                                    // error and reports false.
                                    if (!response.json.has("response") || response.json.getInt("response") != 1) {
                                        execute(VkTypeOperation.GROUP_1, mCallbackVKOperation);
                                    } else {
                                        Toast.makeText(mContext, R.string.error_group_vk, Toast.LENGTH_SHORT).show();
                                        mCallbackVKOperation.onResult(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mCallbackVKOperation.onResult(false);
                                }
                            }
                            break;
                            case JOIN_VK_GROUP_2: {
                                try {
                                    if (!response.json.has("response") || response.json.getInt("response") != 1) {
                                        execute(VkTypeOperation.GROUP_2, mCallbackVKOperation);
                                    } else {
                                        Toast.makeText(mContext, R.string.error_group_vk, Toast.LENGTH_SHORT).show();
                                        mCallbackVKOperation.onResult(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mCallbackVKOperation.onResult(false);
                                }
                            }
                            break;
                            case SHARE: {
                                mCallbackVKOperation.onResult(true);
                                Toast.makeText(mContext, R.string.succes_share_vk, Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case GROUP_1: {
                                mCallbackVKOperation.onResult(true);
                                Toast.makeText(mContext, R.string.succes_group_vk, Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case GROUP_2: {
                                mCallbackVKOperation.onResult(true);
                                Toast.makeText(mContext, R.string.succes_group_vk, Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case INVITE: {
                                // An empty list, including one left empty by a parse failure,
                                // reports false without opening the chooser.
                                ArrayList<Friend> friends = getParsedList(response.json);
                                if (friends.size() > 0) {
                                    new ChooseFriendDialog(mContext, new ChooseFriendDialog.IFriendInterface() {
                                        @Override
                                        public void choosed(Friend friend) {
                                            // A null choice reports failure; a real friend is
                                            // stored and the invite is sent as a new operation,
                                            // whose result the same callback receives.
                                            if (friend == null) {
                                                mCallbackVKOperation.onResult(false);
                                            } else {
                                                selectedFriend = friend;
                                                execute(VkTypeOperation.INVITE_2, mCallbackVKOperation);
                                            }
                                        }
                                    }, friends).show();
                                } else {
                                    mCallbackVKOperation.onResult(false);
                                }
                            }
                            break;
                            case INVITE_2: {
                                mCallbackVKOperation.onResult(true);
                                Toast.makeText(mContext, R.string.succes_invite_vk, Toast.LENGTH_SHORT).show();
                            }
                            break;
                            default: {
                                mCallbackVKOperation.onResult(false);
                            }
                            break;
                        }
                    }
                });
            } else {
                mCallbackVKOperation.onResult(false);
            }
        }
    }

    /**
     * The token argument may be null; the stored token is then tried. If neither is usable,
     * authorization restarts and no result is reported here. The new token later re-enters
     * actionWithToken with SHARE and calls this method again.
     */
    public final void vkontaktePublish(VKAccessToken token, String message, String link, String linkName) {
        if (token == null)
            token = VKAccessToken.tokenFromSharedPreferences(mContext, sTokenKey);
        if (token == null || token.isExpired()) {
            VKSdk.authorize(mScope, true, false);
            Toast.makeText(mContext, R.string.no_authorized, Toast.LENGTH_SHORT).show();
        } else {
            VKShareDialog shareDialog = new VKShareDialog()
                    .setText(message)
                    .setAttachmentLink(linkName, link)
                    .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                        @Override
                        public void onVkShareComplete(int postId) {
                            mCallbackVKOperation.onResult(true);
                            Toast.makeText(mContext, R.string.succes_share_vk, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onVkShareCancel() {
                            mCallbackVKOperation.onResult(false);
                            Toast.makeText(mContext, R.string.error_request, Toast.LENGTH_SHORT).show();
                        }
                    });
            // mContext must be a BaseGameActivity, because the dialog needs its support fragment
            // manager.
            shareDialog.show(((BaseGameActivity) mContext).getSupportFragmentManager(), "VK_SHARE_DIALOG");
        }
    }

    /**
     * Returns the friends parsed before any JSON error, so a malformed item stops parsing there
     * and leaves a partial list.
     */
    private ArrayList<Friend> getParsedList(JSONObject json) {
        ArrayList<Friend> friends = new ArrayList<>();
        try {
            JSONObject obj = json.getJSONObject("response");
            JSONArray array = obj.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Friend friend = new Friend();
                friend.first_name = object.getString("first_name");
                friend.last_name = object.getString("last_name");
                // Every item must carry first_name, last_name, status, photo_100 and an integer
                // id; any missing key triggers the catch.
                friend.status = object.getString("status");
                friend.photo_100 = object.getString("photo_100");
                friend.id = object.getInt("id");
                friends.add(friend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * JOIN_VK_GROUP_1 and JOIN_VK_GROUP_2 check membership and chain to GROUP_1 and GROUP_2, which
     * join; INVITE loads friends and chains to INVITE_2, which sends the request.
     */
    public enum VkTypeOperation {
        LOGIN, LOGOUT, SHARE,
        JOIN_VK_GROUP_1, JOIN_VK_GROUP_2,
        GROUP_1, GROUP_2,
        INVITE, INVITE_2
    }

    public interface CallbackVKOperation {
        void onResult(boolean result);
    }
}

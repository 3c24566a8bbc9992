/*
 * Wraps the Facebook SDK for login, logout, link sharing and photo posting, reporting each outcome
 * as a boolean through IFacebookCallback. init must run first: it starts the SDK, creates the
 * shared CallbackManager and sets up a hidden login button that login() clicks. The hosting
 * activity must pass its results to onActivityResult, or the login and share-dialog callbacks
 * never fire. Each public action stores its caller's callback in one field, so only the most
 * recent caller hears the result. Photo posts go from showDialogFbPhotoPreview, where the user
 * edits the caption, to postHelp, which loads the asset bitmap through getPhoto and posts it.
 */
package ru.brivinor.auto.server.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.server.DialogProgress;

public class FacebookManager {
    private Context mContext;
    private LoginButton mFacebookLoginButton;
    /**
     * Shared by the login button and every ShareDialog, so it must exist before initFacebook
     * registers the login callback.
     */
    private CallbackManager mCallbackManager;
    /**
     * Overwritten by each login, logout, share and post call; a result from an earlier request is
     * delivered to whichever callback was stored last.
     */
    private IFacebookCallback mIFacebookCallback;

    /**
     * The SDK is initialised with the application context before the CallbackManager is created
     * and the login button is built, so this must precede every other call.
     */
    public void init(Context context) {
        mContext = context;
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        initFacebook();
    }

    /**
     * Results for the login button and ShareDialog only reach their callbacks when the activity
     * forwards them here.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * The button is never placed in a layout; it exists so that login() can trigger the SDK login
     * flow with performClick, requesting the publish_actions permission.
     */
    private void initFacebook() {
        mFacebookLoginButton = new LoginButton(mContext);
        mFacebookLoginButton.setPublishPermissions("publish_actions");
        mFacebookLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The null check covers results that arrive before any login call has stored a
                // callback.
                if (mIFacebookCallback != null) {//signin
                    mIFacebookCallback.resultState(true);
                }
            }

            @Override
            public void onCancel() {
                if (mIFacebookCallback != null) {
                    mIFacebookCallback.resultState(false);
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (mIFacebookCallback != null) {//signin
                    mIFacebookCallback.resultState(false);
                }
            }
        });
    }

    /**
     * Any current token counts as logged in; its expiry and granted permissions are not checked.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    /**
     * Logout completes synchronously, so success is reported at once without waiting for any SDK
     * callback.
     */
    public void logout(IFacebookCallback iFacebookCallback) {
        mIFacebookCallback = iFacebookCallback;
        LoginManager.getInstance().logOut();
        mIFacebookCallback.resultState(true);
    }

    public void login(IFacebookCallback iFacebookCallback) {
        mIFacebookCallback = iFacebookCallback;
        // The shared banner flag is raised before the login flow starts.
        GlobalBannerConstatnts.isAfterShowTapJoy = true;
        mFacebookLoginButton.performClick();
    }

    /**
     * mContext must be an Activity because of the cast. If ShareDialog.canShow is false, no dialog
     * opens and the callback is never invoked.
     */
    public void share(IFacebookCallback iFacebookCallback) {
        mIFacebookCallback = iFacebookCallback;
        final ShareDialog shareDialog = new ShareDialog((Activity) mContext);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                mIFacebookCallback.resultState(true);
            }

            @Override
            public void onCancel() {
                mIFacebookCallback.resultState(false);
            }

            @Override
            public void onError(FacebookException error) {
                mIFacebookCallback.resultState(false);
            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setImageUrl(Uri.parse(mContext.getString(R.string.link_photo)))
                    .setContentUrl(Uri.parse(mContext.getString(R.string.link_google_play_short)))
                    .setContentTitle(mContext.getString(R.string.share_social))
                    .setContentDescription("Google Play:\n " +
                            mContext.getString(R.string.link_google_play_short) + "\n -|-\n" +
                            " Apple Store:\n " +
                            mContext.getString(R.string.link_apple_store_short))
                    .build();
            shareDialog.show(shareLinkContent);
        }
    }

    /**
     * Posts through ShareApi without showing a dialog, so it relies on the logged-in account's
     * permission to publish. The progress dialog is dismissed on every one of the three outcomes
     * before the callback runs. If getPhoto fails it supplies a null bitmap.
     */
    private void postHelp(final IFacebookCallback iFacebookCallback, String message_post, String photoName) {
        mIFacebookCallback = iFacebookCallback;
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(getPhoto(photoName))
                .setCaption(message_post)
                .build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        DialogProgress.show(mContext);
        ShareApi.share(sharePhotoContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                DialogProgress.dismiss();
                mIFacebookCallback.resultState(true);
            }

            @Override
            public void onCancel() {
                DialogProgress.dismiss();
                mIFacebookCallback.resultState(false);
            }

            @Override
            public void onError(FacebookException error) {
                DialogProgress.dismiss();
                mIFacebookCallback.resultState(false);
            }
        });
    }

    /**
     * answers must hold at least four entries, since indexes 0 to 3 are read unchecked. Each
     * answer becomes a "-" line under the caption header, and the store link ends the text.
     */
    public void showDialogFbPhotoPreview(final IFacebookCallback iFacebookCallback, String[] answers, final String photoName) {
        String message_post = mContext.getString(R.string.viktorina_exact_country)+".\n" +mContext.getString(R.string.caption_post)
                + "\n -  " + answers[0] + "\n -  " + answers[1]
                + "\n -  " + answers[2] + "\n -  " + answers[3]
                + "\n\n" + mContext.getString(R.string.linkGooglePlay) + " "
                + mContext.getString(R.string.link_url_program);

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fb_preview);

        EditText etCaption = ((EditText) dialog.findViewById(R.id.etInfoPostFacebook_DFP));
        etCaption.setText(message_post);
        dialog.findViewById(R.id.imCloseDialogTips_DFP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvBtnPostFb_DFP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A null text falls back to an empty caption, so postHelp always receives a
                // non-null string.
                if (((EditText) dialog.findViewById(R.id.etInfoPostFacebook_DFP)).getText() != null) {
                    postHelp(iFacebookCallback, ((EditText) dialog.findViewById(R.id.etInfoPostFacebook_DFP)).getText().toString(), photoName);
                } else {
                    postHelp(iFacebookCallback, "", photoName);
                }

            }
        });
        // The preview reads the same asset path that getPhoto uses later; if it cannot be opened,
        // the trace is printed and the dialog still opens without an image.
        try (InputStream is = mContext.getAssets()
                .open(mContext.getString(R.string.assets_folder) + photoName)) {
            Drawable d = Drawable.createFromStream(is, null);
            ((ImageView) dialog.findViewById(R.id.imPreviewPhoto_DFP)).setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Returns null when the asset cannot be opened, and also when BitmapFactory cannot decode its
     * bytes.
     */
    private Bitmap getPhoto(String name) {
        Bitmap b = null;
        try (InputStream is = mContext.getAssets().open(mContext.getString(R.string.assets_folder) + name)) {
            b = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public interface IFacebookCallback {
        void resultState(boolean result);
    }
}

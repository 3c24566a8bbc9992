/*
 * Shares a quiz result to the user's VK wall. init stores the context and photo asset name in
 * static fields, builds the post text from four answers, starts the VK SDK with any token saved
 * under sTokenKey and asks for authorization. The shared listener reacts to SDK events; when a new
 * token arrives it saves it, shows an editable share dialog, and on confirmation uploads the asset
 * photo, then posts the edited text with a link and that photo. The callbacks read the static
 * fields, so init must run first, and a later init replaces the values they see.
 */
package ru.brivinor.auto.server.vk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.Toast;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiLink;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKCaptchaDialog;

import java.io.IOException;
import java.io.InputStream;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.server.DialogProgress;

public abstract class VKManager {


    /**
     * answers needs at least four entries, since indexes 0 to 3 are read. The static fields are
     * set before initialize and authorize so the listener callbacks read this call's context,
     * photo and text.
     */
    public static void init(final Context context,final String[] answers, String photo) {
        mContext = context;
        mPhoto = photo;
        // The text has a title line, a blank line, a caption, the four answers each on a line
        // starting with " -  ", another blank line, then a line ending with the detailed link.
        wallMessage=mContext.getString(R.string.viktorina_exact_country)+"\n\n"+mContext.getString(R.string.caption_post)+"\n -  "+answers[0]+"\n -  "+answers[1]+"\n -  "+answers[2]+"\n -  "+answers[3]+"\n\n"+"Подробнее: "+mContext.getString(R.string.link_detailed_brivinor);
        // The token is loaded under the same key that onReceiveNewToken saves to, so a token
        // stored in an earlier run is passed back here.
        VKSdk.initialize(vkSdkListener, context.getString(R.string.vk_app_id), VKAccessToken.tokenFromSharedPreferences(mContext, sTokenKey));
        // The share dialog is not opened here; it appears only from the listener's
        // onReceiveNewToken.
        VKSdk.authorize(mScope);


    }

    private static final String sTokenKey = "VK_ACCESS_TOKEN";
    /**
     * The same permission list is requested in init and again when a token expires.
     */
    private static final String[] mScope = new String[]{"wall", "photos", "groups"};
    private static Context mContext;
    private static String mPhoto;


    /**
     * Only the starting text of the share dialog; the post carries whatever the edit box holds
     * when the upload completes.
     */
    private static String wallMessage;

    private static VKSdkListener vkSdkListener = new VKSdkListener() {

        @Override
        public void onCaptchaError(VKError captchaError) {
            new VKCaptchaDialog(captchaError).show();
        }

        @Override
        public void onTokenExpired(VKAccessToken expiredToken) {
            // Asks again for the same permissions; the resulting token comes back through
            // onReceiveNewToken, which reopens the share dialog.
            VKSdk.authorize(mScope);
        }

        @Override
        public void onAccessDenied(VKError authorizationError) {
            // Only shows the SDK's error text; nothing is retried or posted.
            new AlertDialog.Builder(mContext)
                    .setMessage(authorizationError.errorMessage)
                    .show();

        }

        @Override
        public void onReceiveNewToken(final VKAccessToken newToken) {
            super.onReceiveNewToken(newToken);

            newToken.saveTokenToSharedPreferences(mContext.getApplicationContext(), sTokenKey);

            GlobalBannerConstatnts.isAfterShowTapJoy=true;

            final EditText editTextContent = new EditText(mContext);
            // getDimension returns pixels as a float and the cast drops the fraction, so 10.5 px
            // becomes 10.
            final int padding = (int) mContext.getResources().getDimension(R.dimen.padding_10dp);
            editTextContent.setPadding(padding, padding, padding, padding);
            editTextContent.setText(wallMessage);
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.share)
                    .setView(editTextContent)
                    .setPositiveButton(R.string.success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The progress dialog is dismissed in each failure handler and in the
                            // final success handler, so every path through the two requests closes
                            // it.
                            DialogProgress.show(mContext);
                            Bitmap photo = getPhoto();

                            // The bitmap is sent as JPEG at quality 0.9; the wall post is only
                            // requested after this upload completes.
                            VKRequest request = VKApi.uploadWallPhotoRequest(new VKUploadImage(photo, VKImageParameters.jpgImage(0.9f)), 0L, 0);
                            request.executeWithListener(new VKRequest.VKRequestListener() {
                                @Override
                                public void onComplete(VKResponse response) {
                                    super.onComplete(response);

                                    // The link is added before the photo, so the attachments keep
                                    // that order in the post.
                                    VKAttachments attachments = new VKAttachments();

                                    VKApiLink apiLink = new VKApiLink();
                                    apiLink.url = mContext.getString(R.string.link_url_program);
                                    attachments.add(apiLink);

                                    // Only one image is uploaded, so the first element of the
                                    // parsed photo array is the uploaded photo.
                                    attachments.add(((VKPhotoArray) response.parsedModel).get(0));

                                    // owner_id is the token's user, so the post goes to that
                                    // user's own wall; the message is read from the edit box at
                                    // this moment.
                                    VKRequest wallPostRequest = VKApi.wall().post(VKParameters.from("owner_id", newToken.userId, "message", editTextContent.getText().toString(), "attachments", attachments));
                                    wallPostRequest.executeWithListener(new VKRequest.VKRequestListener() {
                                        @Override
                                        public void onError(VKError error) {
                                            super.onError(error);
                                            DialogProgress.dismiss();
                                            Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onComplete(VKResponse response) {
                                            super.onComplete(response);
                                            DialogProgress.dismiss();
                                            Toast.makeText(mContext, mContext.getString(R.string.succes_post_vk), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onError(VKError error) {
                                    super.onError(error);

                                    // A failed upload ends the chain here, so no wall post is
                                    // made.
                                    Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show();
                                    DialogProgress.dismiss();
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    };

    /**
     * The path is the assets folder string joined directly to mPhoto, so the folder string must
     * end with a separator. The result is null if opening the asset throws IOException or if
     * decoding fails.
     */
    private static Bitmap getPhoto() {
        InputStream is = null;
        Bitmap b = null;
        try {
            is = mContext.getAssets().open(mContext.getString(R.string.assets_folder) + mPhoto);
            b = BitmapFactory.decodeStream(is);
            is.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}

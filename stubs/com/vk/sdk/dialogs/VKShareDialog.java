// Stand-in for the VK Android SDK: the share dialog. Its post button sends wall.post to the local
// account (VKLocalAccount) with the text and the link.
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiLink;
import com.vk.sdk.api.model.VKAttachments;

import org.json.JSONException;

public class VKShareDialog extends DialogFragment {
    private CharSequence mText;
    private String mLinkTitle;
    private String mLinkUrl;
    private VKShareDialogListener mListener;

    public VKShareDialog setText(CharSequence text) {
        mText = text;
        return this;
    }

    public VKShareDialog setAttachmentLink(String linkTitle, String linkUrl) {
        mLinkTitle = linkTitle;
        mLinkUrl = linkUrl;
        return this;
    }

    public VKShareDialog setShareDialogListener(VKShareDialogListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setText(mText);
        // Unlike the SDK's own share layout with a link preview, this is a plain alert with one
        // editable text field, and the link title becomes the dialog title.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mLinkTitle)
                .setView(editText)
                .setPositiveButton("Отправить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(editText.getText().toString());
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelled();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled();
    }

    private void cancelled() {
        if (mListener != null) {
            mListener.onVkShareCancel();
        }
    }

    private void post(String text) {
        VKAttachments attachments = new VKAttachments();
        if (mLinkUrl != null) {
            VKApiLink link = new VKApiLink();
            link.url = mLinkUrl;
            attachments.add(link);
        }
        final VKShareDialogListener listener = mListener;
        VKApi.wall().post(VKParameters.from("message", text, "attachments", attachments))
                .executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        if (listener != null) {
                            try {
                                listener.onVkShareComplete(response.json.getJSONObject("response").getInt("post_id"));
                            } catch (JSONException e) {
                                listener.onVkShareCancel();
                            }
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        if (listener != null) {
                            listener.onVkShareCancel();
                        }
                    }
                });
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();
    }
}

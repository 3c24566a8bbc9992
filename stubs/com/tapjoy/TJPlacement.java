// Stand-in for the Tapjoy SDK: a placement (an offer wall). There is no Tapjoy server: a request
// for a named placement succeeds and its content, a plain placeholder dialog, becomes ready
// (callbacks posted on the main looper); an unnamed placement fails.
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TJPlacement {
    private final Context mContext;
    private final String mName;
    private final TJPlacementListener mListener;
    private boolean mContentReady;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        mContext = context;
        mName = placementName;
        mListener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mName == null || mName.length() == 0) {
                    if (mListener != null) mListener.onRequestFailure(TJPlacement.this, new TJError("No placement name"));
                    return;
                }
                mContentReady = true;
                if (mListener != null) {
                    mListener.onRequestSuccess(TJPlacement.this);
                    mListener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void showContent() {
        if (!mContentReady) return;
        mContentReady = false;
        TextView placeholder = new TextView(mContext);
        placeholder.setText("Tapjoy: " + mName);
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener != null) mListener.onContentDismiss(TJPlacement.this);
            }
        });
        dialog.show();
        if (mListener != null) mListener.onContentShow(TJPlacement.this);
    }
}

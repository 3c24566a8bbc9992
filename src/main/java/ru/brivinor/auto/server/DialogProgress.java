/*
 * Keeps at most one progress dialog in a static field. show first dismisses any earlier dialog,
 * then builds a titleless, transparent, non-cancellable one; dismiss closes it and clears the
 * field.
 */
package ru.brivinor.auto.server;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import ru.brivinor.auto.R;

/**
 * One progress dialog for the whole app: a new show replaces the previous one.
 */
public abstract class DialogProgress {
    private static Dialog mDialog;

    public static void show(Context context) {
        dismiss();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_progress);
        ((TextView) mDialog.findViewById(R.id.tvMessage_DP)).setText(R.string.please_wait);
        // Back and outside taps cannot close it, so a matching dismiss call is the only way out.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}

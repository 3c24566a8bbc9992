/*
 * Shows friends by first and last name in a list dialog and reports the outcome through
 * IFriendInterface.choosed: the tapped friend, or null when the dialog closes any other way, such
 * as cancel or back.
 */
package ru.brivinor.auto.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import ru.brivinor.auto.R;
import ru.brivinor.auto.server.vk.Friend;

/**
 * List of friends to invite. A tap reports that friend; closing without a choice reports null, once.
 */
public class ChooseFriendDialog {
    private Context mContext;
    private IFriendInterface mFriendInterface;
    private ArrayList<Friend> mFriends;
    /**
     * Set by whichever callback reports first, so choosed runs only once.
     */
    private boolean mIsAnswered = false;

    public ChooseFriendDialog(Context context, IFriendInterface friendInterface, ArrayList<Friend> friends) {
        mContext = context;
        mFriendInterface = friendInterface;
        mFriends = friends;
    }

    public void show() {
        // Names keep the list's order, so the tapped index which picks the same friend from
        // mFriends.
        String[] names = new String[mFriends.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mFriends.get(i).first_name + " " + mFriends.get(i).last_name;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.choose_friend_vk)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list dismisses itself after this, so the flag keeps onDismiss quiet.
                        mIsAnswered = true;
                        mFriendInterface.choosed(mFriends.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty friend list still shows the dialog, and closing it reports null.
                if (!mIsAnswered) {
                    mIsAnswered = true;
                    mFriendInterface.choosed(null);
                }
            }
        });
        dialog.show();
    }

    public interface IFriendInterface {
        void choosed(Friend friend);
    }
}

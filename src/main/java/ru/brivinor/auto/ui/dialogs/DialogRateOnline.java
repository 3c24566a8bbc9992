/*
 * Builds two confirmation dialogs for online play. One hands the choice to a RateListener; the
 * other calls showFragmentGame(true) on the activity. Cancel in either just closes the dialog with
 * no callback.
 */
package ru.brivinor.auto.ui.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import ru.brivinor.auto.R;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_online.RateListener;

/**
 * Dialogs of the online game: the offer to play and the offer of a bot game.
 */
public abstract class DialogRateOnline {

    /**
     * The listener is final so the click handler can reach it; onChoosed runs only on the play
     * button.
     */
    public static void showRateDialog(StartActivity activity, final RateListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.online_game_title)
                .setMessage(R.string.online_game_text)
                .setPositiveButton(R.string.online_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChoosed();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void showBotGameActivity(final StartActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.online_game_title)
                .setMessage(R.string.online_bot_text)
                .setPositiveButton(R.string.online_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showFragmentGame(true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

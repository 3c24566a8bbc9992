/*
 * Builds the main menu screen and routes each button either to StartActivity, to the offline game
 * screen or to the coin purchase dialog. It owns a billing manager whose listener refreshes the
 * score bar, and a menu worker created in onCreate and bound to the views in onCreateView. The
 * billing manager is released in onDestroy, and the score bar is refreshed on every resume.
 */
package ru.brivinor.auto.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ru.brivinor.auto.R;
import ru.brivinor.auto.server.billing.BillingCoinsManager;
import ru.brivinor.auto.server.facebook.FacebookManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.dialogs.DialogPaymentCoins;
import ru.brivinor.auto.ui.game_offline.GameActivity;

/**
 * Main menu: coins, best score and one button for each action StartActivity offers.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
    public BillingCoinsManager billingManager;
    public ActionMenuWorker menuWorker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the billing manager because the billing listener calls it.
        menuWorker = new ActionMenuWorker();
        billingManager = new BillingCoinsManager(getActivity(), new BillingCoinsManager.IBillingListener() {
            @Override
            public void onBillingChanged() {
                // updateScore uses the views bound in onCreateView, so this relies on the view
                // having been created.
                menuWorker.updateScore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_menu, container, false);
        // Binding also shows the current coins and best score right away.
        menuWorker.registerMenu(this, view);
        view.findViewById(R.id.btnPlay_SM).setOnClickListener(this);
        view.findViewById(R.id.btnOnline_SM).setOnClickListener(this);
        view.findViewById(R.id.btnVKCoins_SM).setOnClickListener(this);
        view.findViewById(R.id.btnVideo_SM).setOnClickListener(this);
        view.findViewById(R.id.btnFacebook_SM).setOnClickListener(this);
        view.findViewById(R.id.btnBuyCoins_SM).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coins and best score may have changed in a game or through a reward.
        menuWorker.updateScore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing manager created in onCreate.
        billingManager.OnDestroy();
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment to be hosted by StartActivity.
        StartActivity activity = (StartActivity) getActivity();
        switch (v.getId()) {
            case R.id.btnPlay_SM:
                startActivity(new Intent(activity, GameActivity.class));
                // Called right after startActivity, so the new screen slides in from the right.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btnOnline_SM:
                activity.showRateDialog();
                break;
            case R.id.btnVKCoins_SM:
                activity.showVKDialog();
                break;
            case R.id.btnVideo_SM:
                activity.showVideoinApp();
                break;
            case R.id.btnFacebook_SM:
                shareFacebook(activity);
                break;
            case R.id.btnBuyCoins_SM:
                // The dialog shares this fragment's billing manager, whose listener refreshes the
                // score bar on billing changes.
                new DialogPaymentCoins(activity, billingManager).show();
                break;
            default:
                break;
        }
    }

    /**
     * Shares the app on Facebook, logging in first when there is no token.
     */
    private void shareFacebook(final StartActivity activity) {
        final FacebookManager facebookManager = activity.getFacebookManager();
        // One share callback serves both paths, so the success and error toasts are the same with
        // or without a prior login.
        final FacebookManager.IFacebookCallback shareCallback = new FacebookManager.IFacebookCallback() {
            @Override
            public void resultState(boolean result) {
                Toast.makeText(activity, result ? R.string.succes_post_fb : R.string.error_posting,
                        Toast.LENGTH_SHORT).show();
            }
        };
        if (facebookManager.isLoggedIn()) {
            facebookManager.share(shareCallback);
        } else {
            facebookManager.login(new FacebookManager.IFacebookCallback() {
                @Override
                public void resultState(boolean result) {
                    // Shares only after a successful login; a failed login shows the
                    // not-authorized toast and shares nothing.
                    if (result) {
                        facebookManager.share(shareCallback);
                    } else {
                        Toast.makeText(activity, R.string.no_authorized, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}

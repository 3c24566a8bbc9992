/*
 * Drives the start screen's menu under Robolectric: each test clicks one button of a started
 * StartActivity, drains the main looper, then checks the launched activity, dialog, toast, stored
 * coins or label text. The stub SDKs keep static state, so tests set it before clicking.
 */
package ru.brivinor.auto.ui.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_offline.GameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private ActivityController<StartActivity> mController;
    private StartActivity mActivity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the menu views exist and are visible before
        // any click.
        mController = Robolectric.buildActivity(StartActivity.class).setup();
        mActivity = mController.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // Each click is followed by idle so that work the click posted to the main looper has run
        // before the assertions.
        idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void playStartsOfflineGame() {
        click(R.id.btnPlay_SM);
        assertEquals(GameActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineOpensRateDialog() {
        click(R.id.btnOnline_SM);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.online_game_title), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void vkOpensCoinsDialog() {
        click(R.id.btnVKCoins_SM);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnLogin_DVK));
    }

    @Test
    public void videoRewardReachesShownCoins() {
        // The stubbed video grants this amount; the finally block puts back the stub's default of
        // 25 because the field is static and shared with later tests.
        AppLovinIncentivizedInterstitial.setRewardAmount(40);
        try {
            click(R.id.btnVideo_SM);
            idle();
        } finally {
            AppLovinIncentivizedInterstitial.setRewardAmount(25);
        }
        // Starting from 300 coins, the balance the unpaid-purchase test also expects, the 40-coin
        // reward gives 340 in storage and on the label.
        assertEquals(340, SharedPreferencesManager.getCoinsScore(mActivity));
        assertEquals("Монеты: 340", text(R.id.tvCoins_SM));
    }

    @Test
    public void facebookLogsInAndShares() {
        // Clears the static current token left by any earlier test, so the non-null check below
        // proves that this click logged in.
        LoginManager.getInstance().logOut();
        click(R.id.btnFacebook_SM);
        idle();
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertEquals(mActivity.getString(R.string.succes_post_fb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseCreditsNothing() {
        // The purchase outcome is static stub state; false makes launchPurchaseFlow answer with a
        // user-cancelled result and no purchase.
        IabHelper.setTestPurchasesPaid(false);
        click(R.id.btnBuyCoins_SM);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(0);
        idle();
        // Coins stay at 300 and the label matches, so a failed result credits nothing.
        assertEquals(300, SharedPreferencesManager.getCoinsScore(mActivity));
        assertEquals("Монеты: 300", text(R.id.tvCoins_SM));
        assertEquals(mActivity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoresRefreshOnResume() {
        // Writes the scores straight to preferences, not through the screen, so only a reload
        // during the restart can show them.
        SharedPreferencesManager.saveCoinsScore(mActivity, 77);
        SharedPreferencesManager.saveChampionScore(mActivity, 50);
        mController.pause().stop().restart().start().resume();
        idle();
        assertEquals("Монеты: 77", text(R.id.tvCoins_SM));
        assertEquals("Рекорд: 50", text(R.id.tvChampion_SM));
    }
}

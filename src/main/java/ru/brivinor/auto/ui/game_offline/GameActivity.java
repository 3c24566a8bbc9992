/*
 * Runs an offline picture quiz: each level loads a question's image from assets and spreads its
 * four answers over four buttons in random order, and the first entry of the question's answers
 * array is the correct one. onCreate sets up billing, social SDKs, ads and the ActionGameWorker,
 * then starts ThreadGetQuestions. initializeLevel draws the question at the worker's watching
 * position, and onClick scores each tap against posAnswer. Static flags in GlobalBannerConstatnts
 * decide whether a full-screen ad appears on resume; onPause, onResume, showMenuActivity and
 * PopUpWindowManager all write them. The watching position is saved in onPause.
 */
package ru.brivinor.auto.ui.game_offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.Tapjoy;
import com.vk.sdk.VKUIHelper;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequestError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.AdsListener;
import ru.brivinor.auto.banners.AdsManager;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.banners.GoogleAdView;
import ru.brivinor.auto.banners.YandexAdView;
import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.phone_managers.FontManager;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.server.ThreadGetQuestions;
import ru.brivinor.auto.server.billing.BillingCoinsManager;
import ru.brivinor.auto.server.facebook.FacebookManager;
import ru.brivinor.auto.ui.dialogs.DialogPaymentCoins;

public class GameActivity extends Activity implements View.OnClickListener {
    private ImageView imageCurrentQuestion;
    private TextView btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4;
    /**
     * Question on screen. It stays null until initializeLevel runs with a loaded list, and the
     * answer buttons ignore taps while it is null. PopUpWindowManager also reads it when sharing.
     */
    public Question currentQuestion;
    public ActionGameWorker actionGameWorker;
    /**
     * Not assigned in this class. initializeLevel reads it at watching position minus one, so
     * positions are 1-based: position 1 is element 0.
     */
    public ArrayList<Question> listQuestions;

    // /////// for billing
    private BillingCoinsManager billingManager;

    /**
     * Sounds for right and wrong taps. They are created in initializeUI and released in onDestroy.
     */
    private MediaPlayer mpBtn, mpBtnError;

    private final GoogleAdView googleAdView = new GoogleAdView();
    /**
     * The Yandex banner is tried first. If it fails to load, loadGoogleAd swaps a Google banner
     * into the same container.
     */
    private final YandexAdView yandexAdView = new YandexAdView(
            new AdEventListener() {

                @Override
                public void onAdLoaded() {}

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    loadGoogleAd();

                }

                @Override
                public void onAdOpened() {}

                @Override
                public void onAdLeftApplication() {}

                @Override
                public void onAdClosed() {}
            });
    private PopUpWindowManager popUpWindowManager;
    private FacebookManager mFacebookManager;
    private AdsManager mAdsManager;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only for full-screen ads, from initializeLevel and onResume. Its listener ignores
        // both events.
        mAdsManager = new AdsManager(this);
        mAdsManager.setAdsListener(new AdsListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(ru.norberen.ads.Error error) {

            }
        });

        VKUIHelper.onCreate(this);
        
        mFacebookManager = new FacebookManager();
        mFacebookManager.init(this);

        // Created once, without a listener. The coin menu, the payment dialogs and
        // onActivityResult all share it.
        if (billingManager == null) {
            billingManager = new BillingCoinsManager(this, null);
        }
        this.setContentView(R.layout.screen_game);
        actionGameWorker = new ActionGameWorker();

        // Questions load in the background. Until listQuestions is set, initializeLevel and
        // therefore onResume draw nothing.
        new ThreadGetQuestions(this).execute();

        popUpWindowManager = new PopUpWindowManager(this);

        // The worker's menu gets the same billing manager before the UI is wired.
        actionGameWorker.registerMenu(this, billingManager);
        initializeUI();
        initializeAdMob();
        // Cleared here so that the first onResume after creation shows no full-screen ad.
        GlobalBannerConstatnts.isShowChartBoost = false;
        AppLovinSdk.initializeSdk(this);
    }



    private void initializeAdMob() {
        // Adds the Yandex banner only when getADSState returns false. Otherwise the container is
        // left as the layout defines it.
        if (!SharedPreferencesManager.getADSState(getApplicationContext()))
        {
            ((RelativeLayout) findViewById(R.id.reklama)).removeAllViews();
            ((RelativeLayout) findViewById(R.id.reklama))
                    .addView(yandexAdView.getView(this));
        }
    }

    /**
     * The container is emptied first, so only one banner is ever shown in it.
     */
    private void loadGoogleAd(){
        ((RelativeLayout) findViewById(R.id.reklama)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.reklama))
                .addView(googleAdView.getView(this));
    }

    @Override
        protected void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
        protected void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(this);
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * Only the four answer views are kept in fields. The tip button is looked up again when it is
     * needed.
     */
    private void initializeUI() {
        mpBtn = MediaPlayer.create(GameActivity.this, R.raw.right_answer);
        mpBtnError = MediaPlayer.create(GameActivity.this, R.raw.error);

        imageCurrentQuestion = (ImageView) findViewById(R.id.imPhotoQuestion_SG);

        btnAnswer1 = (TextView) findViewById(R.id.btnAnswer1_SG);
        btnAnswer2 = (TextView) findViewById(R.id.btnAnswer2_SG);
        btnAnswer3 = (TextView) findViewById(R.id.btnAnswer3_SG);
        btnAnswer4 = (TextView) findViewById(R.id.btnAnswer4_SG);

        FontManager.initializeFont(findViewById(R.id.btnAnswer1_SG));
        FontManager.initializeFont(findViewById(R.id.btnAnswer2_SG));
        FontManager.initializeFont(findViewById(R.id.btnAnswer3_SG));
        FontManager.initializeFont(findViewById(R.id.btnAnswer4_SG));
        FontManager.initializeFont(findViewById(R.id.btnTip_SG));

        findViewById(R.id.btnTip_SG).setOnClickListener(this);

        btnAnswer1.setOnClickListener(this);
        btnAnswer2.setOnClickListener(this);
        btnAnswer3.setOnClickListener(this);
        btnAnswer4.setOnClickListener(this);

    }

    // for back press
    public void showMenuActivity() {
        // Before finishing with a right-slide animation, it clears isShowChartBoost and sets
        // isAfterShowTapJoy, the same static flags that onResume reads.
        GlobalBannerConstatnts.isShowChartBoost = false;
        GlobalBannerConstatnts.isAfterShowTapJoy = true;
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
        public void onClick(View v) {
        // Answer button N (0 to 3) is correct when posAnswer equals N. A right tap adds 10 to the
        // champion score, plays the success sound, advances the watched count and draws the next
        // question. A wrong tap takes 10 coins and plays the error sound, and the question stays
        // on screen. With zero coins, isHaveCoins blocks the tap.
        switch (v.getId()) {
            case R.id.btnAnswer1_SG:
                if (currentQuestion != null && isHaveCoins()) {
                    if (currentQuestion.posAnswer == 0) {
                        actionGameWorker.changeScoreChampion(10);
                        playClick(true);
                        actionGameWorker.upWatchedCount();
                        initializeLevel();
                    } else {
                        actionGameWorker.changeScoreCoins(-10);
                        playClick(false);
                    }
                }
                break;
            case R.id.btnAnswer2_SG:
                if (currentQuestion != null && isHaveCoins()) {
                    if (currentQuestion.posAnswer == 1) {
                        actionGameWorker.changeScoreChampion(10);
                        playClick(true);
                        actionGameWorker.upWatchedCount();
                        initializeLevel();
                    } else {
                        actionGameWorker.changeScoreCoins(-10);
                        playClick(false);
                    }
                }
                break;
            case R.id.btnAnswer3_SG:
                if (currentQuestion != null && isHaveCoins()) {
                    if (currentQuestion.posAnswer == 2) {
                        actionGameWorker.changeScoreChampion(10);
                        playClick(true);
                        actionGameWorker.upWatchedCount();
                        initializeLevel();
                    } else {
                        actionGameWorker.changeScoreCoins(-10);
                        playClick(false);
                    }
                }
                break;
            case R.id.btnAnswer4_SG:
                if (currentQuestion != null && isHaveCoins()) {
                    if (currentQuestion.posAnswer == 3) {
                        actionGameWorker.changeScoreChampion(10);
                        playClick(true);
                        actionGameWorker.upWatchedCount();
                        initializeLevel();
                    } else {
                        actionGameWorker.changeScoreCoins(-10);
                        playClick(false);
                    }
                }
                break;
            // Toggles the hints popup, which is placed above this button.
            case R.id.btnTip_SG:
                if (popUpWindowManager.isShow())
                    popUpWindowManager.hideTips();
                else
                    popUpWindowManager
                            .showTips((Button) findViewById(R.id.btnTip_SG));
                break;
            default:
                break;
        }

    }

    /**
     * Only a balance of exactly zero counts as empty. In that case it also opens the coin purchase
     * dialog and returns false.
     */
    private boolean isHaveCoins() {
        boolean b = true;// по умолчанию има монеты
        if (actionGameWorker.getCoins() == 0) {
            b = false;
            new DialogPaymentCoins(GameActivity.this, billingManager).show();
        }
        return b;
    }

    /**
     * Positions at which each interstitial last fired. onResume calls initializeLevel again on the
     * same level, so these stop a repeat: at position 40 Tapjoy opens once, and resuming still at
     * 40 skips it.
     */
    private int mPrevPositionTapjoy = -1;
    private int mPrevPositionFullScreenAds = -1;
    public void initializeLevel() {
        if (listQuestions != null && actionGameWorker != null) {
            int wp = actionGameWorker.getWatchingPosition();
            // Compares references, so the level is rebuilt only when the question changes. A
            // resume on the same level keeps the current order and any hidden buttons.
            if (currentQuestion != listQuestions
                    .get(wp - 1)) {
                currentQuestion = listQuestions.get(wp - 1);
                // The shuffle also sets currentQuestion.posAnswer, which onClick and
                // resolvedQuestion rely on.
                String[] answers = getRandomAnswers();
                try (InputStream is = this.getAssets()
                                    .open(getString(R.string.assets_folder)
                                            + currentQuestion.pathImg)) {
                    Drawable d = Drawable.createFromStream(is, null);
                    imageCurrentQuestion.setImageDrawable(d);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Shows again any buttons that resolvedQuestion hid on the previous level.
                btnAnswer1.setVisibility(View.VISIBLE);
                btnAnswer2.setVisibility(View.VISIBLE);
                btnAnswer3.setVisibility(View.VISIBLE);
                btnAnswer4.setVisibility(View.VISIBLE);

                btnAnswer1.setText(answers[0]);
                btnAnswer2.setText(answers[1]);
                btnAnswer3.setText(answers[2]);
                btnAnswer4.setText(answers[3]);
            }

            // for interstitials
            if (wp % 40 == 0 && wp != mPrevPositionTapjoy) {
                mPrevPositionTapjoy = wp;
                new DialogPaymentCoins(GameActivity.this, billingManager).showTapjoy("Virtual Good Purchased");
            }

            // Fires every 23rd position. At position 920, both this ad and the Tapjoy offer above
            // fire.
            if (wp % 23 == 0 && wp != mPrevPositionFullScreenAds) {
                mPrevPositionFullScreenAds = wp;
                mAdsManager.showFullScreenAds();
            }

        }

    }

    /**
     * Draws random indices 0 to 3 and rejects any already used until four slots are filled. Slot i
     * takes answers[r], and the slot that receives r = 0 becomes posAnswer. Example: draws 2, 0,
     * 2, 3, 1 give slots a2, a0, a3, a1 with posAnswer 1, and the second draw of 2 is rejected.
     * The question needs at least four answers.
     */
    private String[] getRandomAnswers() {
        final Random rand = new Random();
        String[] temp = new String[4];
        int[] tempNum = new int[4];
        boolean b;
        int i = 0, r;
        while (i < 4) {
            r = rand.nextInt(4);
            b = false;
            for (int j = 0; j < i; j++) {
                if (tempNum[j] == r) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                tempNum[i] = r;
                temp[i] = currentQuestion.answers[r];
                if (r == 0)
                    currentQuestion.posAnswer = i;
                i++;
            }
        }

        return temp;
    }

    @Override
    protected void onResume() {
        // Both banner views are resumed, since either may be in the container.
        yandexAdView.resume();
        googleAdView.resume();
        super.onResume();
        // isShowChartBoost is set whenever the activity has paused. If the pause was not marked by
        // isAfterShowTapJoy, a full-screen ad shows and the flag is cleared. If it was marked, as
        // by sharing or Tapjoy, only the marker is reset and no ad shows.
        if (GlobalBannerConstatnts.isShowChartBoost) {
            if (!GlobalBannerConstatnts.isAfterShowTapJoy) {
                mAdsManager.showFullScreenAds();
                GlobalBannerConstatnts.isShowChartBoost = false;
            } else {
                GlobalBannerConstatnts.isAfterShowTapJoy = false;
            }
        }
        VKUIHelper.onResume(this);
        // Refreshes the score display and redraws the level. The reference check and the mPrev
        // guards keep this from reshuffling the answers or repeating an interstitial.
        if (actionGameWorker != null) {
            actionGameWorker.updateScore();
            initializeLevel();
        }
    }



    @Override
        protected void onPause() {
        yandexAdView.pause();
        googleAdView.pause();
        super.onPause();
        // Arms the full-screen ad for the next onResume.
        GlobalBannerConstatnts.isShowChartBoost = true;
        // Saves the position so it can be restored after the process is gone.
        if (actionGameWorker != null)
            SharedPreferencesManager.saveWatchedPosition(
                    getApplicationContext(),
                    actionGameWorker.getWatchingPosition());
    }

    @Override
        protected void onDestroy() {
        yandexAdView.destroy();
        googleAdView.destroy();
        super.onDestroy();

        // Releases the billing helper and both sound players. hideTips dismisses the popup only if
        // it is still showing.
        billingManager.OnDestroy();
        mpBtn.release();
        mpBtnError.release();
        VKUIHelper.onDestroy(this);
        popUpWindowManager.hideTips();
    }



    // for payment
    @Override
        protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // The billing helper sees every result first, and super runs only when the helper does not
        // handle it. When mHelper is null, super is not called at all. VK and Facebook always
        // receive the result.
        if (billingManager.mHelper != null) {
            if (!billingManager.mHelper.handleActivityResult(requestCode,
                            resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
        VKUIHelper.onActivityResult(requestCode, resultCode, data);
        if(mFacebookManager !=null){
            mFacebookManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
        public void onBackPressed() {
        showMenuActivity();
    }



    /**
     * Costs 5 coins. countHints >= 2 ensures a visible wrong answer exists, because the posAnswer
     * button is never hidden, so the loop always ends. With only one button left, nothing changes
     * and no coins are taken. pos is just a flag set to 0 to leave the loop.
     */
    public void resolvedQuestion() {
        // hides one wrong answer for 5 coins
        if (currentQuestion != null) {
            // check enough money
            if (actionGameWorker.getCoins() >= 5) {
                // check if have answers
                int countHints = 0;
                if (btnAnswer1.getVisibility() == View.VISIBLE)
                    countHints++;
                if (btnAnswer2.getVisibility() == View.VISIBLE)
                    countHints++;
                if (btnAnswer3.getVisibility() == View.VISIBLE)
                    countHints++;
                if (btnAnswer4.getVisibility() == View.VISIBLE)
                    countHints++;

                if (countHints >= 2) {
                    Random random = new Random();
                    int pos = -1, count;
                    while (pos < 0) {
                        count = random.nextInt(4);
                        if (count != currentQuestion.posAnswer) {
                            switch (count) {
                                case 0:
                                    if (btnAnswer1.getVisibility() == View.VISIBLE) {
                                        btnAnswer1.setVisibility(View.INVISIBLE);
                                        actionGameWorker.changeScoreCoins(-5);
                                        pos = 0;
                                    }
                                    break;
                                case 1:
                                    if (btnAnswer2.getVisibility() == View.VISIBLE) {
                                        btnAnswer2.setVisibility(View.INVISIBLE);
                                        actionGameWorker.changeScoreCoins(-5);
                                        pos = 0;
                                    }
                                    break;
                                case 2:
                                    if (btnAnswer3.getVisibility() == View.VISIBLE) {
                                        btnAnswer3.setVisibility(View.INVISIBLE);
                                        actionGameWorker.changeScoreCoins(-5);
                                        pos = 0;
                                    }
                                    break;
                                case 3:
                                    if (btnAnswer4.getVisibility() == View.VISIBLE) {
                                        btnAnswer4.setVisibility(View.INVISIBLE);
                                        actionGameWorker.changeScoreCoins(-5);
                                        pos = 0;
                                    }
                                    break;
                            }
                        }
                    }
                }
            } else {
                // Shown when the balance is below 5, and nothing is hidden.
                Toast.makeText(this, getString(R.string.no_coins),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops and rewinds whichever sound is playing, so quick taps restart a sound from the
     * beginning instead of overlapping.
     */
    private void playClick(boolean isExact) {
        if (mpBtn.isPlaying()) {
            mpBtn.pause();
            mpBtn.seekTo(0);
        }
        if (mpBtnError.isPlaying()) {
            mpBtnError.pause();
            mpBtnError.seekTo(0);
        }
        if (isExact) {
            mpBtn.start();
        } else {
            mpBtnError.start();
        }
    }

    public FacebookManager getFacebookManager() {
        return mFacebookManager;
    }
}

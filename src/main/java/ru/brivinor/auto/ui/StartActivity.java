/*
 * Hosts the quiz's menu and online-game fragments, sets up the social, analytics, ad and rating
 * libraries, and runs two-player online matches through Google Play Games real-time rooms. A match
 * starts when onChoosed flags the request and begins sign-in; onSignInSucceeded then calls
 * startQuickGame, which creates an automatch room, and onRoomCreated opens the waiting room with a
 * 20-second timeout. When the waiting room returns OK, each device sends a random question set,
 * and checkHowFirst keeps the set with the larger product on both sides before opening the game
 * fragment. During play, answers travel as "status_value_position" strings between sendMyResult
 * and onRealTimeMessageReceived and are passed on to the registered MessageListener. The fields
 * startQuestions, mOpponentSet, mRoom, isChoosed and isGameWithBot hold the match state that these
 * callbacks share.
 */
package ru.brivinor.auto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.tapjoy.Tapjoy;
import com.vk.sdk.VKUIHelper;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.AdsListener;
import ru.brivinor.auto.banners.AdsManager;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.phone_managers.AppStateManagerUtil;
import ru.brivinor.auto.phone_managers.FontManager;
import ru.brivinor.auto.server.facebook.FacebookManager;
import ru.brivinor.auto.service.AppNotificationService;
import ru.brivinor.auto.service.notifications.HandleNotifyManager;
import ru.brivinor.auto.ui.dialogs.DialogRateOnline;
import ru.brivinor.auto.ui.dialogs.DialogVKCoins;
import ru.brivinor.auto.ui.game_online.ActionOnlineGameWorker;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;
import ru.brivinor.auto.ui.game_online.RateListener;
import ru.brivinor.auto.ui.menu.MenuFragment;

/**
 * StartActivity. Main activity.
 */

public class StartActivity extends BaseGameActivity implements RateListener, RoomUpdateListener,
        RealTimeMessageReceivedListener, RoomStatusUpdateListener {

    //Constants
    private static final int MAX_QUESTIONS = 200;
    /**
     * Request code for the waiting-room activity; onActivityResult branches on it and the timeout
     * closes that activity by it.
     */
    private static final int RC_WAITING_ROOM = 10002;

    //Network
    public boolean isRunGame = false;
    /**
     * Question indices this device plays with; null until a set is generated or adopted, and reset
     * to null when a new match starts so an old set is never compared.
     */
    public int[] startQuestions;
    /**
     * Opponent set that arrived while startQuestions was still null, kept until this device has a
     * set of its own to compare it with.
     */
    private String mOpponentSet;
    /**
     * True only between a user's request for an online game and the sign-in or waiting-room result
     * that consumes it, so a sign-in made for other reasons starts no match.
     */
    public boolean isChoosed = false;
    /**
     * Set by the waiting-room timeout so that a cancel or left-room result offers a game against
     * the bot.
     */
    private boolean isGameWithBot = false;
    /**
     * Receives opponent answers; onRealTimeMessageReceived calls it directly, so
     * initializeListener must run before answer messages arrive.
     */
    private MessageListener mGameListener;
    /**
     * Room used to send messages and to leave; assigned in showWaitingRoom and onRoomConnected.
     */
    public Room mRoom;
    /**
     * Menu fragment kept for billing results, the VK coins dialog and video rewards.
     */
    private MenuFragment mMenuFragment;
    private AdsManager mAdsManager;
    private FacebookManager mFacebookManager;
    /**
     * Runs the waiting-room timeout; its callbacks are cleared when the room returns and in
     * onDestroy.
     */
    private final Handler mWaitingRoomTimer = new Handler();

    /**
     * Single progress dialog, created on first use and reused afterwards.
     */
    public Dialog mProgressDialog;

    /**
     * super.onCreate runs first because the game API client used by AppStateManagerUtil comes from
     * BaseGameActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Facebook sdk
        mFacebookManager = new FacebookManager();
        mFacebookManager.init(this);

        // VK SDK
        VKUIHelper.onCreate(this);

        // The layout must be set before any fragment transaction, since fragments are placed into
        // its flContent_SSF container.
        setContentView(R.layout.screen_start_frame);

        //Configuring font style
        FontManager.configuringFont(this);

        // Init play services progress
        AppStateManagerUtil.init(getApiClient(), this);

        // Show start menu fragment
        showFragmentWithoutAniamtion(new MenuFragment());

        // AdsManager
        mAdsManager = new AdsManager(this);
        mAdsManager.setAdsListener(new AdsListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(ru.norberen.ads.Error error) {

            }
        });

        //SDK AppLovin
        AppLovinSdk.initializeSdk(StartActivity.this);

        // Notification handling reads the launch intent, so it runs after the screen and libraries
        // are ready.
        handleIntentAndConfigNotifications();
        
        handleConfigRateDialog();
    }

    /**
     * Asks for a rating once the app is at least 3 days old and has been launched 10 times; after
     * "later" it waits 2 more days. monitor() counts this launch before the check below.
     */
    private void handleConfigRateDialog() {
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(StartActivity.this);
    }

    /**
     * Processing request to configure notifications and starting the background service notifications
     */
    private void handleIntentAndConfigNotifications() {

        // Each handler checks the intent for its own notification type and configures it; the
        // background service is started afterwards.
        HandleNotifyManager.handleIntentAndConfigCoinsNotification(this);

        HandleNotifyManager.handleIntentAndConfigVKNotification(this);

        HandleNotifyManager.handleIntentAndConfigVideoNotification(this);

        // Init background application service
        startService(new Intent(this, AppNotificationService.class));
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
     * Raises a shared banner flag every time the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GlobalBannerConstatnts.isShowChartBoost = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        VKUIHelper.onResume(this);
    }

    /**
     * Clearing the timer stops the 20-second Runnable from calling finishActivity on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWaitingRoomTimer.removeCallbacksAndMessages(null);

        VKUIHelper.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the result first; super receives it only when the helper exists
        // and does not claim it. The room, VK and Facebook handling below runs in every case.
        if (mMenuFragment != null && mMenuFragment.billingManager != null &&
                mMenuFragment.billingManager.mHelper != null && !mMenuFragment.billingManager.mHelper
                .handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case RC_WAITING_ROOM:
                isChoosed = false;
                mWaitingRoomTimer.removeCallbacksAndMessages(null);
                // With OK, everyone has joined, so question-set negotiation starts. A set that the
                // opponent sent before ours existed is compared now.
                if (resultCode == Activity.RESULT_OK) {
                    sendMessageToAllInRoom();
                    if (mOpponentSet != null) {
                        checkHowFirst(mOpponentSet);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled waiting room means no game; the room is left and the
                    // keep-screen-on flag from startQuickGame is cleared.
                    Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoom.getRoomId());

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    if (isGameWithBot) {
                        DialogRateOnline.showBotGameActivity(this);
                    }
                } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoom.getRoomId());

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    if (isGameWithBot) {
                        DialogRateOnline.showBotGameActivity(this);
                    }
                }
                break;
        }

        VKUIHelper.onActivityResult(this, requestCode, resultCode, data);

        if (mFacebookManager != null) {
            mFacebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showOnlineGame() {
        showFragmentGame(false);
    }

    /**
     * Get random message to send
     *
     * @return get message in bytes
     */
    private byte[] getRandomMessage() {
        int valueRandom;
        boolean isThis;
        startQuestions = new int[ActionOnlineGameWorker.COUNT_QUESTIONS];
        Random random = new Random();
        int currentCheck = 0;
        // Rejection sampling: draws from 0 to 199 and keeps a value only if it is not already
        // among the accepted ones, so every index in the set is distinct.
        while (currentCheck < ActionOnlineGameWorker.COUNT_QUESTIONS) {
            valueRandom = random.nextInt(MAX_QUESTIONS);
            isThis = false;
            for (int j = 0; j < currentCheck; j++) {
                if (valueRandom == startQuestions[j]) {
                    isThis = true;
                    break;
                }
            }
            if (!isThis) {
                startQuestions[currentCheck] = valueRandom;
                currentCheck++;
            }
        }

        // Only the first five indices are sent, joined by underscores, e.g. "3_17_42_8_150";
        // checkHowFirst parses exactly five.
        String messageToSend = Integer.toString(startQuestions[0]) +
                "_" + Integer.toString(startQuestions[1]) +
                "_" + Integer.toString(startQuestions[2]) +
                "_" + Integer.toString(startQuestions[3]) +
                "_" + Integer.toString(startQuestions[4]);

        return messageToSend.getBytes();
    }

    /**
     * Checking which message sent the first opponent
     *
     * @param opponentMess message opponent
     */
    private void checkHowFirst(String opponentMess) {
        // Without our own set there is nothing to compare, so the opponent's set is kept in
        // mOpponentSet until onActivityResult compares it.
        if (startQuestions != null) {
            int[] opponentQuestions = new int[ActionOnlineGameWorker.COUNT_QUESTIONS];

            String[] splitMess = opponentMess.split("_");
            // Messages with fewer than five parts, non-numeric parts or indices outside 0 to 199
            // are ignored, so a malformed set never replaces startQuestions.
            if (splitMess.length < opponentQuestions.length) {
                return;
            }

            try {
                opponentQuestions[0] = Integer.parseInt(splitMess[0]);
                opponentQuestions[1] = Integer.parseInt(splitMess[1]);
                opponentQuestions[2] = Integer.parseInt(splitMess[2]);
                opponentQuestions[3] = Integer.parseInt(splitMess[3]);
                opponentQuestions[4] = Integer.parseInt(splitMess[4]);
            } catch (NumberFormatException e) {
                Log.v("AutoQuiz", e.toString());
                return;
            }

            for (int question : opponentQuestions) {
                if (question < 0 || question >= MAX_QUESTIONS) {
                    return;
                }
            }

            // Adding 1 to each index keeps a zero index from making the product zero. Example: our
            // set 0,1,2,3,4 gives 1*2*3*4*5 = 120; an opponent set 10,20,30,40,50 gives
            // 11*21*31*41*51 = 14973651.
            int myValue = (startQuestions[0] + 1) * (startQuestions[1] + 1) * (startQuestions[2] + 1)
                    * (startQuestions[3] + 1) * (startQuestions[4] + 1);
            int opponentValue = (opponentQuestions[0] + 1) * (opponentQuestions[1] + 1) * (opponentQuestions[2] + 1)
                    *
                    (opponentQuestions[3] + 1) * (opponentQuestions[4] + 1);

            // Both devices run the same comparison, so the side with the larger product keeps its
            // set and the other adopts it, and both then play the same questions. In the example
            // above this device takes the opponent's set.
            if (opponentValue > myValue) {
                startQuestions = opponentQuestions;
                showOnlineGame();
            } else if (opponentValue < myValue) {
                showOnlineGame();
            } else if (opponentValue == myValue) {
                // With equal products neither side can win, so a fresh set is generated and sent,
                // which starts the comparison again on both devices.
                sendMessageToAllInRoom();
            }
        } else {
            mOpponentSet = opponentMess;
        }
    }

    /**
     * Send message to all participants in room
     */
    private void sendMessageToAllInRoom() {
        // Generating the message also overwrites startQuestions, so the set being sent is always
        // the one compared later.
        byte[] message = getRandomMessage();
        for (Participant p : mRoom.getParticipants()) {
            // A participant with no Player object cannot be matched to the current player ID, so
            // it is always messaged; any other participant is skipped only when its player ID is
            // the current player's.
            if (p.getPlayer() == null) {
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoom.getRoomId(),
                        p.getParticipantId());
                continue;
            }
            if (!p.getPlayer().getPlayerId().equals(Games.Players.getCurrentPlayerId(getApiClient()))) {
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoom.getRoomId(),
                        p.getParticipantId());
            }
        }
    }

    /**
     * isChoosed is cleared here so that only a new request through onChoosed starts a match.
     */
    public void showRateDialog() {
        DialogRateOnline.showRateDialog(this, this);
        isChoosed = false;
    }

    public void upLeaderboard() {
        AppStateManagerUtil.updateOlineProgressAppState();
    }

    /**
     * Show fragment game-online
     *
     * @param bot equals try if there is a game with a bot
     */
    public void showFragmentGame(boolean bot) {
        // The "bot" argument tells OnlineGameFragment whether the opponent is the bot or a room
        // peer.
        OnlineGameFragment onlineGameFragment = new OnlineGameFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("bot", bot);
        onlineGameFragment.setArguments(arguments);
        // Added to the back stack so back returns to the menu; commitAllowingStateLoss lets this
        // run from room callbacks that may arrive after state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.push_right_in, R.anim.push_right_out)
                .addToBackStack(null)
                .replace(R.id.flContent_SSF, onlineGameFragment, "ONLINE_GAME")
                .commitAllowingStateLoss();
    }

    /**
     * Show fragment without tranzition animation
     *
     * @param fragment which you want to show
     */
    public void showFragmentWithoutAniamtion(Fragment fragment) {
        // Callers must pass a MenuFragment, since the cast stores it as mMenuFragment; another
        // Fragment type throws ClassCastException.
        mMenuFragment = (MenuFragment) fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContent_SSF, mMenuFragment, "MENU")
                .commitAllowingStateLoss();
    }

    /**
     * While isRunGame is true, back presses are ignored so a running match cannot be left this
     * way.
     */
    @Override
    public void onBackPressed() {
        if (!isRunGame) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSignInFailed() {
        // Show full screen ads
        mAdsManager.showFullScreenAds();
    }

    /**
     * Starts the queued match only when sign-in follows a user request; a full-screen ad is shown
     * after either sign-in outcome.
     */
    @Override
    public void onSignInSucceeded() {
        if (isChoosed) {
            startQuickGame();
            isChoosed = false;
        }
        // Show full screen ads
        mAdsManager.showFullScreenAds();
    }

    /**
     * Invoked through RateListener; without a connection only a toast is shown and no sign-in
     * starts.
     */
    @Override
    public void onChoosed() {
        if (isInternetConnected()) {
            isChoosed = true;
            // Check for show TapJoy right now
            GlobalBannerConstatnts.isAfterShowTapJoy = true;
            beginUserInitiatedSignIn();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checking Network Connection
     *
     * @return result of connecting
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A network that is still connecting counts as connected; no active network returns false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Show Dialog for progress
     *
     * @param message to show in body Dialog
     */

    private void showDialog(String message) {
        // The dialog cannot be cancelled, so it stays up until dismissDialog runs from a room
        // callback.
        if (mProgressDialog == null) {

            mProgressDialog = new Dialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            mProgressDialog.setContentView(R.layout.dialog_progress);
            mProgressDialog.setCancelable(false);
        }


        ((TextView) mProgressDialog.findViewById(R.id.tvMessage_DP)).setText(message);
        mProgressDialog.show();
    }

    /**
     * Method to close the Dialog
     */
    private void dismissDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Start quick Online game
     */
    public void startQuickGame() {
        // auto-match criteria to invite one random automatch opponent.

        if (mRoom != null) {
            // A previous room is left first so only one room is active for this player.
            Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoom.getRoomId());
        }
        // Sets of an earlier game are not compared with this one's.
        startQuestions = null;
        mOpponentSet = null;

        // Asks for exactly one automatched opponent (minimum 1, maximum 1) with no exclusive role
        // mask.
        Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);

        // build the room config:
        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
        roomConfigBuilder.setAutoMatchCriteria(am);

        RoomConfig roomConfig = roomConfigBuilder.build();

        // create room:
        showDialog(getString(R.string.creating_room));
        Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);

        // The screen stays on while matching; failure, cancel and disconnect paths clear this
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * RoomConfig.builder(this) registers this activity for room updates; messages and status
     * changes also come back here.
     */
    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
        return RoomConfig.builder(this)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        // Answer messages begin with "true" or "false"; any other text is treated as a question
        // set. A decoding failure leaves message null, and the message is then ignored.
        byte[] buf = realTimeMessage.getMessageData();

        String message = null;

        try {
            message = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.v("AutoQuiz", e.toString());
        }

        if (message != null && (message.startsWith("true") || message.startsWith("false"))) {
            String[] parts = message.split("_");
            // For example "true_7_1" gives status true, value 7 and position 1; fewer than three
            // parts or non-numeric numbers drop the message.
            if (parts.length < 3) {
                return;
            }
            int value;
            int position;
            try {
                value = Integer.parseInt(parts[1]);
                position = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                Log.v("AutoQuiz", e.toString());
                return;
            }
            mGameListener.onInputRequestMessage(Boolean.parseBoolean(parts[0]), value, position);
        } else if (message != null) {
            checkHowFirst(message);
        }
    }

    /**
     * The room status callbacks below are required by the interface and do nothing except
     * onDisconnectedFromRoom.
     */
    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onRoomAutoMatching(Room room) {

    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {

    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {

    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {

    }

    @Override
    public void onConnectedToRoom(Room room) {

    }

    /**
     * Losing the room connection hides the progress dialog, leaves mRoom and lets the screen turn
     * off again.
     */
    @Override
    public void onDisconnectedFromRoom(Room room) {
        dismissDialog();

        // Leave room.
        Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoom.getRoomId());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {

    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {

    }

    @Override
    public void onP2PConnected(String s) {

    }

    @Override
    public void onP2PDisconnected(String s) {

    }

    /**
     * On success the waiting room opens and stores the room; on failure only the keep-screen-on
     * flag is cleared.
     */
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        dismissDialog();
        // Get the status code for the error, if there was one.

        Log.d("room-status", " - " + statusCode);

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Save the room ID so we can leave cleanly before the game starts.
            showWaitingRoom(room);
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        dismissDialog();
        // Get the status code for the error, if there was one.

        Log.d("room-status", " - " + statusCode);

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onLeftRoom(int i, String s) {

    }

    /**
     * mRoom is stored whatever the status code is.
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        dismissDialog();
        // Get the status code for the error, if there was one.

        Log.d("room-status", " - " + statusCode);

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Save the room ID so we can leave cleanly before the game starts.
        mRoom = room;
    }

    /**
     * Sending the results to participant in room
     *
     * @param status   true or false
     * @param value    seconds left when the answer was given
     * @param position index of the answer
     */
    public void sendMyResult(boolean status, int value, int position) {
        // For example, status true, 7 seconds left and position 1 give "true_7_1", which
        // onRealTimeMessageReceived splits on "_".
        String byteString = Boolean.toString(status) + "_" + Integer.toString(value) + "_" +
                position;


        // Sent to peers by the same rule as sendMessageToAllInRoom, so the local player never
        // receives its own result.
        for (Participant p : mRoom.getParticipants()) {
            if (p.getPlayer() == null) {
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null,
                        byteString.getBytes(), mRoom.getRoomId(),
                        p.getParticipantId());
                continue;
            }
            if (!p.getPlayer().getPlayerId().equals(Games.Players.getCurrentPlayerId(getApiClient()))) {
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null,
                        byteString.getBytes(), mRoom.getRoomId(),
                        p.getParticipantId());
            }
        }
    }

    /**
     * Initialization listener which receives the opponent's results
     *
     * @param listener MessageListener
     */
    public void initializeListener(MessageListener listener) {
        // The listener is kept until replaced; each answer message calls it.
        mGameListener = listener;
    }

    /**
     * Starting the room waiting timer. Depending on the time the appointment will work method
     * finishActivity.
     *
     * @param room room which you enter to waiting
     */
    private void showWaitingRoom(Room room) {

        // After 20 seconds the waiting room is closed. isGameWithBot becomes true, so the cancel
        // or left-room branch in onActivityResult offers a game with the bot. The timer ends with
        // the waiting room.
        mWaitingRoomTimer.postDelayed(new Runnable() {

            @Override
            public void run() {
                isGameWithBot = true;
                finishActivity(RC_WAITING_ROOM);
            }
        }, 20000);

        // Reset after posting the timer, since a timeout in an earlier wait may have left it true.
        isGameWithBot = false;

        // minimum number of players required for our game

        int minPlayersToStartGame = 2;

        // The waiting room returns RESULT_OK only after two players, this one included, are
        // connected.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, minPlayersToStartGame);

        startActivityForResult(i, RC_WAITING_ROOM);

        mRoom = room;
    }

    /**
     * Callback for the opponent's results received in the room
     */
    public interface MessageListener {
        /**
         * status, value and position come straight from the parsed "status_value_position"
         * message.
         */
        public void onInputRequestMessage(boolean status, int value, int position);
    }

    public FacebookManager getFacebookManager() {
        return mFacebookManager;
    }

    // Show Dialog VK
    public void showVKDialog() {
        if (mMenuFragment != null) {
            new DialogVKCoins().show(this, mMenuFragment);
        }
    }

    // Show video in application
    public void showVideoinApp() {

        // The interstitial is loaded first and shown only once it reports ready inside the load
        // callback.
        final AppLovinIncentivizedInterstitial myIncent = AppLovinIncentivizedInterstitial.create(StartActivity.this);
        myIncent.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                if (myIncent.isAdReadyToDisplay()) {

                    myIncent.show(StartActivity.this, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                            // The reward map holds the amount as a string; e.g. "5.0" parses to
                            // 5.0 and is truncated to 5 coins added through the menu worker, and
                            // the coins are skipped when there is no menu fragment.
                            double amount = Double.parseDouble((String) map.get("amount"));
                            if (mMenuFragment != null) {
                                mMenuFragment.menuWorker.changeScoreCoins((int) amount);
                            }
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map map) {

                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

                        }
                    });


                }

            }

            @Override
            public void failedToReceiveAd(int i) {
                // A failed load shows a short error toast and grants no reward.
                Toast.makeText(StartActivity.this, R.string.error_loading_video,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Drives the VK and Facebook features from the start screen and from the game's tips popup:
 * logging in and out, sharing, joining groups, inviting friends and posting a question picture,
 * while checking coin rewards and toasts. VKLocalAccount records what reaches VK (wall posts,
 * groups, invites, photos) and ShareApi.lastSharedContent what reaches Facebook. setUp clears
 * both, along with the Facebook token, before building StartActivity, so each test starts logged
 * out. The helpers open the VK dialog into mVK and tap its views, idling the main looper after
 * each click so callbacks have run before assertions.
 */
package ru.brivinor.auto.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhotoContent;
import com.vk.sdk.VKLocalAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ru.brivinor.auto.R;
import ru.brivinor.auto.TestSounds;
import ru.brivinor.auto.TestTasks;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.server.vk.VKCoinsManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_offline.GameActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private StartActivity mStart;
    /**
     * The VK dialog opened by openVK; tap and the text lookups work on it, so openVK must run
     * first.
     */
    private Dialog mVK;

    @Before
    public void setUp() {
        TestSounds.register();
        VKLocalAccount.reset();
        AccessToken.setCurrentAccessToken(null);
        ShareApi.lastSharedContent = null;
        mStart = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the device's clock on as real time passes, until Picasso, which decodes on its own
     * threads and hands the picture over after a delay on that clock, has shown it (10 s at most).
     */
    private static void waitForPicture(ImageView view) {
        long start = System.nanoTime();
        long passed = 0;
        while (view.getDrawable() == null && passed < 10000) {
            // now is real milliseconds since the start, and the looper only moves on by what
            // passed since the last round. Example: at 120 ms with passed at 80 it idles 40 ms;
            // the loop ends once a drawable is set or passed reaches 10000.
            long now = (System.nanoTime() - start) / 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
            passed = now;
        }
    }

    private void openVK() {
        mStart.findViewById(R.id.btnVKCoins_SM).performClick();
        idle();
        // The VK dialog is taken as the latest dialog shown, so nothing else may open a dialog
        // between the click and this line.
        mVK = ShadowDialog.getLatestDialog();
    }

    private void tap(int id) {
        mVK.findViewById(id).performClick();
        idle();
    }

    private int coins() {
        return SharedPreferencesManager.getCoinsScore(mStart);
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void login() {
        openVK();
        tap(R.id.btnLogin_DVK);
    }

    @Test
    public void loginShowsUserThenLogout() throws Exception {
        openVK();
        // Joining a group before login is refused with the no_authorized toast.
        tap(R.id.btnGroup1_DVK);
        assertEquals(text(R.string.no_authorized), ShadowToast.getTextOfLatestToast());
        // Coins are counted after the refusal; the final check shows login and logout together add
        // nothing.
        int before = coins();
        tap(R.id.btnLogin_DVK);
        assertEquals("Иван Петров", SharedPreferencesManager.getUserName(mStart));
        assertEquals("Иван Петров", ((TextView) mVK.findViewById(R.id.tvUserName_DVK)).getText().toString());
        ImageView photo = (ImageView) mVK.findViewById(R.id.imUserPhoto_DVK);
        // Without this wait the drawable is still null here.
        waitForPicture(photo);
        assertNotNull(photo.getDrawable());
        assertEquals(text(R.string.vk_logout), ((TextView) mVK.findViewById(R.id.btnLogin_DVK)).getText().toString());

        // The same button now logs out: the name label returns to vk_not_logged and the stored
        // name becomes empty.
        tap(R.id.btnLogin_DVK);
        assertEquals(text(R.string.vk_not_logged), ((TextView) mVK.findViewById(R.id.tvUserName_DVK)).getText().toString());
        assertEquals("", SharedPreferencesManager.getUserName(mStart));
        assertEquals(before, coins());
    }

    @Test
    public void shareAndJoinGroups() throws Exception {
        login();
        int before = coins();
        // Share opens a dialog fragment tagged VK_SHARE_DIALOG; pressing its positive button makes
        // the wall post.
        tap(R.id.btnShare_DVK);
        DialogFragment share = (DialogFragment) mStart.getSupportFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
        ((AlertDialog) share.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One wall post whose message carries the store link and whose attachment is the program
        // link; the share earns 50.
        assertEquals(1, VKLocalAccount.wall.size());
        assertTrue(VKLocalAccount.wall.get(0).getString("message").contains(text(R.string.link_google_play)));
        assertEquals(text(R.string.link_url_program), VKLocalAccount.wall.get(0).getString("attachments"));
        assertEquals(text(R.string.succes_share_vk), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 50, coins());

        // Joining both groups adds 200 on top of the share's 50, giving before + 250.
        tap(R.id.btnGroup1_DVK);
        tap(R.id.btnGroup2_DVK);
        assertTrue(VKLocalAccount.groups.contains(text(R.string.vk_group_id_1)));
        assertTrue(VKLocalAccount.groups.contains(text(R.string.vk_group_id_2)));
        assertEquals(text(R.string.succes_group_vk), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 250, coins());

        // Joining group 1 a second time gets error_group_vk and no coins.
        tap(R.id.btnGroup1_DVK);
        assertEquals(text(R.string.error_group_vk), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 250, coins());
    }

    /** Share without a token asks VK for one first, then opens the share dialog. */
    @Test
    public void shareWithoutToken_authorizesThenShares() {
        VKCoinsManager vk = new VKCoinsManager();
        vk.init(mStart);
        // The callback is empty; the test looks only at the toast and the dialog.
        vk.execute(VKCoinsManager.VkTypeOperation.SHARE, new VKCoinsManager.CallbackVKOperation() {
            @Override
            public void onResult(boolean result) {
            }
        });
        // The no-token toast is there at once, before idling; the share dialog is present only
        // after the main looper is idled.
        assertEquals(text(R.string.no_authorized), ShadowToast.getTextOfLatestToast());
        idle();
        assertNotNull(mStart.getSupportFragmentManager().findFragmentByTag("VK_SHARE_DIALOG"));
    }

    @Test
    public void inviteFriend() {
        login();
        int before = coins();
        // With no friends added, invite credits nothing and records no invite.
        tap(R.id.btnInvite_DVK);
        assertEquals(before, coins());
        assertTrue(VKLocalAccount.invites.isEmpty());

        VKLocalAccount.addFriend(7, "Анна", "Смирнова");
        VKLocalAccount.addFriend(8, "Олег", "Иванов");
        tap(R.id.btnInvite_DVK);
        // Dismissing the friend list without picking anyone earns nothing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertEquals(before, coins());

        tap(R.id.btnInvite_DVK);
        AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
        // Friends are listed in the order they were added, so item 1 is the second; picking it
        // invites id 8 and earns 50.
        assertEquals(2, friends.getListView().getAdapter().getCount());
        assertEquals("Олег Иванов", friends.getListView().getAdapter().getItem(1));
        shadowOf(friends).clickOnItem(1);
        idle();
        assertEquals(8, (int) VKLocalAccount.invites.get(0));
        assertEquals(text(R.string.succes_invite_vk), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 50, coins());
    }

    private GameActivity startGameTips() throws Exception {
        mStart.findViewById(R.id.btnPlay_SM).performClick();
        // The game is built from the intent the play button started, as the system would do.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(mStart).getNextStartedActivity()).setup().get();
        // After TestTasks.finish the game must have its current question loaded.
        TestTasks.finish();
        assertNotNull(game.currentQuestion);
        // The tip button opens the tips popup that tapTip finds as the latest popup window.
        game.findViewById(R.id.btnTip_SG).performClick();
        idle();
        return game;
    }

    private static void tapTip(int id) {
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tips.getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void shareQuestionToVK() throws Exception {
        GameActivity game = startGameTips();
        tapTip(R.id.rlQuestionVK_DT);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog's view is the message field, prefilled with text containing the
        // question's first answer.
        EditText message = (EditText) shadowOf(edit).getView();
        assertTrue(message.getText().toString().contains(game.currentQuestion.answers[0]));
        message.setText("Угадайте марку!");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One photo is uploaded, and the wall post uses the edited message and attaches the
        // program link followed by the uploaded photo's reference.
        assertEquals(1, VKLocalAccount.photos.size());
        assertEquals("Угадайте марку!", VKLocalAccount.wall.get(0).getString("message"));
        assertEquals(text(R.string.link_url_program) + ",photo1001_1", VKLocalAccount.wall.get(0).getString("attachments"));
        assertEquals(text(R.string.succes_post_vk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareQuestionToFacebook() throws Exception {
        GameActivity game = startGameTips();
        tapTip(R.id.rlQuestionFB_DT);
        // Tapping the Facebook tip must leave a current access token.
        assertNotNull(AccessToken.getCurrentAccessToken());
        Dialog preview = ShadowDialog.getLatestDialog();
        EditText caption = (EditText) preview.findViewById(R.id.etInfoPostFacebook_DFP);
        // The preview caption holds caption_post and the question's fourth answer; the edited
        // caption is the one that gets posted.
        assertTrue(caption.getText().toString().contains(text(R.string.caption_post)));
        assertTrue(caption.getText().toString().contains(game.currentQuestion.answers[3]));
        caption.setText("Что за авто?");
        preview.findViewById(R.id.tvBtnPostFb_DFP).performClick();
        idle();
        // The shared content is a photo share carrying the edited caption and a bitmap.
        SharePhotoContent post = (SharePhotoContent) ShareApi.lastSharedContent;
        assertEquals("Что за авто?", post.getPhotos().get(0).getCaption());
        assertNotNull(post.getPhotos().get(0).getBitmap());
        assertEquals(text(R.string.succes_post_fb), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds the hints popup shown above GameActivity's tip button and acts on each choice in it:
 * share the current question to VK or Facebook, pay coins to hide a wrong answer, buy coins
 * through the worker's coin control, or open the site from the site_tipses string in a browser.
 * The view is inflated once in the constructor, and showTips and hideTips reuse it. Both sharing
 * choices set GlobalBannerConstatnts.isAfterShowTapJoy, so GameActivity's next onResume skips its
 * full-screen ad.
 */
package ru.brivinor.auto.ui.game_offline;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.server.facebook.FacebookManager;
import ru.brivinor.auto.server.vk.VKManager;

public class PopUpWindowManager implements View.OnClickListener {

    private GameActivity mActivity;
    private RelativeLayout vkQuestion, fbQuestion, coins5;
    private TextView buyCoins, freeSite;
    /**
     * Shared static value, recomputed on each construction. It adds the dialog height, the arrow
     * height and a 10dp padding, each already in pixels, and truncates the sum to int.
     */
    private static int heightPopWindow;
    private PopupWindow popupWindow;

    public PopUpWindowManager(GameActivity _context) {
        mActivity = _context;
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_tips, null);
        if (view != null) {
            vkQuestion = (RelativeLayout) view
                    .findViewById(R.id.rlQuestionVK_DT);
            fbQuestion = (RelativeLayout) view
                    .findViewById(R.id.rlQuestionFB_DT);
            coins5 = (RelativeLayout) view.findViewById(R.id.rlAnswerCoins_DT);
            buyCoins = (TextView) view.findViewById(R.id.tvBuyOrFreeCoins_DT);
            freeSite = (TextView) view.findViewById(R.id.tvFreeCoinsOnSite_DT);

            vkQuestion.setOnClickListener(this);
            fbQuestion.setOnClickListener(this);
            coins5.setOnClickListener(this);
            buyCoins.setOnClickListener(this);
            freeSite.setOnClickListener(this);

            view.findViewById(R.id.imCloseDialogTips_DT).setOnClickListener(
                    this);

            // Wraps its content, so the popup's own size is not known ahead of time. That is why
            // showTips places it using the precomputed height.
            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // устанавливаем фоновый рисунок для PopupWindow в прозрачный цвет
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Нужно получить высоту pop-up окна что бы правильно его отобразить
            heightPopWindow = (int) (_context.getResources().getDimension(
                    R.dimen.height_dialog_tips) + _context.getResources()
                    .getDimension(R.dimen.height_arrow_for_tips)
                    + _context.getResources().getDimension(
                    R.dimen.padding_10dp));
        }
    }

    /**
     * Anchors the popup's top at the button's screen top minus heightPopWindow, centred
     * horizontally, so it sits just above the button. Example: a button at y 1500 with a height of
     * 420 gives y 1080.
     */
    public void showTips(Button but) {
        int[] pos = new int[2];
        but.getLocationOnScreen(pos);
        popupWindow.showAtLocation(but, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, pos[1] - heightPopWindow);
    }

    /**
     * Dismisses only when the popup is showing, so repeated calls, including from onDestroy, do
     * nothing once it is closed.
     */
    public void hideTips() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Both sharing choices leave the popup open. Every other choice dismisses it before
        // acting.
        switch (v.getId()) {
            case R.id.rlQuestionVK_DT:
                GlobalBannerConstatnts.isAfterShowTapJoy = true;
                VKManager.init(mActivity, mActivity.currentQuestion.answers,
                        mActivity.currentQuestion.pathImg);
                break;
            case R.id.rlQuestionFB_DT:
                GlobalBannerConstatnts.isAfterShowTapJoy = true;
                // When logged out, it logs in first and opens the photo preview only if login
                // succeeded and the activity is still set. When logged in, it opens the preview
                // straight away. Both paths report the post result in a toast.
                if(!mActivity.getFacebookManager().isLoggedIn()){
                    mActivity.getFacebookManager().login(new FacebookManager.IFacebookCallback() {
                        @Override
                        public void resultState(boolean state) {
                            if(state && mActivity != null){
                                mActivity.getFacebookManager().showDialogFbPhotoPreview(new FacebookManager.IFacebookCallback() {
                                    @Override
                                    public void resultState(boolean state) {
                                        if (state){
                                            Toast.makeText(mActivity, R.string.succes_post_fb, Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(mActivity, R.string.error_posting, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                },mActivity.currentQuestion.answers,
                                        mActivity.currentQuestion.pathImg);
                            }
                        }
                    });
                }else {
                    mActivity.getFacebookManager().showDialogFbPhotoPreview(new FacebookManager.IFacebookCallback() {
                        @Override
                        public void resultState(boolean state) {
                            if (state){
                                Toast.makeText(mActivity, R.string.succes_post_fb, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(mActivity, R.string.error_posting, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },mActivity.currentQuestion.answers,
                            mActivity.currentQuestion.pathImg);
                }

                break;
            case R.id.rlAnswerCoins_DT:
                popupWindow.dismiss();
                // resolvedQuestion checks the balance itself and shows a toast when coins are
                // short.
                mActivity.resolvedQuestion();
                break;
            case R.id.tvBuyOrFreeCoins_DT:
                popupWindow.dismiss();
                // Simulates a tap on the worker's coin control, so the purchase flow behind it
                // runs unchanged.
                mActivity.actionGameWorker.addCoins.performClick();
                break;
            case R.id.tvFreeCoinsOnSite_DT:
                popupWindow.dismiss();
                showSiteInNewIntent();
                break;
            case R.id.imCloseDialogTips_DT:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void showSiteInNewIntent() {
        // The address comes from the site_tipses string resource and opens in whichever app
        // handles ACTION_VIEW.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity.getString(R.string.site_tipses)));
        mActivity.startActivity(browserIntent);
    }
}

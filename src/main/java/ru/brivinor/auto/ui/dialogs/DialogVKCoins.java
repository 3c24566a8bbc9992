/*
 * Builds a VK dialog with a fresh VKCoinsManager on each show. It has a login button that toggles
 * between login and logout, and four action buttons that need a signed-in user and pass their
 * coins to the menu fragment's worker when their operation reports success. updateUser refreshes
 * the name, photo and button label after every login or logout.
 */
package ru.brivinor.auto.ui.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.server.vk.VKCoinsManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.menu.MenuFragment;

/**
 * VK actions for coins: log in or out, share the app, join the two groups, invite a friend. Each
 * successful action except login and logout credits coins through the menu.
 */
public class DialogVKCoins {
    /**
     * Coins for each action, also formatted into the button labels: share 50, each group 100,
     * invite 50.
     */
    private static final int COINS_SHARE = 50;
    private static final int COINS_GROUP = 100;
    private static final int COINS_INVITE = 50;

    /**
     * These fields are filled only by show, so initAction and updateUser must run after it has set
     * them.
     */
    private StartActivity mActivity;
    private MenuFragment mMenuFragment;
    private VKCoinsManager mVKCoinsManager;
    private Dialog mDialog;
    private TextView mTvUserName;
    private ImageView mImUserPhoto;
    private Button mBtnLogin;

    public void show(StartActivity activity, MenuFragment menuFragment) {
        mActivity = activity;
        mMenuFragment = menuFragment;
        mVKCoinsManager = new VKCoinsManager();
        mVKCoinsManager.init(mActivity);

        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before any findViewById below, which searches it.
        mDialog.setContentView(R.layout.dialog_vk_coins);
        mTvUserName = (TextView) mDialog.findViewById(R.id.tvUserName_DVK);
        mImUserPhoto = (ImageView) mDialog.findViewById(R.id.imUserPhoto_DVK);
        mBtnLogin = (Button) mDialog.findViewById(R.id.btnLogin_DVK);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVKCoinsManager.isLoggedIn()) {
                    mVKCoinsManager.execute(VKCoinsManager.VkTypeOperation.LOGOUT, new VKCoinsManager.CallbackVKOperation() {
                        @Override
                        public void onResult(boolean result) {
                            // The stored name and photo are cleared whatever the result;
                            // updateUser then relabels from isLoggedIn.
                            SharedPreferencesManager.saveUserData(mActivity.getApplicationContext(), "", "");
                            updateUser();
                        }
                    });
                } else {
                    mVKCoinsManager.execute(VKCoinsManager.VkTypeOperation.LOGIN, new VKCoinsManager.CallbackVKOperation() {
                        @Override
                        public void onResult(boolean result) {
                            // The result is not checked, because updateUser reads the login state
                            // itself.
                            updateUser();
                        }
                    });
                }
            }
        });
        initAction(R.id.btnShare_DVK, R.string.vk_share_coins, VKCoinsManager.VkTypeOperation.SHARE, COINS_SHARE);
        initAction(R.id.btnGroup1_DVK, R.string.vk_group_1_coins, VKCoinsManager.VkTypeOperation.JOIN_VK_GROUP_1, COINS_GROUP);
        initAction(R.id.btnGroup2_DVK, R.string.vk_group_2_coins, VKCoinsManager.VkTypeOperation.JOIN_VK_GROUP_2, COINS_GROUP);
        initAction(R.id.btnInvite_DVK, R.string.vk_invite_coins, VKCoinsManager.VkTypeOperation.INVITE, COINS_INVITE);
        // Runs before show so the dialog first appears with the right label and user.
        updateUser();
        mDialog.show();
    }

    private void initAction(int buttonId, int textId, final VKCoinsManager.VkTypeOperation operation, final int coins) {
        Button button = (Button) mDialog.findViewById(buttonId);
        // The coins are passed as the format argument, e.g. 100 into the group text.
        button.setText(mActivity.getString(textId, coins));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action needs a signed-in user first.
                if (!mVKCoinsManager.isLoggedIn()) {
                    Toast.makeText(mActivity, R.string.no_authorized, Toast.LENGTH_SHORT).show();
                    return;
                }
                mVKCoinsManager.execute(operation, new VKCoinsManager.CallbackVKOperation() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // A failed operation credits nothing.
                            mMenuFragment.menuWorker.changeScoreCoins(coins);
                        }
                    }
                });
            }
        });
    }

    private void updateUser() {
        if (mVKCoinsManager.isLoggedIn()) {
            mBtnLogin.setText(R.string.vk_logout);
            mTvUserName.setText(SharedPreferencesManager.getUserName(mActivity));
            String photo = SharedPreferencesManager.getUserPhoto(mActivity);
            // An empty stored photo skips loading; Picasso fills the image asynchronously.
            if (!photo.isEmpty()) {
                Picasso.with(mActivity).load(photo).into(mImUserPhoto);
            }
        } else {
            mBtnLogin.setText(R.string.vk_login);
            mTvUserName.setText(R.string.vk_not_logged);
            // Clears any photo loaded for the previous user.
            mImUserPhoto.setImageDrawable(null);
        }
    }
}

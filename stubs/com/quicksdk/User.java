/*
 * Stand-in for the game SDK (a sign-in and billing service that no registry serves), built in
 * with the app so that its code runs. Not the real SDK: it keeps only what the app calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Signs a player in by the account typed into a plain dialog; no server checks it.
 */
public class User {
    private static final User instance = new User();
    private UserInfo user;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    /**
     * Any non-empty account is accepted and its token is a random UUID made on the device; the
     * real SDK signs in through the channel's account system, which issues the token.
     */
    public void login(Activity activity) {
        EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account)
                .setPositiveButton("登录", (dialog, which) -> {
                    String uid = account.getText().toString().trim();
                    if (uid.isEmpty()) {
                        QuickSDK.getInstance().getLoginNotifier().onFailed("账号为空，", "");
                        return;
                    }
                    user = new UserInfo();
                    user.setUID(uid);
                    user.setToken(UUID.randomUUID().toString());
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
                })
                .setNegativeButton("取消", (dialog, which) -> QuickSDK.getInstance().getLoginNotifier().onCancel())
                .setCancelable(false).show();
    }

    public boolean isLogin(Activity activity) {
        return user != null;
    }

    public void logout(Activity activity) {
        user = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}

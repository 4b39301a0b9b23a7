/*
 * Static bridge between QuickSDK and the game page. init(activity, run) checks consent stored in
 * SharedPreferences and shows QuickSDK's privacy dialog when needed. It then registers the
 * notifiers and initializes the SDK on the UI thread before running the caller's callback.
 * Successful init calls wakeLogin, and login() from the page either starts init, requests a login,
 * or resends the current login data. Results go back to the page through
 * HTML5WebView.self.androidToJs. All state lives in static fields shared with the notifiers, and
 * clearCache resets it.
 */
package com.prilelio.v20240815.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.prilelio.v20240815.MainActivity;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.enums.JSCallBackFun;
import com.prilelio.v20240815.utils.JsonUtils;
import com.prilelio.v20240815.webview.HTML5WebView;

import java.util.HashMap;
import java.util.Map;

public class QUICKSDK {
    public static final String Tag = QUICKSDK.class.getSimpleName();
    public static final String PRIVACY = "privacy_agreed";
    public static final String APP_CONFIG = "app_config";
    public static Activity activity;
    static SharedPreferences sp;
    /**
     * Acts as a "login already requested" guard. wakeLogin sets it, and cancel, failure, logout,
     * switch account, exit and clearCache reset it.
     */
    public static Boolean hasLogin = false;
    public static Boolean hasInit = false;
    public static Boolean retryLogin = false;
    public static UserInfo loginUser = null;
    public static String channelId = "";
    /**
     * The extras config value read under this key is prefixed to the user id in getLoginData.
     */
    public static String Key = "coroporation_game_divide_id";
    public static String ExtValue = "";
    public static GameRoleInfo currentGameRoleInfo = null;
    boolean isAgreed = sp.getBoolean(PRIVACY, false);
    /**
     * A successful init requests login at once through wakeLogin, so a login() call that arrived
     * before init does not need to be repeated.
     */
    public final static InitNotifier initCB = new InitNotifier() {
        @Override
        public void onSuccess() {
            hasInit = true;
            try {
                synchronized (hasInit) {
                    hasInit.notifyAll();
                }
                QUICKSDK.wakeLogin();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailed(String arg0, String arg1) {
            Log.i(Tag, "初始化失败");
        }
    };
    public final static LoginNotifier loginCB = new LoginNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Log.i(Tag, "登录成功");
            loginUser = userInfo;
            // The channel type and extras value are read only here, so getLoginData holds the
            // defaults until the first successful login.
            channelId = String.valueOf(Extend.getInstance().getParentChannelType());
            ExtValue = Extend.getInstance().getExtrasConfig(Key);

            try {
                hasLogin.notifyAll();
            } catch (Exception e) {
            }
            HTML5WebView.self.androidToJs(JSCallBackFun.LoginCallBack.getMethodName(), getLoginData());
        }

        @Override
        public void onCancel() {
            Log.i(Tag, "登录取消");
            hasLogin = false;
        }

        // Resetting hasLogin lets the next wakeLogin post a new login request.
        @Override
        public void onFailed(String arg0, String arg1) {
            Log.i(Tag, "登录失败");
            Toast.makeText(activity, arg0 + "登录失败", Toast.LENGTH_LONG).show();
            hasLogin = false;
            try {
                hasLogin.notifyAll();
            } catch (Exception e) {
            }
        }
    };
    public final static LogoutNotifier logoutCB = new LogoutNotifier() {

        @Override
        public void onSuccess() {
            Log.i(Tag, "退出成功");
            loginUser = null;
            hasLogin = false;
            ((MainActivity) activity).reLoadWebView();
        }

        @Override
        public void onFailed(String s, String s1) {
            Log.i(Tag, "退出失败");
        }
    };
    public final static SwitchAccountNotifier switchAccountCB = new SwitchAccountNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Log.i(Tag, "切换账号成功");
            loginUser = null;
            hasLogin = false;
            // The switched-to user is not kept; the session is cleared, logged out and the page
            // reloaded, so the page logs in again.
            User.getInstance().logout(activity);
            ((MainActivity) activity).reLoadWebView();
        }

        @Override
        public void onCancel() {
            Log.i(Tag, "切换账号取消");
        }

        @Override
        public void onFailed(String arg0, String arg1) {
            Log.i(Tag, "切换账号取消");
        }
    };
    public final static PayNotifier payCB = new PayNotifier() {

        @Override
        public void onSuccess(String s, String s1, String s2) {
            Log.i(Tag, "支付成功");
        }

        @Override
        public void onCancel(String s) {
            Log.i(Tag, "支付取消");
        }

        @Override
        public void onFailed(String s, String s1, String s2) {
            Log.i(Tag, "支付失败");
        }
    };
    public final static ExitNotifier exitCB = new ExitNotifier() {

        @Override
        public void onSuccess() {
            Log.i(Tag, "游戏退出成功");
            hasLogin = false;
            // finish must come before clearCache, which nulls activity.
            activity.finish();
            QUICKSDK.clearCache();
        }

        @Override
        public void onFailed(String s, String s1) {
            Log.i(Tag, "游戏退出失败");
        }
    };

    // 初始化sdk
    public static void init(final Activity activity) {
        // Posts through MainActivity.self, so MainActivity.onCreate must already have run.
        // Notifiers are registered before Sdk.init, so the init result reaches initCB.
        QUICKSDK.activity = activity;
        MainActivity.self.runOnUiThread(() -> {
            QuickSDK.getInstance().setInitNotifier(initCB);//初始化回调
            QuickSDK.getInstance().setLoginNotifier(loginCB);//登录回调

            QuickSDK.getInstance().setLogoutNotifier(logoutCB);//登出回调(退出游戏\退出登录回调)
            QuickSDK.getInstance().setSwitchAccountNotifier(switchAccountCB);//切换账号回调
            QuickSDK.getInstance().setPayNotifier(payCB);//支付回调
            QuickSDK.getInstance().setExitNotifier(exitCB);//退出游戏回调(退出sdk)
            Sdk.getInstance().init(activity, BaseConfig.quickProductCode, BaseConfig.quickProductKey);//初始化sdk
            Extend.getInstance().getDeviceID(activity);
            Extend.getInstance().isFunctionSupported(104);
        });
    }

    // 用户同意隐私后再初始化quick
    public static void init(final Activity activity, final Runnable run) {
        // sp is assigned here because the consent callback below writes to it.
        sp = activity.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
        boolean isAgreed = sp.getBoolean(PRIVACY, false);
        if (!isAgreed) {
            Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // 用户点击同意后调用
                    sp.edit().putBoolean(PRIVACY, true).apply();
                    init(activity);
                    run.run();
                }

                @Override
                public void onFailed(Object... objects) {
                    // 用户点击拒绝后调用
                    Sdk.getInstance().exit(activity);
                    activity.finish();
                    System.exit(0);
                }
            });
        } else {
            init(activity);
            run.run();
        }
    }

    /**
     * Without init it starts init and returns, and the login then follows from initCB. With init
     * done it requests a login, or, if User already reports a login, sends the stored login data
     * again on the UI thread.
     */
    public static void login() {

        synchronized (hasInit) {
            if (!hasInit) { //此处隐式调用初始化
                QUICKSDK.init(QUICKSDK.activity); //隐式调用者
                return;
            }else{
                synchronized (QUICKSDK.hasLogin){
                    if (!User.getInstance().isLogin(activity)) {
                        wakeLogin();
                    } else {
                        activity.runOnUiThread(()-> {
                            HTML5WebView.self.androidToJs(JSCallBackFun.LoginCallBack.getMethodName(), getLoginData());
                        });
                    }
                }
            }
        }

    }

    /**
     * The flag is set right after posting, so a second call before the result returns without a
     * new request.
     */
    public static void wakeLogin(){
        // 同时登陆只允许调用一次
        if(!hasLogin) {
            activity.runOnUiThread(()->{
                User.getInstance().login(activity);
            });
            hasLogin = true;
        }
    }

    /**
     * userId joins the extras value and the UID; for example, an extras value of "ab" and a UID of
     * "42" give "ab42". loginUser must be non-null.
     */
    private static Map<String, String> getLoginData() {
        Map<String, String> kv = new HashMap<>(10);
        kv.put("userId", ExtValue + loginUser.getUID());
        kv.put("channelId", channelId);
        kv.put("token", loginUser.getToken());
        return kv;
    }

    // 上传角色信息方法
    public static void upload(String gameRoleInfoStr) {
        try{
        // The same JSON is parsed twice: once as a generic object to fill extra attributes, and
        // once as the role type. A null role returns without notifying the page.
        JSONObject gameRoleJSONObject = JsonUtils.parseObject(gameRoleInfoStr, JSONObject.class);
        MyQuickRoleInfo quickRoleInfo = JsonUtils.parseObject(gameRoleInfoStr, MyQuickRoleInfo.class);
        currentGameRoleInfo = quickRoleInfo;
        if (currentGameRoleInfo == null) {
            return;
        }
        quickRoleInfo.fillAttrbutesByMap(gameRoleJSONObject);

        //上游传过来的数据可能有问题增强处理
        quickRoleInfo.fillRoleInfo();

        Boolean isCreateRole = false;
        if (currentGameRoleInfo.getGameRoleID() != null // 角色id
                && currentGameRoleInfo.getRoleCreateTime() != null // 角色创建时间
        ) {
            // A role counts as newly created when it was created less than 15 seconds ago. For
            // example, a creation time of 100 with now at 110 gives 115 > 110, so true; with now
            // at 120 it gives false.
            Long nowSeconds = System.currentTimeMillis() / 1000;
            Long roleCreateTime = Long.valueOf(currentGameRoleInfo.getRoleCreateTime());
            isCreateRole = currentGameRoleInfo.getGameRoleID() == null ?
                    true
                    : roleCreateTime + 15 > nowSeconds;
            //否则就进主干时间判别
        }

        User.getInstance().setGameRoleInfo(activity, currentGameRoleInfo, isCreateRole);
        HTML5WebView.self.androidToJs(JSCallBackFun.UploadCallBack.getMethodName(), "true");
        }catch (Exception e){
            Log.d(Tag,"upload: " + e.getMessage());
        }
    }

    //支付方法
    public static void pay(String orderInfoStr) {
        // Parsing runs on the caller's thread and payment on the UI thread. It uses the last
        // uploaded role, which is null until upload has succeeded.
        OrderInfo orderInfo = JsonUtils.parseObject(orderInfoStr, OrderInfo.class);
        activity.runOnUiThread(()-> {
            Payment.getInstance().pay(activity, orderInfo, currentGameRoleInfo);
        });
    }

    //登出方法(将登录状态重置)
    public static void logout() {
        // The result arrives at logoutCB, which clears the session and reloads the page.
        activity.runOnUiThread(()->{
            User.getInstance().logout(activity);
        });
    }

    //退出
    public static void clearCache() {
        // Resets the session statics only. The stored privacy consent in SharedPreferences and the
        // Key field remain.
        currentGameRoleInfo = null;
        activity = null;
        loginUser = null;
        hasLogin = false;
        hasInit = false;
        retryLogin = false;
        channelId = "";
        ExtValue = "";
        Log.i(Tag, "QUICKSDK 缓存已清空 >>> 安全释放内存");
    }

}

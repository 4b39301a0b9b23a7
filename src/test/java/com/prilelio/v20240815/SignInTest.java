/*
 * Covers sign-in through the SDK's account dialog; login() calls the bridge, types into the
 * dialog's EditText and taps a button. Tests check four things. The first login reuses the dialog
 * init opened. A signed-in user is resent with no new dialog. Cancel or a blank account lets the
 * next login open a fresh dialog. Logout or account switching clears QUICKSDK.loginUser and
 * reloads the page.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prilelio.v20240815.enums.JSCallBackFun;
import com.prilelio.v20240815.sdk.QUICKSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {
    private static final String LOGIN = JSCallBackFun.LoginCallBack.getMethodName();

    /** The page asks to sign in; the SDK's dialog opens and the user types an account and taps. */
    private AlertDialog login(String account, int button) {
        page.login();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        // tap() acts on the newest alert dialog, which is this one only if nothing opened since.
        tap(button);
        return dialog;
    }

    @Test
    public void signInSendsTheUserAndAgainWhenAskedAgain() {
        start();
        // The SDK's init opens the sign-in dialog; the page's login() finds it open.
        AlertDialog opened = latestDialog();
        assertTrue(shadowOf(opened).getView() instanceof EditText);
        // Same object, so the page's login() used the already open dialog instead of making
        // another.
        assertSame(opened, login("alice", DialogInterface.BUTTON_POSITIVE));
        JSONObject user = lastObject(LOGIN);
        assertEquals("alice", user.getString("userId"));
        assertEquals("0", user.getString("channelId"));
        // Only the token's presence is checked, not its contents.
        assertFalse(user.getString("token").isEmpty());

        AlertDialog dialog = latestDialog();
        page.login();
        ShadowLooper.idleMainLooper();
        // No new dialog means the signed-in user went straight back; the callback carries an equal
        // user object.
        assertSame(dialog, latestDialog());
        assertEquals(user, lastObject(LOGIN));
    }

    @Test
    public void cancelOrFailureLetsTheNextLoginAskAgain() {
        start();
        AlertDialog cancelled = login("bob", DialogInterface.BUTTON_NEGATIVE);
        // Two spaces count as empty, so the sign-in fails with a toast.
        AlertDialog failed = login("  ", DialogInterface.BUTTON_POSITIVE);
        assertNotSame(cancelled, failed);
        assertEquals("账号为空，登录失败", ShadowToast.getTextOfLatestToast());
        assertNotSame(failed, login("bob", DialogInterface.BUTTON_POSITIVE));
        assertEquals("bob", lastObject(LOGIN).getString("userId"));
    }

    @Test
    public void logoutAndSwitchAccountSignOutAndReloadThePage() {
        start();
        login("alice", DialogInterface.BUTTON_POSITIVE);
        page.logout();
        ShadowLooper.idleMainLooper();
        assertNull(QUICKSDK.loginUser);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        login("carol", DialogInterface.BUTTON_POSITIVE);
        assertEquals("carol", lastObject(LOGIN).getString("userId"));
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        assertNull(QUICKSDK.loginUser);
        // The count runs from start, so 3 includes the reload from logout.
        assertEquals(3, shadowOf(activity.webView).getReloadInvocations());
        AlertDialog before = latestDialog();
        page.login();
        ShadowLooper.idleMainLooper();
        assertNotSame(before, latestDialog());
    }
}

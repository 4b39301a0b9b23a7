/*
 * Base for the app tests. start() builds MainActivity, agrees to consent and takes the object the
 * page reaches as Android; subclasses call it as the page's script would. lastCall reads what the
 * app last sent the page by parsing the last javascript: URL, and resetSdkState clears static SDK
 * state after each test.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilelio.v20240815.sdk.QUICKSDK;
import com.prilelio.v20240815.utils.JavaScriptUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as a user does and acts as its page through the Android bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set by start(); subclasses drive its lifecycle through it (pause, stop, destroy).
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The bridge object cast to JavaScriptUtils. It is null when nothing was registered under
     * Android, and calls through it then throw.
     */
    protected JavaScriptUtils page;

    @After
    public void resetSdkState() {
        // The SDK and QUICKSDK keep static state, which outlives one test's activity; each start
        // of the app is a new process.
        if (User.getInstance().isLogin(null)) {
            User.getInstance().logout(null);
        }
        QUICKSDK.clearCache();
        QuickSDK.getInstance().setExitNotifier(null);
    }

    /** Builds MainActivity, agrees in the privacy dialog and takes the page's bridge. */
    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(DialogInterface.BUTTON_POSITIVE);
        page = (JavaScriptUtils) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /** Taps a button of the newest alert dialog and lets the posted work run. */
    protected static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Clicks post their work to the main looper; idling runs it so the test sees the effects.
        ShadowLooper.idleMainLooper();
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The argument of the last page call javascript:NAME('json'), as the page's script reads it. */
    protected Object lastCall(String name) {
        return lastCall(activity.webView, name);
    }

    protected static Object lastCall(WebView webView, String name) {
        // Only the newest load counts, so any later load hides an earlier call.
        String url = shadowOf(webView).getLastLoadedUrl();
        // Example: from javascript:f('{\"a\":1}') the prefix and the final two characters are cut.
        // Dropping each backslash gives {"a":1}, and JSON.parse makes a JSONObject of it.
        String prefix = "javascript:" + name + "('";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        // The script's string literal takes each backslash as an escape of the next character.
        return JSON.parse(url.substring(prefix.length(), url.length() - 2).replaceAll("\\\\(.)", "$1"));
    }

    protected JSONObject lastObject(String name) {
        // Throws ClassCastException when the argument is not a JSON object, such as a bare string.
        return (JSONObject) lastCall(name);
    }
}

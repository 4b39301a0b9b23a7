/*
 * Checks the app from launch to exit. Covered: consent saving and skipping, refusing or leaving
 * during consent ending the process, the splash giving way to the page, and web view pause and
 * resume following the activity. Also covered: page messages passing through the handler as
 * javascript: calls, and the back-button exit dialog. assertExits intercepts System.exit so
 * exiting paths run inside one JVM.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.sdk.QUICKSDK;
import com.prilelio.v20240815.webview.HTML5WebView;
import com.raw.yf.quick.R;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;

public class StartTest extends AppTest {

    @Test
    public void agreeingShowsTheGameAndALaterStartSkipsTheDialog() {
        start();
        // Consent sits in shared preferences under APP_CONFIG, key PRIVACY; false is the default
        // when the key is absent.
        assertTrue(activity.getSharedPreferences(QUICKSDK.APP_CONFIG, Context.MODE_PRIVATE)
                .getBoolean(QUICKSDK.PRIVACY, false));
        assertSame(activity.findViewById(R.id.main_content), activity.webView.getParent());
        // The game URL is loaded with a numeric v query, such as ?v=123.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().matches(BaseConfig.game_url + "\\?v=\\d+"));
        assertEquals("4.0.2", activity.webView.versionInfo.getText().toString());
        assertNotNull(page);

        // A second launch finds the saved consent; with no dialog tapped, its web view already
        // exists.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(again.webView);
    }

    /** Runs the step with System.exit stopped, so that the test JVM lives on, and asserts it exits. */
    private static void assertExits(ThrowingRunnable step) {
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException naming the
        // status, so an exit ends the step and not the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // assertThrows fails if the step returns normally; the message "exit 0" proves status
            // 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, step).getMessage());
        } finally {
            // Restored in finally, so a failed assertion doesn't leave exits blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void refusingEndsTheApp() {
        // Built without start(), so the consent dialog is still open for the negative tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertExits(() -> tap(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        // No web view was made and the refusal was not saved, so the next launch shows the dialog
        // again.
        assertNull(activity.webView);
        assertFalse(activity.getSharedPreferences(QUICKSDK.APP_CONFIG, Context.MODE_PRIVATE)
                .getBoolean(QUICKSDK.PRIVACY, false));
    }

    @Test
    public void leavingWhileTheConsentDialogShowsStopsAndEnds() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        // Destroying the activity while consent is pending exits with status 0.
        assertExits(() -> controller.destroy());
    }

    @Test
    public void pageLoadHidesTheSplashAndShowsTheGame() {
        start();
        ShadowWebView web = shadowOf(activity.webView);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        // Client callbacks are fired by hand, because the Robolectric web view loads nothing
        // itself.
        web.getWebViewClient().onPageStarted(activity.webView, BaseConfig.game_url, null);
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // During loading the page container is INVISIBLE, not GONE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_content).getVisibility());

        web.getWebViewClient().onPageFinished(activity.webView, BaseConfig.game_url);
        assertEquals(View.GONE, activity.findViewById(R.id.foregroundImg).getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void stopPausesThePageAndResumeResumesIt() {
        start();
        controller.pause().stop();
        assertTrue(shadowOf(activity.webView).wasOnPauseCalled());
        // onResume must not be seen yet, or the later check would pass without resume doing
        // anything.
        assertFalse(shadowOf(activity.webView).wasOnResumeCalled());
        controller.restart().resume();
        assertTrue(shadowOf(activity.webView).wasOnResumeCalled());
    }

    @Test
    public void pageMessagesRunInThePageThroughTheHandler() {
        start();
        // The call is posted, so the looper must run before the loaded URL can be read.
        activity.webView.BuildCBData(1, "hi");
        ShadowLooper.idleMainLooper();
        JSONObject message = lastObject("YFgameSDK.AndroidToJS");
        assertEquals(1, message.getIntValue("type"));
        assertEquals("hi", message.getString("data"));
        activity.webView.sendIp("127.0.0.1");
        ShadowLooper.idleMainLooper();
        assertEquals("127.0.0.1", lastCall("getIp"));

        // Quotes and backslashes are escaped for the script's string literal; lastCall's unescape
        // recovers the original text.
        activity.webView.BuildCBData(2, "say \"hi\" \\ bye");
        ShadowLooper.idleMainLooper();
        assertEquals("say \"hi\" \\ bye", lastObject("YFgameSDK.AndroidToJS").getString("data"));

        // Made with the two-argument constructor and no handler, yet sendIp still reaches the page
        // once the looper runs.
        HTML5WebView withoutHandler = new HTML5WebView(activity, BaseConfig.game_url);
        withoutHandler.sendIp("127.0.0.1");
        ShadowLooper.idleMainLooper();
        assertEquals("127.0.0.1", lastCall(withoutHandler, "getIp"));
    }

    @Test
    public void backAsksAndOnlyConfirmExits() {
        start();
        activity.onBackPressed();
        assertEquals("是否退出游戏?", shadowOf(latestDialog()).getMessage().toString());
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Confirming finishes the activity and clears QUICKSDK's static activity reference.
        assertNull(QUICKSDK.activity);
    }
}

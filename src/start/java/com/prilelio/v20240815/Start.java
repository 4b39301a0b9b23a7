/*
 * Launches the app once in Robolectric and prints the loaded game URL, the version label and
 * whether the Android bridge is registered. It asserts nothing, so it shows results without
 * checking them.
 */
package com.prilelio.v20240815;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts MainActivity in Robolectric, its host, agrees to the privacy dialog as the user would,
 * and prints what came up. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup, the consent dialog is the newest alert dialog; tapping its positive button
        // is the user agreeing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the tap posted, so activity.webView exists for the lines below.
        ShadowLooper.idleMainLooper();
        ShadowWebView page = shadowOf(activity.webView);
        System.out.println("game URL loaded: " + page.getLastLoadedUrl());
        System.out.println("version label: " + activity.webView.versionInfo.getText());
        System.out.println("page has the Android bridge: " + (page.getJavascriptInterface("Android") != null));
    }
}

/*
 * Acts as the single object that page script calls into. HTML5WebView registers it under the name
 * Android, and each bridged method forwards to the QUICKSDK or BaseAdSdk static entry points.
 */
package com.prilelio.v20240815.utils;

import android.webkit.JavascriptInterface;

import com.prilelio.v20240815.sdk.BaseAdSdk;
import com.prilelio.v20240815.sdk.QUICKSDK;

public class JavaScriptUtils {

    private static final String TAG = "JavaScriptUtils: ";

    private static JavaScriptUtils instance = new JavaScriptUtils();

    private JavaScriptUtils() {
    }

    public static JavaScriptUtils getInstance() {
        return instance;
    }

    @JavascriptInterface
    public void login() {

        QUICKSDK.login();
    }

    @JavascriptInterface
    public void upload(String roleRequest) {
        QUICKSDK.upload(roleRequest);
    }

    @JavascriptInterface
    public void pay(String payRequest) {
        QUICKSDK.pay(payRequest);
    }

    @JavascriptInterface
    public void logout() {

        QUICKSDK.logout();
    }

    /**
     * adIndex is not read, so every call triggers the same BaseAdSdk loadAd.
     */
    @JavascriptInterface
    public void openAd(String adIndex) {

        BaseAdSdk.getInstance().loadAd();
    }


}

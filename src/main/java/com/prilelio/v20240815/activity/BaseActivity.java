/*
 * getRemoteGameUrl copies the configured game URL into loginGameUrl and only then calls
 * initWebView, so the new HTML5WebView loads that URL. A MyHandler bound to the main looper
 * carries the web view's page calls.
 */
package com.prilelio.v20240815.activity;

import android.app.Activity;

import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.handler.MyHandler;
import com.prilelio.v20240815.webview.HTML5WebView;

/**
 * Holds the game web view and the URL it loads for MainActivity.
 */
public class BaseActivity extends Activity {
    public HTML5WebView webView;
    public String loginGameUrl;

    // 创建游戏webview，它把自己放进main_content并加载loginGameUrl
    protected void initWebView() {
        webView = new HTML5WebView(this, loginGameUrl, new MyHandler());
    }

    // 获取默认游戏地址
    protected void getRemoteGameUrl() {
        loginGameUrl = BaseConfig.game_url;
        initWebView();
    }
}

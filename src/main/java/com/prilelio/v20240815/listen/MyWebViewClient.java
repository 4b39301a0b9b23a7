/*
 * Ties the splash, progress bar and page visibility to page-load events. Every page start, reloads
 * included, shows the bar again. Every finish hides the splash image and the bar and has the
 * HTML5WebView show the page.
 */
package com.prilelio.v20240815.listen;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilelio.v20240815.handler.MyHandler;
import com.prilelio.v20240815.webview.HTML5WebView;

/**
 * Shows the progress bar while the game page loads, then hides the splash and shows the page.
 */
public class MyWebViewClient extends WebViewClient {
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final HTML5WebView html5WebView;

    public MyWebViewClient(ProgressBar progressBar, ImageView imageView, TextView versionInfo,
                           HTML5WebView html5WebView, MyHandler mHandler) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.html5WebView = html5WebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 页面加载完成：隐藏启动图和进度条，显示游戏
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Comes last, after the splash and bar are hidden, so the page appears in their place.
        html5WebView.showWebViewOnFinish();
    }
}

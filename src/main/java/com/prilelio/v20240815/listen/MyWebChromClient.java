/*
 * Links web view events to the activity. Page progress sets the progress bar. A file input stores
 * the page's callback in the HTML5WebView and starts a system chooser under FileUploadCode. The
 * chooser's result comes back through the activity, which must answer that stored callback.
 */
package com.prilelio.v20240815.listen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.prilelio.v20240815.enums.ActivityResultCode;
import com.prilelio.v20240815.handler.MyHandler;
import com.prilelio.v20240815.webview.HTML5WebView;

/**
 * Moves the progress bar with the page's progress and opens a file chooser for the page's file
 * input; MainActivity.onActivityResult answers the page.
 */
public class MyWebChromClient extends WebChromeClient {
    private final ProgressBar progressBar;
    private final HTML5WebView html5WebView;

    public MyWebChromClient(ProgressBar progressBar, HTML5WebView html5WebView, MyHandler mHandler) {
        this.progressBar = progressBar;
        this.html5WebView = html5WebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Kept so the activity's result handler can answer it; each new file input replaces the
        // previous callback.
        html5WebView.setValueCallback(filePathCallback);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Any MIME type and several picks are allowed, so the result can hold one Uri or a
        // ClipData list.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ((Activity) html5WebView.getContext()).startActivityForResult(Intent.createChooser(intent, null),
                ActivityResultCode.FileUploadCode.intValue());
        // Returning true means the app will answer. The callback must then get exactly one value,
        // null when cancelled, or the web view won't offer the file input again.
        return true;
    }
}

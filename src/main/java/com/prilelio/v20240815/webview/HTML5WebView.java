/*
 * Hosts the game page in a WebView. On construction, it looks up views in the activity's
 * rootLayout by name, inserts itself into the main_content container at screen size, configures
 * WebSettings, exposes JavaScriptUtils to the page as Android and loads the game URL. Page events
 * come back through the MyWebViewClient and MyWebChromClient created in initListen, which share
 * the progress bar, foreground image, version label and handler. Native code calls into the page
 * with androidToJs, which serializes a value with Gson into a javascript: URL and loads it on the
 * UI thread. The static self points at the latest instance made by a constructor that sets it,
 * until clearCache runs.
 */
package com.prilelio.v20240815.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilelio.v20240815.MainActivity;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.handler.MyHandler;
import com.prilelio.v20240815.listen.MyWebChromClient;
import com.prilelio.v20240815.listen.MyWebViewClient;
import com.prilelio.v20240815.sdk.ClearCache;
import com.prilelio.v20240815.utils.DisplayUtils;
import com.prilelio.v20240815.utils.JavaScriptUtils;
import com.prilelio.v20240815.utils.LogUtils;
import com.prilelio.v20240815.utils.ResUtils;
import com.prilelio.v20240815.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class HTML5WebView extends WebView implements ClearCache {
    public static HTML5WebView self;
    static final String TAG =  "HTML5WebView";
    public ImageView imageView;
    /**
     * Private and never reassigned in this class, so it adds 0 and the view is exactly
     * DisplayUtils.screenHeight tall.
     */
    private static Integer navigationBarHeight = 0;
    public TextView versionInfo;
    private Gson gson = new Gson();

    private Context mContext;

    private RelativeLayout mLayout;
    private View mCustomView;
    private FrameLayout mContentView;
    private FrameLayout mCustomViewContainer;
    public RelativeLayout rootLayout;
    private MyWebViewClient mWebViewClient;
    private MyWebChromClient mWebChromeClient;
    private ProgressBar progressBar;
    private MyHandler mHandler;
    private ValueCallback<Uri[]> valueCallback;

    public HTML5WebView(Context context, String gameUrl) {
        super(context);
        self = this;
        init(context,gameUrl);
    }
    public HTML5WebView(Context context, String gameUrl,AttributeSet attrs) {
        // The AttributeSet constructors leave self unchanged and mHandler null, so androidToJs on
        // such an instance loads directly.
        super(context, attrs);
        init(context,gameUrl);
    }

    public HTML5WebView(Context context, String gameUrl,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,gameUrl);
    }

    public HTML5WebView(Context context, String gameUrl, MyHandler mHandler) {
        super(context);
        self = this;
        this.mHandler = mHandler;
        init(context,gameUrl);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init(Context context,String gameUrl) {
        // Any failure, such as a view id missing from the layout or a context that is not an
        // Activity, is only logged, leaving the view partly set up and the URL possibly not
        // loaded.
        try {
        mContext = context;
        Activity activity = (Activity) mContext;
        mLayout = new RelativeLayout(context);
        rootLayout = activity.findViewById(ResUtils.getElementByName(context,"rootLayout","id"));
        findTipImageAndInfo(context);
        mContentView = rootLayout.findViewById(ResUtils.getElementByName(context,"main_content","id"));
        progressBar = rootLayout.findViewById(ResUtils.getElementByName(mContext,"progressBar","id"));
        imageView = rootLayout.findViewById(ResUtils.getElementByName(mContext,"foregroundImg","id"));
        
         imageView.setFitsSystemWindows(true);
        progressBar.setVisibility(View.INVISIBLE);
        versionInfo = rootLayout.findViewById(ResUtils.getElementByName(mContext, "versionInfo", "id"));
        versionInfo.setText(BaseConfig.VERSION_NAME);
        // Places the version label 200 px in from the right edge and 200 px up from the bottom of
        // the real screen height.
        versionInfo.setX(UIUtils.getScreenWidthInPx(mContext) - 200);
        versionInfo.setY(UIUtils.getRealHeight(mContext) - 200);

        // Must come after the view lookups, because the clients are built with progressBar,
        // imageView and versionInfo, and before the two setters that install them.
        initListen();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);
        DisplayUtils du= DisplayUtils.getInstance(MainActivity.self);
        du.getLayoutParamsByScreenParams();
        Integer width = DisplayUtils.screenWidth;
        Integer height = DisplayUtils.screenHeight + navigationBarHeight;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(0,0,0,0);
        // Settings and the Android bridge are applied before the view is attached and before
        // loadUrl, so the first page load already sees them.
        buildWebSetting();
        mContentView.addView(this, layoutParams);
       LogUtils.info(TAG,"gameUrl:"+gameUrl);
        loadUrl(gameUrl);
        }catch (Exception e){
            Log.d(TAG, "init: "+e.getCause()+e.getMessage());
        }
    }

    public final void buildWebSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDatabaseEnabled(true);

        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(false);

        settings.setDisplayZoomControls(false);

        settings.setBuiltInZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page script reaches JavaScriptUtils as window.Android; its methods run on a WebView
        // background thread, not the UI thread.
        this.addJavascriptInterface(JavaScriptUtils.getInstance(), "Android");

        settings.setDomStorageEnabled(true);

        this.setClickable(true);
        this.setContextClickable(true);

    }

    private void initListen() {
        //初始化页面加载监听器
        mWebViewClient = new MyWebViewClient(progressBar,imageView,versionInfo,this,mHandler);
        //初始化界面监听器
        mWebChromeClient = new MyWebChromClient(progressBar,this,mHandler);
    }



    public void showWebViewOnFinish() {
        mContentView.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public RelativeLayout getLayout() {
        return mLayout;
    }


    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }


    /**
     * Wraps the pair as {"type": code, "data": msg} and passes it to YFgameSDK.AndroidToJS. A call
     * whose first argument is statically a String binds to the other overload instead, which uses
     * that string as the function name.
     */
    public void BuildCBData(Object code, Object msg){
        Map map = new HashMap<String, Object>();
        map.put("type", code);
        map.put("data", msg);
        androidToJs("YFgameSDK.AndroidToJS",map);

    }

    public void sendIp(String ip){
        androidToJs("getIp",ip);
    }

    /**
     * 自定义消息发送
     */
    public void BuildCBData(String  type, Object msg){
        androidToJs(type,msg);
    }

    public void androidToJs(String eventName, Object object) {
        final String run;
        if(object != null) {
            // The JSON's own backslashes are doubled, so the script's string literal keeps them.
            run = "javascript:" + eventName + "('" + gson.toJson(object).replace("\\", "\\\\") + "')";
        } else {
            run = "javascript:" + eventName + "()";
        }
        Log.d(TAG, "androidToJs: run: " + run);
        ((Activity)mContext).runOnUiThread(() -> {
            // With a handler, the load is queued once more onto it after reaching the UI thread;
            // without one, it loads at once on the UI thread.
            if (mHandler != null) {
                mHandler.post(() ->loadUrl(run));
            } else {
                loadUrl(run);
            }
        });
    }

    private void findTipImageAndInfo(Context context){

    }

    /**
     * Pauses or resumes the WebView to match visibility; a null argument throws when unboxed.
     */
    public void updateVisiable(Boolean isVisiable){
        if (isVisiable) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Drops the view's references to its clients, containers, layouts, handler and Gson; it
     * neither detaches nor destroys the WebView itself.
     */
    public void destory() {
        if (mWebChromeClient != null) {
            mWebChromeClient = null;
        }
        if (mWebViewClient != null) {
            mWebViewClient = null;
        }
        if (mContentView != null) {
            mContentView = null;
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
        if (mLayout != null) {
            mLayout = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        if (gson != null) {
            gson = null;
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }


    public ValueCallback<Uri[]> getValueCallback() {
        return valueCallback;
    }

    public void setValueCallback(ValueCallback<Uri[]> valueCallback) {
        this.valueCallback = valueCallback;
    }

    @Override
    public void clearCache() {
        // Clears only the static self reference; the page cache is not touched here.
        self = null;
    }

}

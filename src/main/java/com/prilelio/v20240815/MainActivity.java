/*
 * Hosts the game page in a web view and forwards each activity lifecycle callback to the QuickSDK
 * Sdk singleton. In onCreate it inflates the layout by resource name and publishes itself through
 * the static activity and self fields. It then gives QUICKSDK.init a callback that runs only after
 * privacy consent; that callback creates the ad SDK and loads the game URL. On destroy it clears
 * its own statics, QUICKSDK's statics and the web view cache, then ends the process. It also
 * answers the page's file upload request and chooses who shows the exit dialog on back.
 */
package com.prilelio.v20240815;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.prilelio.v20240815.activity.BaseActivity;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.enums.ActivityResultCode;
import com.prilelio.v20240815.sdk.BaseAdSdk;
import com.prilelio.v20240815.sdk.ClearCache;
import com.prilelio.v20240815.sdk.MoniAdSdk;
import com.prilelio.v20240815.sdk.QUICKSDK;
import com.prilelio.v20240815.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MainActivity extends BaseActivity implements ClearCache {
    /**
     * Set in attachSelfAndLayout and nulled in clearCache. QUICKSDK and MoniAdSdk post work
     * through MainActivity.self, so those calls need it to be non-null.
     */
    public static Activity activity;
    public static MainActivity self;
    /**
     * Stays null until the privacy consent callback in onCreate runs.
     */
    public BaseAdSdk adSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sdk.getInstance().onCreate(this);
        // getIdentifier looks the layout up by name at runtime and returns 0 when no resource with
        // that name and type exists in this package.
        int id = getResId("activity_main", "layout");
        setContentView(id);
        // Must run before QUICKSDK.init, because QUICKSDK.init(activity) posts its setup through
        // MainActivity.self.runOnUiThread and would throw on a null self.
        attachSelfAndLayout();
        QUICKSDK.init(MainActivity.this, ()->{
            // initAdConfig also registers this object as BaseAdSdk's static instance, so
            // BaseAdSdk.getInstance() returns null until this callback has run.
            adSdk = new MoniAdSdk();
            // 需要保证初始化完所有实例
            adSdk.initAdConfig(this,"123213213");
            initWebViewByGameUrl(); //初始化webview页面，加载游戏链接
        });
    }

    public int getResId(String name,String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * QUICKSDK's logout and switch-account notifiers call this after they reset the session, so
     * the page starts over.
     */
    public void reLoadWebView() {
        webView.reload();
    }

    private void attachSelfAndLayout(){
        activity = this;
        self = this;
    }

    /**
     * Appends "?v=" and the current time in milliseconds, so each launch requests a different URL
     * than the one before.
     */
    private void initWebViewByGameUrl(){
        loginGameUrl = BaseConfig.game_url;
        loginGameUrl = loginGameUrl + "?v=" + System.currentTimeMillis();
        if(loginGameUrl != null) {
            initWebView();
        }else{
            //获取默认游戏地址
            getRemoteGameUrl();
        }
    }

    @Override
    protected void onStart() {
        Log.i("YUN_FAN_APP:","onStart");
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // The guard covers lifecycle calls that arrive while no web view exists yet.
        if(webView != null) {
            webView.updateVisiable(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
        if(webView != null) {
            webView.updateVisiable(false);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("YUN_FAN_APP:","onWindowFocusChanged");
        // Any exception from the superclass is logged instead of crashing the activity.
        try {
            super.onWindowFocusChanged(hasFocus);
        }catch (Exception ex){
            Log.i("YUN_FAN_APP:",ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // 清除缓存
    @Override
    public void clearCache() {
        activity = null;
        self = null;
    }

    @Override
    protected void onDestroy() {
        // Order matters: statics are cleared and the SDK is told to destroy before System.exit
        // ends the process, so no static state outlives this activity.
        super.onDestroy();
        clearCache();
        QUICKSDK.clearCache();
        if(webView != null) {
            webView.clearCache();
        }
        //结束sdk
        Sdk.getInstance().onDestroy(this);
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // This is the file chooser result for the page's upload request. A cancelled chooser answers
        // the page's callback with no files, so that the page can ask again.
        if(requestCode == ActivityResultCode.FileUploadCode.intValue()){
            // A chooser with multiple selection fills clipData, and a single pick fills the data
            // string. When the data string is present it replaces the list. For example, three
            // clip items and a null data string give three URIs, while a non-null data string
            // gives a one-element array.
            if(resultCode == RESULT_OK){
                if(webView.getValueCallback() != null){
                    String dataString = data.getDataString();
                    ClipData clipData =data.getClipData();
                    Uri[] uris = new Uri[clipData != null ? clipData.getItemCount() : 0];
                    if(clipData!=null){
                        for (int i=0;i<clipData.getItemCount();i++){
                            ClipData.Item item = clipData.getItemAt(i);
                            uris[i] = item.getUri();
                        }
                    }
                    if(dataString!=null){
                        uris= new Uri[]{Uri.parse(dataString)};
                    }
                    // Only the first URI is resolved to a path. Its bytes are read into an array
                    // sized from File.length(), with each 2048-byte chunk copied in at the running
                    // offset pos.
                    String filePath = FileUtils.getFilePathByUri_BELOWAPI11(this, uris[0]);
                    File file = new File(filePath);
                    byte[] fileBytes = new byte[(int) file.length()];
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {

                        byte[] buffer = new byte[2048];
                        int len = -1;
                        int pos = 0;
                        while((len = fileInputStream.read(buffer)) != -1 ){
                            System.arraycopy(buffer,0,fileBytes,pos,len);
                            pos += len;
                        }
                    } catch (FileNotFoundException e) {
                        // A missing or unreadable file becomes a RuntimeException here, so the
                        // page callback is not answered.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // The page receives the URI array, not the bytes read above.
                    webView.getValueCallback().onReceiveValue(uris);
                }
            } else if(webView.getValueCallback() != null){
                webView.getValueCallback().onReceiveValue(null);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * If QuickSDK reports that it shows its own exit prompt, Sdk.exit is called at once. Otherwise
     * a local dialog asks first, and only the positive button calls Sdk.exit. The exit result
     * reaches QUICKSDK's exit notifier, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        //true表示QuickSDK会显示，false表示QuickSDK不会显示
        if (QuickSDK.getInstance().isShowExitDialog()) {
            //QuickSDK退出提示框
            Sdk.getInstance().exit(this);
        } else {
            //其他游戏实现自己的退出框
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //调用SDK退出接口
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }
}

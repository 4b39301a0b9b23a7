/*
 * Template for reward-ad providers. exec stores the activity and ad id and runs the provider's
 * init hook only when the id changes. It then clears the finish flag and calls the provider's load
 * hook. A subclass marks the reward with syncAdState(true) and calls noticeAdFinished when the ad
 * closes. That call sends the ad id with "finished" or "cancel" to the page through
 * HTML5WebView.self. The most recently initialized instance is kept statically for getInstance.
 */
package com.prilelio.v20240815.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.prilelio.v20240815.enums.JSCallBackFun;
import com.prilelio.v20240815.webview.HTML5WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdSdk extends Activity {
    /**
     * Loading flag written by setAdState and read by isAdOk. It is separate from the finish flag
     * below.
     */
    protected final AtomicBoolean adSpinLock = new AtomicBoolean(Boolean.FALSE);
    /**
     * Cleared by every loadAd and set true by a subclass when the reward is granted.
     * noticeAdFinished reads it to pick the status.
     */
    private final AtomicBoolean adFinishState = new AtomicBoolean(Boolean.FALSE);
    public static final String CANCEL = "cancel";
    public static final String FINISHED = "finished";
    public static final String ADID = "adId";
    public static final String STATUS = "status";
    private String adId;
    private Activity context;
    private static BaseAdSdk instance;
    protected void setPlatInstance(BaseAdSdk impClass){ //子类调用注册
        instance = impClass;
    }
    public static BaseAdSdk getInstance(){
        return instance;
    }

    /**
     * Every call registers this object as the static instance, even when it returns early. adId
     * must be non-null, because equals is called on it. Repeating the same id skips the rest, so
     * the stored context stays the first activity given.
     */
    public void initAdConfig(Activity activity,String adId){ //系统级初始化
        BaseAdSdk.instance = this;
        if(adId.equals(this.adId))
            return;
        this.context = activity;
        this.adId =adId;
        platInitConfig();
    };
    /**
     * The finish flag is cleared before loading, so an ad closed before its reward reports cancel.
     */
    public void loadAd(){
        syncAdState(false);
        platLoadAd();
    }
    public void showAd(){
        platShowAd();
    };
    public void defaultFinishAd(){
    }
    // 用户调用入口
    public void exec(Activity activity,String adId){
        // 只在有不同adId是才初始化 这里处理
        this.initAdConfig(activity,adId);
        this.loadAd();
    }
    //loading转圈锁
    public synchronized void setAdState(boolean loading) {
        this.adSpinLock.set(loading);
    }
    public synchronized boolean isAdOk() {
        return adSpinLock.get();
    }
    protected Activity getContext() {
        return context;
    }
    protected void setContext(Activity context) {
        this.context = context;
    }
    protected String getAdId(){
        return this.adId;
    }
    protected void setAdId(String adId){
        this.adId = adId;
    }
    protected void showTip(String tip){
        Toast.makeText(this.getContext(), tip, Toast.LENGTH_SHORT).show();
    }
    protected void syncAdState(boolean isFinished){
        adFinishState.set(isFinished);
    }
    // 当广告播放完毕后执行的回调函数
    protected void noticeAdFinished(){
        Map<String, String> adResp = new HashMap<>(2);
        adResp.put(ADID, getAdId());
        if (adFinishState.get()) {
            adResp.put(STATUS, FINISHED);
        } else {
            adResp.put(STATUS, CANCEL);
        }
        // Needs HTML5WebView.self to be set. The page receives a map with the two keys adId and
        // status.
        HTML5WebView.self.androidToJs(JSCallBackFun.OpenAdCallBack.getMethodName(), adResp);
    }
    public abstract void platInitConfig(); // 平台初始化
    public abstract void platLoadAd(); // 平台加载广告
    public abstract void platShowAd(); // 平台展示广告
    public abstract void platExec(); //平台 END主流程
}

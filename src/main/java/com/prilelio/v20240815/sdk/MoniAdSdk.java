/*
 * Concrete ad provider whose only working hook is loading. It picks a random video from
 * BaseConfig.AdConfig and plays it through SelfRewardVideoManager. A granted reward sets the
 * finish flag, and closing the video reports the result to the page through the base class. If the
 * pool gives an empty URL, it shows a busy notice on the UI thread instead.
 */
package com.prilelio.v20240815.sdk;

import com.prilelio.v20240815.MainActivity;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.utils.NoticeUtils;
import com.prilelio.v20240815.utils.SelfRewardVideoManager;
import com.prilelio.v20240815.utils.StringUtils;

public class MoniAdSdk extends BaseAdSdk {
    private static MoniAdSdk instance;
    public static final String TIPS = "服务器繁忙，请稍后再试";
    SelfRewardVideoManager rewardVideoManager;

    @Override
    public void platInitConfig() {
    }

    @Override
    public void platLoadAd() {
        String adUrlByRandom = BaseConfig.AdConfig.getAdUrlByRandom();
        if (StringUtils.isEmpty(adUrlByRandom)){
            // Posts through MainActivity.self, so it needs MainActivity to be alive.
            MainActivity.self.runOnUiThread(()->{
                NoticeUtils.getInstance(getContext()).showNotice(TIPS);
            });
        } else {
            //实例化
            rewardVideoManager = new SelfRewardVideoManager(getContext());
            //加载视频
            rewardVideoManager.showRewardVideo(adUrlByRandom, new SelfRewardVideoManager.RewardVideoListener() {
                @Override
                public void onGetReward() {
                    // Because loadAd cleared the flag first, a close without this call reports
                    // cancel and a close after it reports finished.
                    syncAdState(true);
                }

                @Override
                public void onVideoClose() {
                    // 视频关闭
                    // 通知前端广告状态
                    noticeAdFinished();
                }
            });
        }
    }

    @Override
    public void platShowAd() {
    }

    @Override
    public void platExec() {
    }
}

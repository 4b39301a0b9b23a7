/*
 * Holds fixed app settings: the version, the privacy flag, the QuickSDK product code and key used
 * by QUICKSDK.init, the default game URL that MainActivity loads, and the pool of ad video URLs
 * used by MoniAdSdk.
 */
package com.prilelio.v20240815.config;

import java.util.Random;

public final class BaseConfig {
    public static final String VERSION_NAME = "4.0.2";
    public static final boolean showPrivacy = true;
    public static final String quickProductCode = "YOUR_QUICK_PRODUCT_CODE";
    public static final String quickProductKey = "YOUR_QUICK_PRODUCT_KEY";
    public static final String game_url = "https://games.example/ggb/prod-api/games/appGame/gameRedirect/268"; //默认游戏链接
    public static final Integer checkDistance = 150;
    public static final String USERMIDDLESIGN = "_qk_";
    public static final String mode = "PRO";
    public static class AdConfig{
        //视频广告链接内部随机
        public static String[] ads = {
                "https://cdn.example/ads/adVideos/smxz_0.mp4",
                "https://cdn.example/ads/adVideos/smxz_1.mp4",
                "https://cdn.example/ads/adVideos/smxz_2.mp4",
                "https://cdn.example/ads/adVideos/smxz_3.mp4",
                "https://cdn.example/ads/adVideos/smxz_4.mp4",
                "https://cdn.example/ads/adVideos/smxz_5.mp4",
        };
        /**
         * An empty pool returns "", which MoniAdSdk treats as having no ad and answers with a busy
         * notice. Otherwise each entry is equally likely; with six entries, nextInt(6) picks an
         * index from 0 to 5.
         */
        public static String getAdUrlByRandom(){
            if(ads != null && ads.length == 0)
                return "";
            Random r = new Random();
            return ads[r.nextInt(ads.length)];
        }
    }
}

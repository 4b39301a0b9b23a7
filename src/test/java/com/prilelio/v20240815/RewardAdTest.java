/*
 * Drives the reward ad from the page's openAd call. A dialog plays one of the configured ad videos
 * with a countdown, and closing it reports finished or cancel to OpenAdCallBack with the ad id.
 * Tests cover watching to the end, closing early with confirmation, a video error and an empty ad
 * list.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.prilelio.v20240815.config.BaseConfig;
import com.prilelio.v20240815.enums.JSCallBackFun;
import com.prilelio.v20240815.sdk.MoniAdSdk;
import com.prilelio.v20240815.utils.NoticeUtils;
import com.raw.yf.quick.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class RewardAdTest extends AppTest {

    /** The page opens an ad and the video becomes ready to play. */
    private Dialog openAndPrepare() {
        page.openAd("0");
        // The ad is the newest plain Dialog. The close confirmation is an AlertDialog, which tap()
        // finds separately.
        Dialog ad = ShadowDialog.getLatestDialog();
        VideoView video = ad.findViewById(R.id.video_view);
        assertTrue(Arrays.asList(BaseConfig.AdConfig.ads).contains(shadowOf(video).getVideoURIString()));
        // Calling the prepared listener by hand replaces real loading; the countdown label then
        // reads 15s.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("15s", ((TextView) ad.findViewById(R.id.tv_count_down)).getText().toString());
        return ad;
    }

    private void assertPageGot(String status) {
        JSONObject result = lastObject(JSCallBackFun.OpenAdCallBack.getMethodName());
        // The same fixed adId is expected in every test, whichever video was chosen.
        assertEquals("123213213", result.getString("adId"));
        assertEquals(status, result.getString("status"));
    }

    @Test
    public void watchedToTheEndGivesTheReward() {
        start();
        Dialog ad = openAndPrepare();
        // Moves the looper clock 15 seconds and runs every delayed tick, so the countdown reaches
        // its end label.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("已完成", ((TextView) ad.findViewById(R.id.tv_count_down)).getText().toString());
        ad.findViewById(R.id.tv_close_ad).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isShowing());
        assertPageGot("finished");
    }

    @Test
    public void closedEarlyAsksThenCancels() {
        start();
        Dialog ad = openAndPrepare();
        ad.findViewById(R.id.tv_close_ad).performClick();
        // The confirmation's negative button keeps the ad dialog showing.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ad.isShowing());

        ad.findViewById(R.id.tv_close_ad).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ad.isShowing());
        assertPageGot("cancel");
    }

    @Test
    public void videoErrorToastsAndCancels() {
        start();
        page.openAd("0");
        Dialog ad = ShadowDialog.getLatestDialog();
        // Error what 1, extra 0, fired before any prepare.
        shadowOf((VideoView) ad.findViewById(R.id.video_view)).getOnErrorListener().onError(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ad.isShowing());
        assertPageGot("cancel");
    }

    @Test
    public void noAdsShowsTheBusyNotice() {
        start();
        String[] ads = BaseConfig.AdConfig.ads;
        // The ad list is static and outlives the test, so it is swapped for an empty array and
        // restored in finally even if openAd throws.
        BaseConfig.AdConfig.ads = new String[0];
        try {
            page.openAd("0");
            ShadowLooper.idleMainLooper();
        } finally {
            BaseConfig.AdConfig.ads = ads;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The notice is the decor view's last child, above everything else, and its first child
        // holds the message text.
        NoticeUtils notice = (NoticeUtils) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(MoniAdSdk.TIPS, ((TextView) notice.getChildAt(0)).getText().toString());
    }
}

/*
 * Plays a rewarded video in a full-screen dialog and reports the outcome to a listener.
 * showRewardVideo builds the dialog and wires up the VideoView: once playback is prepared, it
 * starts a 15-second countdown and the video together. Either the countdown ending or playback
 * completing grants the reward once through giveRewardAndClose. Closing early asks for
 * confirmation, and every exit goes through closeDialog, which stops the timer and the video,
 * dismisses the dialog and fires onVideoClose. canClose and hasReward are reset on each show and
 * shared by all the callbacks.
 */
package com.prilelio.v20240815.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.raw.yf.quick.R;

public class SelfRewardVideoManager {

    private final Activity mActivity;
    private Dialog mVideoDialog;
    private VideoView mVideoView;
    private ProgressBar mLoadingView;
    private TextView tvCountDown;
    private RewardVideoListener mListener; // 回调接口
    private CountDownTimer mCountDownTimer; // 倒计时对象

    private boolean canClose = false;       // 控制关闭按钮是否可直接关闭
    private boolean hasReward = false;      // 防止重复发奖
    private static final int TOTAL_TIME = 15; // 总倒计时 15 秒

    // 回调接口，通知调用方视频的结果
    public interface RewardVideoListener {
        void onGetReward();  // 获得奖励
        void onVideoClose(); // 视频彻底关闭（不论是否完播）
    }

    public SelfRewardVideoManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示激励视频
     *
     * @param videoUrl 视频地址
     * @param listener 结果回调
     */
    public void showRewardVideo(String videoUrl, RewardVideoListener listener) {
        // Each call replaces the listener and the view fields, so callbacks from here on refer to
        // the newest dialog.
        this.mListener = listener;

        // 重置状态
        this.canClose = false;
        this.hasReward = false;

        // 创建全屏 Dialog
        mVideoDialog = new Dialog(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);

        // 加载视图
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_self_reward_video, null);
        mVideoDialog.setContentView(view);
        mVideoDialog.setCancelable(false); // 禁止点返回键关闭

        // 初始化控件
        mLoadingView = view.findViewById(R.id.loading_view);
        mVideoView = view.findViewById(R.id.video_view);
        tvCountDown = view.findViewById(R.id.tv_count_down);
        TextView tvCloseAd = view.findViewById(R.id.tv_close_ad);

        // 初始化显示
        tvCountDown.setText(TOTAL_TIME + "s");
        mLoadingView.setVisibility(View.VISIBLE);

        // 设置视频地址与监听
        mVideoView.setVideoURI(Uri.parse(videoUrl));

        // 准备完成 (可以播放了)
        mVideoView.setOnPreparedListener(mp -> {
            // The timer and playback start only once the source is ready, so loading time does not
            // count against the 15 seconds.
            mLoadingView.setVisibility(View.GONE);
            // 开始倒计时
            startCountDown();
            // 开始播放视频
            mVideoView.start();
        });

        // 播放完毕：视频播完自动触发发奖
        mVideoView.setOnCompletionListener(mp -> {
            // Grants the reward but leaves the dialog open; the close button, which by then closes
            // directly, still ends it.
            giveRewardAndClose();
        });

        // 播放出错
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mLoadingView.setVisibility(View.GONE);
            Toast.makeText(mActivity, "视频加载失败", Toast.LENGTH_SHORT).show();
            closeDialog();
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener, and no reward is granted.
            return true;
        });

        // 点击关闭逻辑
        tvCloseAd.setOnClickListener(v -> {
            if (canClose) {
                // 时间到了，正常关闭
                closeDialog();
            } else {
                // 时间没到，拦截
                showCloseConfirm();
            }
        });

        mVideoDialog.show();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // 15 × 1000 = 15000 ms in total, with a tick every 1000 ms.
        mCountDownTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 14,600 ms left shows 14s.
                int seconds = (int) (millisUntilFinished / 1000);
                tvCountDown.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                // 倒计时结束
                canClose = true;
                tvCountDown.setText("已完成");
                // 发放奖励
                giveRewardAndClose();
            }
        }.start();
    }

    /**
     * 若未到时间点击关闭，弹窗提示
     */
    private void showCloseConfirm() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("视频未观看完毕，确定要退出吗？将无法领取奖励")
                .setPositiveButton("确定退出", (dialog, which) -> {
                    // 用户强制关闭，给 onVideoClose，不给 onGetReward
                    closeDialog();
                })
                .setNegativeButton("继续观看", null)
                .setCancelable(false)
                .show();
    }

    /**
     * 发放奖励，并允许直接关闭
     */
    private void giveRewardAndClose() {
        // hasReward guards against both triggers: if the countdown ends at 15 s and the video
        // completes later, onGetReward fires only for the first.
        if (!hasReward) {
            hasReward = true;
            canClose = true; // 既然完成了，关闭可以允许直接关

            if (mListener != null) {
                mListener.onGetReward(); // 通知发放奖励
            }
        }
    }

    /**
     * 彻底关闭并清理资源
     */
    private void closeDialog() {
        // 1. 取消倒计时
        if (mCountDownTimer != null) {
            // Cancelling stops a pending onFinish from granting the reward after the user has
            // already left.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // 2. 停止视频
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }

        // 3. 关闭弹窗
        if (mVideoDialog != null && mVideoDialog.isShowing()) {
            mVideoDialog.dismiss();
        }

        // 4. 通知视频结束 (无论是否领取奖励都会调用)
        if (mListener != null) {
            mListener.onVideoClose();
        }
    }
}

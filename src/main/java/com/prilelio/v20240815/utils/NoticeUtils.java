/*
 * Shows a temporary red banner across the top of an activity's window, built in code as a
 * horizontal LinearLayout holding one centered white TextView. getInstance creates the banner once
 * and attaches it, hidden, to the decor view. showNotice fills in the text, makes the banner
 * visible and posts a runnable that hides it after two seconds. destroy detaches the banner and
 * clears the static instance, so the next getInstance builds a fresh one. Private static helpers
 * also build a modal two-button dialog from the current instance's context.
 */
package com.prilelio.v20240815.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeUtils extends LinearLayout {

    private Activity mActivity;
    private TextView tvNoticeContent;
    /**
     * Shared across calls and bound to the first activity passed in; later getInstance calls with
     * another activity return this same view until destroy runs.
     */
    private static volatile NoticeUtils instance;
    /**
     * Hides with INVISIBLE, unlike hideNotice, which uses GONE. It is kept as one field so
     * removeCallbacks can find the same runnable.
     */
    private final Runnable hideLater = () -> setVisibility(INVISIBLE);

    private NoticeUtils(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    public static NoticeUtils getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NoticeUtils.class) {
                if (instance == null) {
                    instance = new NoticeUtils(activity);
                }
            }
        }
        return instance;
    }

    private void initView() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FF3333")); 
        setPadding(20, 15, 20, 15); 


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        setLayoutParams(params);


        tvNoticeContent = new TextView(mActivity);
        tvNoticeContent.setTextColor(Color.WHITE);
        tvNoticeContent.setTextSize(16);
        tvNoticeContent.setGravity(Gravity.CENTER);
        addView(tvNoticeContent);


        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this);
        // Starts GONE once attached to the decor view, so the banner takes no space until
        // showNotice runs.
        setVisibility(GONE); 
    }

    /**
     * 显示提示，2 秒后隐藏
     */
    public void showNotice(String content) {
        tvNoticeContent.setText(content);
        setVisibility(VISIBLE);
        // Cancelling the pending hide first restarts the two-second window: a second call at 1.5 s
        // keeps the banner up until 3.5 s instead of hiding it at 2 s.
        removeCallbacks(hideLater);
        postDelayed(hideLater, 2000);
    }

    public void hideNotice() {
        setVisibility(GONE);
    }

    /**
     * 从界面移除并释放单例
     */
    public void destroy() {
        // Acts only while attached; if the banner has no parent, the singleton is kept.
        if (instance != null && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            instance = null;
            mActivity = null;
        }
    }

    /**
     * 设置弹窗
     *
     * @param title
     */
    private static void setDialogLayer(String title) {
        // 创建一个AlertDialog.Builder，构建带有取消和确认按钮的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(instance.getContext());

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Neither a back press nor a touch outside can dismiss the dialog.
        builder.setCancelable(false);
        // 创建并显示对话框
        AlertDialog showDialog = builder.create();
        showDialog.setCustomTitle(getMsgView(title));
        showDialog.show();


        // Must follow show(), because the dialog's buttons exist only once it is shown. Replacing
        // their click listeners here also stops them from dismissing the dialog.
        getNegativeBtn(showDialog);
        getPositiveBtn(showDialog);
    }

    /**
     * 中部文本提示
     *
     * @param title
     * @return
     */
    private static TextView getMsgView(String title) {

        TextView msg_title = new TextView(instance.getContext());
        msg_title.setText(title);
        msg_title.setPadding(10, 10, 5, 5);
        msg_title.setGravity(Gravity.CENTER_HORIZONTAL);
        msg_title.setTextSize(18);
        msg_title.setTextColor(Color.BLACK);

        return msg_title;
    }

    /**
     * 确认键事件监听
     *
     * @param dialog
     */
    private static void getPositiveBtn(AlertDialog dialog) {

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 0, 0, 0);
        button.setText("确认");

        button.setTextSize(18);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm ends the whole process immediately.
                System.exit(0);
            }
        });
    }

    /**
     * 取消按钮事件监听
     *
     * @param dialog
     */
    private static void getNegativeBtn(AlertDialog dialog) {

        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 0, 0, 0);
        button.setText("取消");

        button.setTextSize(18);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides only its own button, and the dialog stays open.
                view.setVisibility(View.GONE);
            }
        });
    }
}

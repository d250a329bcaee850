/*
 * Runnable that puts the restore screen into its finished state once the completion spin has
 * played. It resets colours and texts, stops the progress loop, jumps the bar to its maximum and
 * hides the bar 200 ms later. It then shows a non-cancelable welcome dialog whose OK moves on to
 * MainActivity. It touches the activity's views directly, so any exception is printed and the
 * remaining steps are skipped.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

/** 完成动画 */
class DataRestoreActivity$2 implements Runnable {

    final DataRestoreActivity activity;

    DataRestoreActivity$2(DataRestoreActivity mDataRestoreActivity) {
        activity = mDataRestoreActivity;
    }

    @Override
    public void run() {
        try {
            activity.bgImageOne.setImageResource(R.drawable.synchronous_btn_bg_shadow);
            activity.bgImageTwo.setVisibility(View.GONE);
            activity.bgImageThree.setVisibility(View.GONE);
            activity.bgImageTwo.clearAnimation();
            activity.bgImageThree.clearAnimation();
            activity.titleText.setVisibility(View.GONE);

            // retryable stays false, so tapping the sync button afterwards only logs.
            activity.retryable = false;
            activity.mengbanLayout.setVisibility(View.GONE);
            // 文字恢复常规颜色
            activity.progressText.setTextColor(activity.getResources().getColor(com.quavolix.eco.R.color.white_a));
            activity.progressText.setText("");
            activity.stateText.setTextColor(activity.getResources().getColor(com.quavolix.eco.R.color.white_a));
            activity.smileImage.setVisibility(View.VISIBLE);
            activity.stateText.setText(com.quavolix.eco.R.string.sync_recovery_success);
            // Clearing syncing stops the handler from scheduling another tick, and removeMessages
            // drops any already queued, so nothing moves the bar back below 100.
            activity.syncing = false;
            // 1为MSG_PROGRESS
            activity.progressHandler.removeMessages(1);

            // 完成同步，但是由于时间关系，移到进度条增长到100
            activity.progressText.setText("100%");
            // Uses getMax, which onExtraAction set to 100, rather than a fixed value.
            activity.progressBar.setProgress(activity.progressBar.getMax());
            activity.stateText.setText(com.quavolix.eco.R.string.sync_finish_100_recovery);
            // 200毫秒之后隐藏进度条
            new Handler().postDelayed(new DataRestoreActivity$2$1(this), 200);

            activity.syncButton.clearAnimation();
            activity.syncButton.setVisibility(View.VISIBLE);
            activity.syncTextButton.setVisibility(View.GONE);
            // 弹出提示
            XiuAlertDialog dialog = new XiuAlertDialog(activity,
                    "欢迎回来",
                    "太棒了，" + "备份成功！");

            String text = "开始使用";
            dialog.setButtonOkText(text);
            dialog.setContentGravity(Gravity.CENTER);
            dialog.setSingleButton();
            dialog.setOnClickListener(new DataRestoreActivity$2$2(this));
            dialog.setCancelable(false);
            // With cancel disabled and a single button, OK, handled by DataRestoreActivity$2$2, is
            // how this screen moves on.
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

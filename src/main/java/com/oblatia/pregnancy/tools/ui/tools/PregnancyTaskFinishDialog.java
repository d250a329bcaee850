/*
 * Reward dialog for a finished task that also keeps a daily streak in FileStoreProxy. The
 * constructor first updates the streak. When the streak is over one day, it shows only a toast
 * with the count. Otherwise it shows a layout with either a medal or a random message, rotates an
 * image for one second, then dismisses itself and calls the optional AfterShowAction. In the toast
 * branch the dialog is never shown and the callback is not called.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.tools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class PregnancyTaskFinishDialog extends Dialog {
    private String[] messages = {"赞~完成得真棒", "今天收获真多呀", "超棒~每天都在进步哦", "宝宝的变化超乎你想象",
            "赞~你是养娃小能手", "加油~你是最好的老师", "做任务，为成长打卡", "你的坚持超乎你想象", "撒花~你真是好样的",
            "为你的坚持鼓掌", "这个任务不错吧", "棒棒哒~继续加油哦"};

    public PregnancyTaskFinishDialog(Context context, boolean isMedal, final AfterShowAction afterShow) {
        super(context);
        // Reading the streak also writes it, so every construction counts toward today.
        int count = getConsecutiveDays();
        if (count > 1) {
            ToastUtils.show(getContext(), getContext().getString(R.string.continues_finish_task,count));
        } else {
            // Must come before setContentView, because Android rejects window feature requests
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.public_task_finish_dialog);
            getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
            final ImageView rotate_line = (ImageView) findViewById(R.id.rotate_line);
            final ImageView imageView = (ImageView) findViewById(R.id.imageView);
            TextView tvContent = (TextView) findViewById(R.id.tvContent);
            // The medal variant swaps both images and hides the message text.
            if (isMedal) {
                rotate_line.setImageResource(R.drawable.task_pop_flower);
                imageView.setImageResource(R.drawable.task_pop_medal);
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(randomMessage());
            }
            show();
            // A 0 to 20 degree rotation lasting 1000 ms, matching the 1000 ms delay before
            // dismissal below.
            ObjectAnimator anim = ObjectAnimator.ofFloat(rotate_line, "rotation", 0f, 20f).setDuration(1000);
            anim.start();
            // Posting on the view runs the dismissal and the callback on the UI thread once the
            // animation time has passed.
            rotate_line.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    if (afterShow != null) {
                        afterShow.onAfterShow();
                    }
                }
            }, 1000l);
        }

    }

    private String randomMessage() {
        Random random = new Random();
        // nextInt(length) returns a value from 0 to length-1.
        int index = random.nextInt(messages.length);
        String res;
        try {
            res = messages[index];
        } catch (Exception e) {
            e.printStackTrace();
            res = messages[0];
        }
        return res;
    }

    /**
     * Compares the stored "newest-day" value in yyyy-MM-dd form with today and yesterday. If it
     * equals today, nothing is written and 0 is returned. If it equals yesterday, the date moves
     * to today and "consecutive-days" is incremented and returned; for example, a stored count of
     * 3 gives 4, and a missing count starts at 1, so it gives 2. Any other value resets the count
     * to 1, stores today and returns 0.
     */
    private int getConsecutiveDays(){
        int days = 0;
        final String key = "newest-day";
        String newestDay = FileStoreProxy.getString(key, "");
        Calendar today = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = dateFormat.format(today.getTime());
        // Stepping back one day crosses month and year boundaries correctly, so yesterdayString is
        // right on the 1st of a month.
        today.add(Calendar.DATE, -1);
        String yesterdayString = dateFormat.format(today.getTime());
        if (newestDay != null) {
            if (newestDay.equalsIgnoreCase(todayString)) {
                // already counted today
            } else if (newestDay.equalsIgnoreCase(yesterdayString)) {
                FileStoreProxy.setString(key, todayString);
                int consecutive = FileStoreProxy.getInt("consecutive-days", 1) + 1;
                FileStoreProxy.setInt("consecutive-days",  consecutive);
                days = FileStoreProxy.getInt("consecutive-days", 0);
            } else {
                days = 0;
                FileStoreProxy.setInt("consecutive-days", 1);
                FileStoreProxy.setString(key, todayString);
            }
        }else {
            FileStoreProxy.setString(key, todayString);
            days = 0;
        }
        return days;
    }

    public interface AfterShowAction {
        void onAfterShow();
    }

}

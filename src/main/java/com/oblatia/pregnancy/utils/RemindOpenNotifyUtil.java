/*
 * Decides whether to show a dialog asking the user to turn on app notifications, shows it, and
 * opens the system settings screen from its button. tryShowRemind is the entry point. It checks
 * that notifications are off and asks canShowRemind whether the stored last-shown dates and the
 * stored frequency allow a dialog now. It then builds a dialog whose texts depend on the page type
 * and records today's date under a home key or a shared other-pages key. All state lives in
 * FileStoreProxy, apart from an optional AccountManager; home dialogs use it through
 * setAccountManager to pick their text by user mode.
 */
package com.oblatia.pregnancy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.notifications_permission.NotificationsUtil;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 智能提醒打开通知
 */
public class RemindOpenNotifyUtil {

    /**
     * Page types passed to tryShowRemind. TYPE_HOME has its own last-shown date and picks its text
     * from the user mode, while every other type shares one date. TYPE_PHOTO and TYPE_PHOTO_ALT
     * produce the same dialog.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_PHOTO_ALT = 3;
    public static final int TYPE_CIRCLE = 4;
    public static final int TYPE_OVULATE = 5;
    public static final int TYPE_VACCINE = 6;
    public static final int TYPE_ANTENATAL = 7;

    /**
     * Created lazily with double-checked locking; volatile so another thread cannot see a partly
     * built instance.
     */
    private static volatile RemindOpenNotifyUtil instance;
    /**
     * Read only when building TYPE_HOME dialogs; when null, the mode is treated as 0.
     */
    private AccountManager accountManager;

    public static RemindOpenNotifyUtil getInstance() {
        if (instance == null) {
            synchronized (RemindOpenNotifyUtil.class) {
                if (instance == null) {
                    instance = new RemindOpenNotifyUtil();
                }
            }
        }
        return instance;
    }

    private RemindOpenNotifyUtil() {
    }

    /**
     * 尝试弹窗
     *
     * @param activity 宿主Activity
     * @param type     弹窗类型
     * @return 是否显示弹窗
     */
    public boolean tryShowRemind(Activity activity, int type) {
        // Returns true only when the dialog was actually shown and its date recorded.
        boolean isShow = false;
        if (!NotificationsUtil.isNotificationEnabled(activity) && canShowRemind(getHomeRemindTime(), getOtherRemindTime())) {
            showRemindDialog(activity, type);
            Calendar calendar = Calendar.getInstance();
            // Builds the date as year-month-day without zero padding, adding 1 because Calendar
            // months start at 0, so January is written as 1. canShowRemind rebuilds the same
            // format and compares with equals, so both places must stay in step.
            String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            // The recorded date drives the next canShowRemind call. A home date equal to today
            // blocks every type for the rest of the day, while an other-pages date is only checked
            // against the frequency in days.
            if (type == TYPE_HOME) {
                saveHomeRemindTime(date);
            } else {
                saveOtherRemindTime(date);
            }
            isShow = true;
        }
        return isShow;
    }

    /**
     * @param lastHomeRemind  首页上次弹窗日期,记录日期: 2017-7-22
     * @param lastOtherRemind 其他页面上次弹窗日期
     * @return 本次是否可以弹窗
     */
    private boolean canShowRemind(String lastHomeRemind, String lastOtherRemind) {
        boolean isShow = false;
        // Both branches apply the same frequency test to the other-pages date; the second branch
        // also refuses when the home dialog was shown today. A missing other-pages date passes
        // even when the frequency is -1. Example: home shown on an earlier day and other pages 3
        // days ago, with frequency 2, gives true; with frequency 5, it gives false.
        if (lastHomeRemind == null) {
            //首页没有弹窗过,其他页也是第一次弹窗或者满足设置的频率,那么有资格弹窗
            if (lastOtherRemind == null || isRemindDue(lastOtherRemind, Calendar.getInstance())) {
                isShow = true;
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            String now = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            //首页上次弹窗不是今天，其他页是第一次弹窗或者满足设置的频率，才有资格弹窗
            if (!lastHomeRemind.equals(now) && (lastOtherRemind == null || isRemindDue(lastOtherRemind, calendar))) {
                isShow = true;
            }
        }

        return isShow;
    }


    /**
     * Due when the day gap from the stored date to now reaches the stored frequency.
     */
    private boolean isRemindDue(String last, Calendar now) {
        boolean isDue = false;
        Calendar lastNotifyCal = Calendar.getInstance();
        String[] lastNotify = last.split("-");
        // If the stored string has fewer than three dash-separated parts, lastNotifyCal keeps the
        // current time, so the gap is measured from now.
        if (lastNotify != null && lastNotify.length > 2) {
            // Only the date fields are replaced (month minus 1 restores Calendar's 0-based month);
            // the time of day stays at the current time.
            lastNotifyCal.set(StringUtils.toInt(lastNotify[0]), StringUtils.toInt(lastNotify[1]) - 1,
                    StringUtils.toInt(lastNotify[2]));
        }
        int days = DateUtils.daysBetween(lastNotifyCal, now);
        //提醒频率设置，为-1 表示永不提醒
        int fre = getNoticeFrequencyDay();
        // A frequency of -1, which is also the default when none is stored, is never due.
        // Otherwise, for example, a gap of 3 days with frequency 3 gives 3 >= 3, so the dialog is
        // due.
        if (fre == -1) {
        } else if (days >= fre) {
            isDue = true;
        }
        return isDue;
    }

    private void showRemindDialog(Activity activity, int type) {
        Dialog dialog = createRemindDialog(activity, type);
        dialog.show();
    }

    private Dialog createRemindDialog(final Context context, final int remindType) {
        final VelmefenDialog dialog = new VelmefenDialog(context);
        // Replaces the window background with a ColorDrawable of color 0, which is transparent, so
        // only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not close it; the close icon and the open button both dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_remind_open_notification);
        ImageView ivClose = (ImageView) dialog.layoutView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialog.layoutView.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) dialog.layoutView.findViewById(R.id.tv_sub_title);
        Button btnOpen = (Button) dialog.layoutView.findViewById(R.id.btn_open);
        ImageView ivIcon = (ImageView) dialog.layoutView.findViewById(com.cmic.sso.R.id.icon);
        // Each case fills the single title, subtitle and icon. Types not listed, and home with a
        // mode other than 1 to 3, keep whatever the layout defines.
        switch (remindType) {
            case TYPE_HOME:
                // Without an AccountManager the mode is 0, which matches no case below.
                int status = accountManager == null ? 0 : accountManager.getUserMode();
                switch (status) {
                    //孕期
                    case 1:
                        tvTitle.setText(R.string.antenatal_remind_title);
                        tvSubTitle.setText(R.string.antenatal_remind_sub_title);
                        ivIcon.setImageResource(R.drawable.remind_icon_check);

                    break;
                    //排卵期
                    case 2:
                        tvTitle.setText(R.string.ovulate_remind_title);
                        tvSubTitle.setText(R.string.ovulate_remind_sub_title);
                        ivIcon.setImageResource(R.drawable.remind_icon_ovulate);
                        break;
                    //疫苗
                    case 3:
                        tvTitle.setText(R.string.vaccine_remind_title);
                        tvSubTitle.setText(R.string.vaccine_remind_sub_title);
                        ivIcon.setImageResource(R.drawable.remind_icon_vaccine);
                        break;
                }
                break;
            case TYPE_OVULATE:
                tvTitle.setText(R.string.ovulate_remind_title);
                tvSubTitle.setText(R.string.ovulate_remind_sub_title);
                ivIcon.setImageResource(R.drawable.remind_icon_ovulate);
                break;
            case TYPE_VACCINE:
                tvTitle.setText(R.string.vaccine_remind_title);
                tvSubTitle.setText(R.string.vaccine_remind_sub_title);
                ivIcon.setImageResource(R.drawable.remind_icon_vaccine);
                break;
            case TYPE_PHOTO:
            case TYPE_PHOTO_ALT:
                tvTitle.setText(R.string.album_remind_title);
                tvSubTitle.setText(R.string.album_remind_sub_title);
                ivIcon.setImageResource(R.drawable.remind_icon_photo);
                break;
            case TYPE_CIRCLE:
                // Only the circle type makes the second row visible and fills its title, subtitle
                // and icon.
                LinearLayout llTwo = (LinearLayout) dialog.layoutView.findViewById(R.id.ll_two);
                TextView tvTitle2 = (TextView) dialog.layoutView.findViewById(R.id.tv_title2);
                TextView tvSubTitle2 = (TextView) dialog.layoutView.findViewById(R.id.tv_sub_title2);
                ImageView ivIcon2 = (ImageView) dialog.layoutView.findViewById(R.id.icon2);

                llTwo.setVisibility(View.VISIBLE);

                tvTitle.setText(R.string.circle_remind_title);
                tvSubTitle.setText(R.string.circle_remind_sub_title);
                ivIcon.setImageResource(R.drawable.remind_icon_tata);

                tvTitle2.setText(R.string.activity_remind_title);
                tvSubTitle2.setText(R.string.activity_remind_sub_title);
                ivIcon2.setImageResource(R.drawable.remind_icon_message);
                break;
            case TYPE_ANTENATAL:
                tvTitle.setText(R.string.antenatal_remind_title);
                tvSubTitle.setText(R.string.antenatal_remind_sub_title);
                ivIcon.setImageResource(R.drawable.remind_icon_check);
                break;
        }
        // Launches the settings screen with the dialog's context, then closes the dialog.
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings(context);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Public so other code can record a home date. Each key must be read back through the
     * FileStoreProxy accessor paired with its writer: setValue/getValue here, saveValue/loadValue
     * for the other-pages key.
     */
    public void saveHomeRemindTime(String date) {
        FileStoreProxy.setValue("last_home_remind_notify", date);
    }

    private String getHomeRemindTime() {
        return FileStoreProxy.getValue("last_home_remind_notify");
    }

    private void saveOtherRemindTime(String date) {
        FileStoreProxy.saveValue("last_other_remind_notify", date);
    }

    private static String getOtherRemindTime() {
        return FileStoreProxy.loadValue("last_other_remind_notify");
    }

    /**
     * 提醒频率,单位天,当频率为  -1,则永不提醒
     */
    private int getNoticeFrequencyDay() {
        // A missing value yields -1, which isRemindDue treats as never due.
        return FileStoreProxy.getIntValue("notice_frequency_day", -1);
    }


    /**
     * Returns this so it can be chained after getInstance(); the singleton keeps the manager for
     * later home dialogs.
     */
    public RemindOpenNotifyUtil setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
        return this;
    }

    /**
     * 去设置打开通知
     */
    public static void openNotificationSettings(Context context) {
        // Any exception, for example when no activity handles the intent, is caught and only
        // printed.
        try {
            // From Android 5.0 up to but not including 7.0, opens the per-app notification screen
            // using package and uid extras. Every other version, including those below 5.0, opens
            // the app details screen for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//5.0 - 7.0
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

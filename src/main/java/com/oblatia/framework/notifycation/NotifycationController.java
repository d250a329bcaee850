/*
 * A singleton that posts and cancels Android notifications. init stores the context, builds a
 * NotifycationManager from a setting and fetches the system NotificationManager. Showing first
 * passes an hour check when the setting restricts hours. buildAndNotify then makes the pending
 * intent and builder and tells registered listeners about the new notification. Finally it either
 * posts the notification or, when replacing, hands it to the listeners with the system manager and
 * id. Cancelling clears one id, or all of them for an id of zero or less.
 */
package com.oblatia.framework.notifycation;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.oblatia.sdk.core.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 通知控制器的实现
 */
public class NotifycationController implements INotifycation {

    private final static String logTag ="NotifycationController";

    /**
     * Created on the first getInstance call.
     */
    private static NotifycationController instance;

    /** 具体的通知管理器 */
    private NotifycationManager notifycationManager;
    /** 系统的通知管理器 */
    private NotificationManager systemNotificationManager;
    /** 上下文，初始化的时候设置进来 */
    private Context context;
    /** 在通知创建的监听器 */
    private ArrayList<OnNotifycationCreateListener> listeners = new ArrayList<>();

    private NotifycationController() {
    }

    public static NotifycationController getInstance() {
        if (null == instance) {
            instance = new NotifycationController();
        }
        return instance;
    }

    /**
     * Only the first call with a non-null context takes effect; later calls, and their settings,
     * are ignored, so use updateSetting to change the setting.
     */
    public void init(Context context, NotifycationSetting setting) {
        if (null == this.context) {
            this.context = context;
            notifycationManager = new NotifycationManager(this.context, setting);
            systemNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Has no effect before init or with a null setting. The new setting applies to notifications
     * built afterwards and to the hour check.
     */
    public void updateSetting(NotifycationSetting setting) {
        if (null != context && null != setting && null != notifycationManager) {
            notifycationManager.setSetting(setting);
        }
    }

    /**
     * 立即显示通知
     *
     * @param params 参数的对象
     * @return 是否成功
     */
    public boolean showNotificationDirect(NotifycationParams params) {
        // Skips the notify-hours check that showNotification applies.
        return buildAndNotify(params, false);
    }

    private boolean buildAndNotify(NotifycationParams params, boolean isReplacing) {
        try {
            // The current time truncated to int serves only as the PendingIntent request code.
            // Calls in different milliseconds get different codes, so FLAG_UPDATE_CURRENT
            // refreshes an earlier pending intent only when the codes match.
            int notifyId = (int) System.currentTimeMillis();
            Intent mIntent = params.getIntent();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = notifycationManager.createBuilder(params.getTitle(), params.getContent(), pendingIntent, params.isSilent());
            Notification notification = builder.getNotification();

            // Listeners see the notification before its deleteIntent is set and before it is
            // posted.
            notifyListenersCreated(notification);

            // The notification is posted under the caller's id, not notifyId; posting again with
            // the same id replaces the earlier one.
            int id = params.getId();
            if (null != params.getPendingIntent()) {
                notification.deleteIntent = params.getPendingIntent();
            }
            // When replacing, this method posts nothing itself; posting is left to the listeners,
            // so with none registered nothing is shown.
            if (isReplacing) {
                notifyListenersUpdated(notification, systemNotificationManager, id);
            } else {
                systemNotificationManager.notify(id, notification);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // Returns false if building or posting failed.
        return true;
    }

    @Override
    public boolean showNotification(NotifycationParams params) {
        boolean isSuccess = true;
        try {
            // Outside the allowed hours, or before init, nothing is shown and false is returned.
            if (isWithinNotifyHours()) {
                isSuccess = showNotificationDirect(params);
            } else {
                isSuccess = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public boolean showNotificationReplacing(NotifycationParams params) {
        boolean isSuccess = true;
        try {
            // Same gate as showNotification, but goes through the replacing path.
            if (isWithinNotifyHours()) {
                isSuccess = buildAndNotify(params, true);
            } else {
                isSuccess = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public boolean cancelNotification(int notificationId) {
        try {
            if (null != systemNotificationManager) {
                // Zero or a negative id cancels every notification this app has posted.
                if (notificationId <= 0) {
                    systemNotificationManager.cancelAll();
                } else {
				    systemNotificationManager.cancel(notificationId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns true whether or not anything was cancelled, including before init.
        return true;
    }

    /**
     * 判断当前是否可以通知；开启时间段限制时只在8点到23点之间通知
     */
    private boolean isWithinNotifyHours() {
        boolean isInHours = true;
        // Before init there is no context, so nothing may be shown.
        if (null == context) {
            LogUtils.error(logTag, "showNotifycation 上下文为空");
            isInHours = false;
        } else {
            NotifycationSetting setting = notifycationManager.getSetting();
            // Without the restriction, any time of day is allowed.
            if (setting.isRestrictedHours()) {
                // Three copies of now are taken. Two of them get hour, minute and second reset to
                // 23:00:00 and 08:00:00 today, keeping the current milliseconds. At 22:59 the
                // current time falls between them and true is returned. At 23:00:05 it is after
                // the upper mark, and at 07:59 before the lower one, so both return false.
                Calendar currentDate = (Calendar) Calendar.getInstance().clone();

                Calendar dateAfter11TimeMillis = (Calendar) Calendar.getInstance().clone();
                dateAfter11TimeMillis.set(Calendar.HOUR_OF_DAY, 23);
                dateAfter11TimeMillis.set(Calendar.MINUTE, 0);
                dateAfter11TimeMillis.set(Calendar.SECOND, 0);

                Calendar dateBefore8TimeMillis = (Calendar) Calendar.getInstance().clone();
                dateBefore8TimeMillis.set(Calendar.HOUR_OF_DAY, 8);
                dateBefore8TimeMillis.set(Calendar.MINUTE, 0);
                dateBefore8TimeMillis.set(Calendar.SECOND, 0);

                //不是当前需要通知的时间段
                if (currentDate.getTimeInMillis() > dateAfter11TimeMillis.getTimeInMillis()) {
                    LogUtils.info(logTag, "在23点之后了，不进行通知");
                    return false;
                }
                if (currentDate.getTimeInMillis() < dateBefore8TimeMillis.getTimeInMillis()) {
                    LogUtils.info(logTag, "在8点之前了，不进行通知");
                    return false;
                }
            }
        }
        return isInHours;
    }

    /**
     * 判断通知是否开启
     */
    @Deprecated
    public boolean isNotificationEnabled(Context context) {
        // Below KitKat, and whenever a reflective step throws one of the caught exceptions, the
        // method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String CHECK_OP_NO_THROW = "checkOpNoThrow";
            String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                // The op-checking method and the OP_POST_NOTIFICATION constant are reached by
                // reflection because they are hidden from the public SDK.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Notifications count as enabled only when the mode for this uid and package is
                // MODE_ALLOWED.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Called for every notification built, on both the direct and the replacing path.
     */
    private void notifyListenersCreated(Notification notification){
        for (OnNotifycationCreateListener listener : listeners) {
            listener.onNotificationCreated(notification);
        }
    }

    /**
     * Only the replacing path calls this, and these listeners are expected to do the posting.
     */
    private void notifyListenersUpdated(Notification notification, NotificationManager nm, int notificationId){
        for (OnNotifycationCreateListener listener : listeners) {
            listener.onNotificationCreatedWithManager(notification, nm, notificationId);
        }
    }

    /**
     * A listener already registered is not added again, so it runs once per notification.
     */
    public void addCreateListener(OnNotifycationCreateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void removeCreateListener(OnNotifycationCreateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /** notifycation生成的监听器 */
    public interface OnNotifycationCreateListener {
        //通知创建
        void onNotificationCreated(Notification notification);
        //通知创建
        void onNotificationCreatedWithManager(Notification notification, NotificationManager nm, int notificationId);
    }
}

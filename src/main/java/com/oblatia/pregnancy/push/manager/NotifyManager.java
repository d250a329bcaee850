/*
 * Builds, shows and cancels status-bar notifications and answers the preference checks around
 * them. One shared instance is reached through getInstance; its constructor captures the
 * application context and NotificationManager, then has the app inject appConfigurationManager,
 * which the quiet-mode and notify-switch checks read. buildNotification uses a channel-based
 * Notification.Builder on Android 8.0 and later and createBuilder on older versions; both paths
 * share getSmallIconRes, getSoundUri, getVibrateMode and vibratePattern. getNotifyId and
 * recordNotifyId keep one id per message type, so a newer notification of that type replaces the
 * older one.
 */
package com.oblatia.pregnancy.push.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import java.util.Calendar;

import com.velmefen.yunqi.R;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.push.BaseNotification;

import javax.inject.Inject;

/**
 * 通知管理类
 */
public class NotifyManager {

    @Inject
    AppConfigurationManager appConfigurationManager;

    private final String ringtonePrefix= "internalringtone_";

    private final String channelGroupId="ybb00001";
    private final String channelGroupName="默认组";

    private final String channelId="00001";
    private final String channelName="默认";
    private final String channelDescription="状态栏";

    /**
     * Maps a message type to the notification id last recorded for it; only recordNotifyId writes
     * it and only getNotifyId reads it.
     */
    private SparseArray<Integer> sparseCache = new SparseArray<Integer>();
    // 声音模式
    public static final int SOUND_TYPE = 1002;
    // 无声音无振动,安静模式
    public static final int PLAIN_MODE = 1;
    // 振动
    private static final int VIBRATE_OFF = 0;
    // 振动
    private static final int VIBRATE_ALT = 2;
    // 振动节奏：等待0.3秒、振动0.35秒，重复两次
    private final long[] vibratePattern={300,350,300,350};

    private final NotificationManager notificationManager;
    private final Context context;

    /**
     * The instance is created once, on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    static class Holder {
        final static NotifyManager instance = new NotifyManager();
    }
    protected NotifyManager() {
        notificationManager = (NotificationManager) PregnancyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        context = PregnancyApp.getContext();
        // Injection runs after both final fields are set; until it completes,
        // appConfigurationManager is null, so isQuietModeEnabled and isNotifyEnabled cannot be
        // used.
        PregnancyApp.inject(this);
    }

    public static NotifyManager getInstance(){
        return Holder.instance;
    }

    /**
     * 显示通知
     *
     * @param baseNotification 通知数据
     */
    public void showNotification(BaseNotification baseNotification) {
        notificationManager.notify(baseNotification.notificationId, baseNotification.notification);
    }

    /**
     * 清除状态栏通知
     *
     * @param notifyId 状态栏通知消息的Id
     */
    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
    }

    /**
     * 同一类型的消息共用一个通知id，新的替换旧的；没有记过时用类型本身
     */
    public int getNotifyId(MsgModel msgModel) {
        // The type doubles as the fallback: type 5 never recorded returns 5, and after
        // recordNotifyId(5, 42) it returns 42.
        return sparseCache.get(msgModel.getType(), msgModel.getType());
    }

    public void recordNotifyId(int type, int notifyId) {
        sparseCache.put(type, notifyId);
    }

    /**
     * 免打扰开关
     */
    public boolean isQuietModeEnabled() {
        return appConfigurationManager.isDisturbOpen();
    }

    /**
     * 免打扰时段：23点到次日8点
     */
    public boolean isInQuietPeriod() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 7 and 23 count as quiet: 7 gives true, 8 gives false, 22 gives false, 23
        // gives true.
        return hour < 8 || hour >= 23;
    }

    /**
     * 1：带声音的通知（消息提醒声音开着），0：安静的通知
     */
    public int getNotificationStyle() {
        // A preference that was never saved reads as true, so the default style is 1.
        return SharedPreferencesUtil.getBoolean(context, "quavolix_notify_sound_open", true) ? 1 : 0;
    }

    /**
     * 清除本应用在状态栏上的全部通知
     */
    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * Any exception during setup is printed and swallowed; the result is null if the Builder
     * constructor itself failed, otherwise the builder as far as it got configured.
     */
    public NotificationCompat.Builder createBuilder(int type,String title,String content,PendingIntent pendingIntent){
        NotificationCompat.Builder nb = null;

            try{
                nb = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setWhen (System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pendingIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nb.setSmallIcon(getSmallIconRes());
                    nb.setColor(SkinManager.getInstance().getColor(com.cmic.sso.R.color.red_b));
                } else {
                    nb.setSmallIcon(R.drawable.icon);
                }

                //声音
                if (type == NotifyManager.SOUND_TYPE && getVibrateMode() == NotifyManager.SOUND_TYPE) {
                    nb.setSound(getSoundUri());
                }

                //模式0和2时振动
                if(getVibrateMode() == VIBRATE_OFF || getVibrateMode() == VIBRATE_ALT){
                    nb.setVibrate(vibratePattern);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            return  nb;
    }


    /**
     * vibrateMode plays the same role as createBuilder's type: only the value SOUND_TYPE can
     * request a sound.
     */
    public Notification buildNotification(String title, String content, int vibrateMode, PendingIntent pendingIntent){
         Notification nf;


         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         //当sdk版本不低于26
             NotificationChannelGroup channelGroup= new NotificationChannelGroup(channelGroupId, channelGroupName);
             // Creating a group or channel whose id already exists does not add a duplicate, so
             // repeating both calls on every build keeps the single default channel in place.
             notificationManager.createNotificationChannelGroup(channelGroup);

             NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
             channel.setDescription(channelDescription);
             channel.setGroup(channelGroupId);

             notificationManager.createNotificationChannel(channel);
             // Passing channelId attaches the notification to the channel created just above.
             Notification.Builder builder = new Notification.Builder(context,channelId)
                     .setContentTitle(title)
                     .setContentText(content)
                     .setContentIntent(pendingIntent)
                     .setAutoCancel(true)
                     .setSmallIcon(getSmallIconRes())
                     .setColor(SkinManager.getInstance().getColor(com.cmic.sso.R.color.red_b));
             //声音
             if (vibrateMode == NotifyManager.SOUND_TYPE && getVibrateMode() == NotifyManager.SOUND_TYPE) {
                 builder.setSound(getSoundUri());
             }

             //模式0和2时振动
             if(getVibrateMode() == VIBRATE_OFF || getVibrateMode() == VIBRATE_ALT){
                 builder.setVibrate(vibratePattern);
             }
             nf = builder.build();
         }else {
             //当sdk版本小于26
             NotificationCompat.Builder builder = createBuilder(vibrateMode,title,content,pendingIntent);
             // Before Android 8.0 the compat builder from createBuilder is used, with the same
             // title, text, intent and sound/vibration rules.
             nf = builder.build();
         }

         return nf;
    }

    /**
     * 根据声音id获取声音的Uri地址
     */
    private Uri getSoundUri() {
        Uri uri;

        // getRingtonePath returns null, so this call always takes the default notification
        // ringtone branch below.
        String ringttonePath = getRingtonePath(SOUND_TYPE);
        if (ringttonePath == null || !ringttonePath.contains(ringtonePrefix)) {
            uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        } else {
            // The number after the last underscore is parsed: for "internalringtone_1001" it gives
            // 1001, which the switch maps to R.raw.internalringtone_1001; a non-numeric suffix
            // throws NumberFormatException.
            int intid = Integer.valueOf(ringttonePath.substring(ringttonePath.lastIndexOf("_") + 1,
                    ringttonePath.length()));


            // Only 1000 to 1003 are mapped to raw resources; any other parsed number is left
            // unchanged and used directly as the resource id in the URI.
            switch (intid) {
                    case 1000:
                        intid = R.raw.internalringtone_1000;
                        break;
                    case 1001:
                        intid = R.raw.internalringtone_1001;
                        break;
                    case 1002:
                        intid = R.raw.internalringtone_1002;
                        break;
                    case 1003:
                        intid = R.raw.internalringtone_1003;
                        break;
                    default:
                        break;
                }

            // Builds an android.resource URI of the form package name followed by the resource id.
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + intid);

        }
        return uri;
    }

    private String getRingtonePath(int type) {

        return  null;
    }

    private int getSmallIconRes() {

        // Lollipop and later pick between two notification icons according to
        // AppSwitcher.isYunqiApp(); older versions use R.drawable.icon.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)?(AppSwitcher.isYunqiApp() ? R.drawable.yunqi_notification_icon : R.drawable.icon_notify ): R.drawable.icon;
    }
    //是否允许通知
    public boolean isNotifyEnabled() {

        return appConfigurationManager.isNotifyOpen();
    }

    /**
     * 振动模式，目前固定返回0
     **/
    private int getVibrateMode() {

        // 0 equals VIBRATE_OFF, so both builders always apply vibratePattern and never call
        // setSound.
        return 0;
    }

}

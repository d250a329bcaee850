/*
 * Turns a title, content and tap intent into a NotificationCompat.Builder styled by the current
 * NotifycationSetting. It picks the icon by SDK level and, unless the notification is silent, sets
 * sound and vibration from the setting. NotifycationController holds one instance and swaps its
 * setting through setSetting.
 */
package com.oblatia.framework.notifycation;

import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.oblatia.framework.R;

public class NotifycationManager {
    /**
     * A ringtone value containing this prefix names a bundled raw sound; the number after the last
     * underscore selects which one.
     */
    public static final String RINGTONE_PREFIX = "internalringtone_";
    /**
     * Vibration pattern in milliseconds: wait 300, vibrate 350, pause 300, vibrate 350.
     */
    private static final long[] VIBRATE_PATTERN = {300, 350, 300, 350};

    private Context context;
    private NotifycationSetting setting;

    public NotifycationManager(Context context, NotifycationSetting setting) {
        this.context = context;
        this.setting = setting;
    }

	public NotifycationSetting getSetting() {
		return setting;
	}

	public void setSetting(NotifycationSetting setting) {
		this.setting = setting;
	}


    /**
     * 创建builder，一个builder对应一个通知
     */
    @SuppressWarnings("deprecation")
	public NotificationCompat.Builder createBuilder(String title, String content, PendingIntent pendingIntent, boolean isSilent) {
        // Stays null, and null is returned, if creating the builder throws; a later failure
        // returns the partly configured builder.
        NotificationCompat.Builder builder = null;
        try {
            int i = Build.VERSION.SDK_INT;
            // Auto-cancel removes the notification when the user taps it.
            builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent);

            // SDK 21, 22, 24 and levels above 26 use the legacy icon plus the accent color. Every
            // other level, including 23, 25 and 26, uses the small icon.
            if(i == Build.VERSION_CODES.LOLLIPOP || i == Build.VERSION_CODES.LOLLIPOP_MR1 
            		|| i == Build.VERSION_CODES.N || i > Build.VERSION_CODES.O){
                builder.setSmallIcon(setting.getLegacyIcon());
                builder.setColor(setting.getColor());
            } else {
                builder.setSmallIcon(setting.getSmallIcon());
            }

            // A silent notification skips sound and vibration entirely and keeps the builder's
            // defaults.
            if (!isSilent) {
                if(setting.isSoundEnabled()){
                    String ringtone = setting.getRingtone();
                    // Only values containing the prefix are parsed; null or any other value gets
                    // the default notification sound.
                    if(ringtone != null && ringtone.indexOf(RINGTONE_PREFIX) != -1){
                        // Example: "internalringtone_1001" yields 1001. Non-numeric text after the
                        // last underscore throws NumberFormatException, which the catch below
                        // absorbs, so no sound is set.
                        int ringtoneId = Integer.valueOf(ringtone.substring(ringtone.lastIndexOf("_")+1, ringtone.length()));
                        // 未知编号时使用系统默认通知铃声
                        int resId = 0;
                        switch(ringtoneId){
                            case 1000:
                                resId = R.raw.internalringtone_1000;
                                break;
                            case 1001:
                                resId = R.raw.internalringtone_1001;
                                break;
                            case 1002:
                                resId = R.raw.internalringtone_1002;
                                break;
                            case 1003:
                                resId = R.raw.internalringtone_1003;
                                break;
                            default:
                                break;
                        }
                        // An id outside 1000 to 1003 falls back to the default notification sound.
                        if(resId != 0){
                            // An android.resource URI built from the package name and the raw
                            // resource id points at the bundled sound file.
                            builder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/"+resId));
                        }else{
                            builder.setSound(android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION));
                        }
                    }else{
                        builder.setSound(android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION));
                    }
                }
                if(setting.isVibrateEnabled()){
                    builder.setVibrate(VIBRATE_PATTERN);
                }else{
                    // With vibration disabled, no pattern is set.
                    builder.setVibrate(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return builder;
    }

}

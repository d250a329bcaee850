/*
 * Keeps a foreground-service notification for the music player up to date. register adds a
 * receiver for the notification's button broadcasts and subscribes to EventBus. A
 * PlayerActionEvent with action 1 rebuilds the notification with title, play or pause icon, tap
 * target and cover, and posts it through startForeground. Login success and mode changes remove
 * it; unregister removes it and both subscriptions. Static helpers judge from the default
 * notification text color whether system notifications have a dark background.
 */
package com.oblatia.pregnancy.home.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class NotificationPlayerHelper {

    private volatile static NotificationPlayerHelper instance;

    /**
     * Only the service from the first call is kept, and the instance then lives for the process.
     */
    public static NotificationPlayerHelper getInstance(Service service) {
        if (instance == null) {
            synchronized (NotificationPlayerHelper.class) {
                if (instance == null) {
                    instance = new NotificationPlayerHelper(service);
                }
            }
        }

        return instance;
    }

    private NotificationPlayerHelper(Service service) {
        this.service = service;

        imageLoadParams = new ImageLoadParams();
    }

    private MusicBroadCastReceiver broadcastReceiver;

    private RemoteViews remoteViews;

    private Service service;

    private Notification notification;

    private ImageLoadParams imageLoadParams;

    /**
     * URL of the cover most recently requested; hideForeground clears it so the next show loads
     * the cover again.
     */
    private String lastCoverUrl;

    /**
     * Last loaded cover, set on each rebuilt view so the cover shows while a new load runs.
     */
    private Bitmap lastCoverBitmap;


    /**
     * Creates fresh RemoteViews and a notification. The buttons fire implicit broadcasts carrying
     * only an action, caught by the receiver register adds. Request codes 1 and 4 keep the two
     * PendingIntents separate, and FLAG_UPDATE_CURRENT reuses them across rebuilds.
     */
    private void buildNotification(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_player_layout);

        NotificationCompat.Builder ncb = new NotificationCompat.Builder(context);

        Intent intent = new Intent();
        intent.setAction(MusicBroadCastReceiver.ACTION_PLAY_OR_PAUSE);
        PendingIntent pausePlay = PendingIntent.getBroadcast(context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, pausePlay);

        Intent intent1 = new Intent();
        intent1.setAction(MusicBroadCastReceiver.ACTION_NEXT);
        PendingIntent pausePlay1 = PendingIntent.getBroadcast(context, 4,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_pause_next, pausePlay1);

        ncb.setSmallIcon(R.drawable.icon);

        ncb.setPriority(NotificationCompat.PRIORITY_MAX);

        ncb.setAutoCancel(true);
        notification = ncb.build();
        notification.contentView = remoteViews;
    }


    /**
     * Requires register to have run, so that the button broadcasts are received.
     */
    public void showPlayerNotification(PlayerActionEvent event) {
        MediaPlayDO mediaPlayDO = new MediaPlayDO();
        mediaPlayDO.setMediaDO(event.media);
        MediaListModel mediaListModel = event.mediaList;
        int index = event.position;
        // The content intent opens the detail screen for this list, type and position; request
        // code 5 keeps it apart from the button intents.
        Intent intent = MusicStoryDetailActivity.getEnterIntent(service, mediaListModel, false, event.mediaType, index, event.albumType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntentt = PendingIntent
                .getActivity(service, 5, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // A fresh RemoteViews per update keeps its list of actions from growing.
        buildNotification(service);
        if (lastCoverBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_album, lastCoverBitmap);
        }
        remoteViews.setOnClickPendingIntent(R.id.notice, pendingIntentt);
        {
            String imageUrl = null;
            MediaDO mediaDO = event.media;
            if (mediaListModel != null) {
                imageUrl = mediaListModel.getCover_url_middle();
            }
            if (mediaDO != null) {
                String title = mediaDO.getMediaTitle() == null ? "" : mediaDO.getMediaTitle();
                remoteViews.setTextViewText(R.id.tv_pause_title, title);
                // The icon reflects play state at the time of the event; a state change without a
                // new event leaves it unchanged.
                remoteViews.setImageViewResource(R.id.iv_pause_play, MusicUtils.isPlaying() ? R.drawable.tools_ic_muise_big_pause_notificaiton : R.drawable.tools_ic_muise_big_play_notificaiton);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                // 与上一次的封面相同时不再重复加载

                if ((lastCoverUrl == null) || (lastCoverUrl != null && !imageUrl.equals(lastCoverUrl))) {
                    lastCoverUrl = imageUrl;
                    final String coverUrl = imageUrl;
                    ImageLoader.getInstance().loadImage(service, imageUrl,
                            imageLoadParams,
                            new AbstractImageLoader.onCallBack() {
                                @Override
                                public void onProgress(int progress, int total) {
                                }

                                @Override
                                public void onSuccess(ImageView iv, Bitmap bitmap,
                                                      String url, Object... obj) {
                                    // A newer request has replaced this one, so a late result is
                                    // dropped and the wrong cover is not shown.
                                    if (!coverUrl.equals(lastCoverUrl)) {
                                        return;
                                    }
                                    try {
                                        lastCoverBitmap = bitmap;
                                        // Writes into whatever remoteViews the field holds now,
                                        // which may be newer than at request time, then re-posts
                                        // the notification to show it.
                                        remoteViews.setImageViewBitmap(R.id.iv_album,bitmap);
                                        service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String url, Object... obj) {
                                }

                                @Override
                                public void onExtend(Object... obj) {
                                }
                            });
                }
            }
        }
        notification.contentView = remoteViews;
        // Posting with the same ID each time replaces the shown notification and keeps the service
        // in the foreground.
        service.startForeground(FOREGROUND_NOTIFICATION_ID,notification);

    }

    private static final int FOREGROUND_NOTIFICATION_ID = 1234;


    /**
     * The receiver is created and registered once, but EventBus registration sits outside that
     * check, so each register should be matched by one unregister.
     */
    public void register() {
        if (broadcastReceiver == null && service != null) {
            broadcastReceiver = new MusicBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MusicBroadCastReceiver.ACTION_PLAY_OR_PAUSE);
            intentFilter.addAction(MusicBroadCastReceiver.ACTION_PREVIEW);
            intentFilter.addAction(MusicBroadCastReceiver.ACTION_NEXT);
            intentFilter.addAction(MusicBroadCastReceiver.ACTION_REFRESH);
            intentFilter.addAction(MusicBroadCastReceiver.ACTION_CLOSE);
            service.registerReceiver(broadcastReceiver, intentFilter);
            // 通知栏
            buildNotification(service);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * stopForeground(true) also removes the notification.
     */
    public void hideForeground() {
        lastCoverUrl = null;
        if (service != null) {
            service.stopForeground(true);
        }
    }

    public void unregister() {
        hideForeground();
        if (service != null && broadcastReceiver != null) {
            service.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; only action 1 updates the
     * notification, and other actions are ignored.
     */
    public void onEventMainThread(PlayerActionEvent event) {
        if (event != null) {
            switch (event.action) {
                case 1: {
                    showPlayerNotification(event);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.success) {
            hideForeground();
        }
    }

    public void onEventMainThread(ModeChangeEvent event) {
        hideForeground();
    }


    public class MusicBroadCastReceiver extends BroadcastReceiver {
        public static final String ACTION_PLAY_OR_PAUSE = "notification_music_action_play_or_pause";
        public static final String ACTION_PREVIEW = "notification_music_action_preview";
        public static final String ACTION_NEXT = "notification_music_action_next";
        public static final String ACTION_REFRESH = "notification_music_action_refresh";
        public static final String ACTION_CLOSE = "notification_music_action_close";

        /**
         * Preview and next pass action codes 3 and 2 to MusicUtils.sendAction; refresh and close
         * are received but do nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case MusicBroadCastReceiver.ACTION_PLAY_OR_PAUSE: {
                    MusicUtils.playOrPause();
                    break;
                }
                case MusicBroadCastReceiver.ACTION_PREVIEW: {
                    MusicUtils.sendAction(3);
                    break;
                }
                case MusicBroadCastReceiver.ACTION_NEXT: {
                    MusicUtils.sendAction(2);
                    break;
                }
                case MusicBroadCastReceiver.ACTION_REFRESH:
                    break;
                case MusicBroadCastReceiver.ACTION_CLOSE:
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Compares the system notification text color with black: text far from black means light
     * text, taken as a dark background. White text is about 441.7 from black, over 180, so this
     * returns true.
     */
    public static boolean isDarkBackground(Context mContext) {
        int ontifyTextColor = Color.BLACK;
        int color = getNotificationTextColor(mContext);
        return !isSimilarColor(ontifyTextColor, color);
    }

    /**
     * Builds an empty notification and inflates its standard content layout. On Android N and
     * later, where contentView is left null, the layout is recovered through the builder. The
     * title view's color is used when present.
     */
    public static int getNotificationTextColor(Context mContext) {
        Notification notification = new NotificationCompat.Builder(mContext).build();
        RemoteViews contentView = notification.contentView;
        if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = Notification.Builder.recoverBuilder(mContext, notification).createContentView();
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findFirstTextColor(viewGroup);
    }

    /**
     * Euclidean distance over red, green and blue, with alpha playing no part. Black against gray
     * 96,96,96 gives about 166, under 180, so they count as similar; against 128,128,128 about
     * 222, so not.
     */
    private static boolean isSimilarColor(int backgroundColor, int foregroundColor) {
        final int SIMILAR_THRESHOLD = 180;

        backgroundColor |= 0xFF000000;
        foregroundColor |= 0xFF000000;
        final int diffRed = Color.red(backgroundColor) - Color.red(foregroundColor);
        final int diffGreen = Color.green(backgroundColor) - Color.green(foregroundColor);
        final int diffBlue = Color.blue(backgroundColor) - Color.blue(foregroundColor);

        double distance = Math.sqrt((diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue));
        return distance < SIMILAR_THRESHOLD;
    }

    /**
     * Walks the tree breadth-first, taking the list's head and appending child groups to the end.
     * Each TextView whose color isn't -1 (opaque white) overwrites the result, so the last such
     * view in walk order wins; with none, 0 is returned.
     */
    private static int findFirstTextColor(ViewGroup viewGroup) {
        int color = 0;
        LinkedList<ViewGroup> stack = new LinkedList<>();
        stack.add(viewGroup);
        while (stack.size() > 0) {
            ViewGroup pop = stack.getFirst();
            for (int i = 0; i < pop.getChildCount(); i++) {
                if (pop.getChildAt(i) instanceof ViewGroup) {
                    stack.add((ViewGroup) pop.getChildAt(i));
                } else if (pop.getChildAt(i) instanceof TextView) {
                    if (((TextView) pop.getChildAt(i)).getCurrentTextColor() != -1) {
                        color = ((TextView) pop.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            stack.remove(pop);
        }
        return color;
    }

}

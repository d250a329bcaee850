/*
 * Posts a custom product notification, skipping items already shown today. showAutoNotification
 * copies a NotificationDo into a NotificationModel. postNotification picks black- or white-text
 * layouts by probing the system's default notification title color, then builds a notification
 * that opens the item's redirect URL. fillNotificationViews writes the texts and promotion tag,
 * and showNotification posts it, either at once with a default icon or after Fresco finishes
 * loading the item image. showNotification also records a statistics event, posts under the fixed
 * id 1 and saves the per-day flag that both entry points check first.
 */
package com.oblatia.ecomain.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.manager.EcoNotificationManager;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NotificationUtils {

    /**
     * Set as the probe notification's title so the title TextView can be recognized by its text.
     */
    private static final String TITLE_PROBE_TEXT = "ECO_TITLE";
    /**
     * Upper bound on the RGB Euclidean distance for two colors to count as close; black to white
     * is about 441.7.
     */
    private static final double COLOR_DISTANCE_THRESHOLD = 180;
    /**
     * Extras put on the click intent: a true flag marking it as coming from an automatic
     * notification, plus the model's notify id.
     */
    public static final String AUTO_NOTIFY_FLAG_KEY = "sechme_from_auto_notify";
    public static final String AUTO_NOTIFY_ID_KEY = "auto_notify_id";

    public static void showAutoNotification(Context context, NotificationDo dataSource) {
        // Items without an id are dropped without being marked as handled.
        if (dataSource == null || android.text.TextUtils.isEmpty(dataSource.itemId) || "0".equals(dataSource.itemId))
            return;

        // Only these fields are copied; promotion_type keeps whatever NotificationModel
        // initializes it to, and that value decides the promotion tag later.
        NotificationModel model = new NotificationModel();
        model.id = dataSource.itemId;
        model.name = dataSource.name;
        model.recommend_text = dataSource.recommend_text;
        model.vip_price = dataSource.vip_price;
        model.original_price = dataSource.original_price;
        model.image = dataSource.image;
        model.redirect_url = dataSource.redirect_url;

        String NOTIFICATION_TAG = "notification_tag";
        // The key joins the tag, the item id and today's formatted date, so the flag is per item
        // per day. An item already shown today is reported as handled to EcoNotificationManager,
        // and nothing is posted.
        if (SharedPreferencesUtil.getBoolean(context, NOTIFICATION_TAG + model.id + CalendarUtil.formatDate(Calendar.getInstance()), false)) {
            EcoNotificationManager.getInstance().onNotificationHandled(dataSource);
            return;
        }
        postNotification(context, model);
    }

    public static void postNotification(Context context, NotificationModel model) {

        String NOTIFICATION_TAG = "notification_tag";
        // The same per-day check is repeated because postNotification is public and can be called
        // directly. Here an item already shown returns without reporting anything.
        if (SharedPreferencesUtil.getBoolean(context, NOTIFICATION_TAG + model.id + CalendarUtil.formatDate(Calendar.getInstance()), false)) {
            return;
        }

        RemoteViews bigView;
        RemoteViews smallView;
        // A title color close to black means the system draws dark text on a light background, so
        // the black-text layouts are used; otherwise the white-text ones are.
        boolean isLightBackground = isLightBackground(context);
        if (isLightBackground) {
            bigView = new RemoteViews(context.getPackageName(), R.layout.notifity_black_text);
            smallView = new RemoteViews(context.getPackageName(), R.layout.small_notification_black);
        } else {
            bigView = new RemoteViews(context.getPackageName(), R.layout.notifity_white_text);
            smallView = new RemoteViews(context.getPackageName(), R.layout.small_notification_white);
        }

        // The redirect scheme prefix is rewritten before use; a null redirect_url gives an empty
        // URI.
        String url = model.redirect_url != null ? model.redirect_url.replace(EcoScheme.sourcePrefixScheme, EcoScheme.targetPrefixScheme) : "";
        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        resultIntent.putExtra(AUTO_NOTIFY_FLAG_KEY, true);
        String notifyId = model.getNotifyId();
        resultIntent.putExtra(AUTO_NOTIFY_ID_KEY, notifyId);
        resultIntent.setData(Uri.parse(url));
        PendingIntent resultPendingIntent;
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent and creates a new one, so
        // a click carries this notification's extras rather than older ones.
        resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
        // it is tapped.
        builder.setSmallIcon(R.drawable.mipush_small_notification)
                .setCustomContentView(smallView)
                .setCustomBigContentView(bigView)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(model.recommend_text)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX);

        // The notification is built here but posted only by showNotification.
        // fillNotificationViews reaches that either directly or after the image load.
        Notification notification = builder.build();
        fillNotificationViews(context, notification, model);
    }

    //负责填充推送的Text和icon
    private static void fillNotificationViews(Context context, Notification notification, NotificationModel model) {
        // bigContentView exists from JELLY_BEAN on; on older platforms only the small view is
        // filled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // An empty recommend text hides that line in the big view.
            if (TextUtils.isEmpty(model.recommend_text)) {
                notification.bigContentView.setViewVisibility(R.id.recommend_text, View.GONE);
            } else {
                notification.bigContentView.setTextViewText(R.id.recommend_text, model.recommend_text);
            }
            notification.bigContentView.setTextViewText(R.id.title, model.name);
            notification.bigContentView.setTextViewText(R.id.vip_price, "\u00A5" + model.vip_price);
            // The original price is wrapped in strike tags so it renders struck through, next to
            // the vip price with its yen sign prefix.
            notification.bigContentView.setTextViewText(R.id.original_price, EcoStringUtils.fromHtmlText("<strike>" + model.original_price + "</strike>"));
        }
        // The small view's single title line shows the recommend text and falls back to the item
        // name.
        if (!TextUtils.isEmpty(model.recommend_text)) {
            notification.contentView.setTextViewText(R.id.small_recommend_title, model.recommend_text);
        } else {
            notification.contentView.setTextViewText(R.id.small_recommend_title, model.name);
        }
        notification.contentView.setTextViewText(R.id.small_vip_price, "\u00A5" + model.vip_price);
        notification.contentView.setTextViewText(R.id.small_original_price, EcoStringUtils.fromHtmlText("<strike>" + model.original_price + "</strike>"));
        // applyPromotionTag returns the same notification it was given.
        notification = applyPromotionTag(model.promotion_type, notification);
        // Without an image, the default color fills both icons and the notification is shown at
        // once; otherwise showing waits for the image load.
        if (StringUtils.isNull(model.image)) {
            notification.contentView.setImageViewResource(R.id.small_recommend_icon, R.color.notification_default);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView.setImageViewResource(R.id.recommend_icon, R.color.notification_default);
            }
            showNotification(context, notification, model);
        } else {
            loadNotificationImage(context, notification, model);
        }
    }

    /**
     * Types 1 and 2 each set their own tag drawable in both views. Any other value sets the
     * transparent drawable, so no tag shows.
     */
    private static Notification applyPromotionTag(int type, Notification notification) {
        switch (type) {
            case 1:
                {
                    notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.sec_kill_rect);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.sec_kill_rect);
                    }
                }
                break;
            case 2:
                {
                    notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.super_explosion);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.super_explosion);
                    }
                }
                break;
            default:  //透明
                {
                    notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.trans);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.trans);
                    }
                }
        }
        return notification;
    }

    //负责Image下载和显示
    public static void loadNotificationImage(final Context context, final Notification notification, final NotificationModel model) {
        // Fetches and decodes the image through the Fresco pipeline. CallerThreadExecutor runs the
        // callbacks on the thread that delivers the result, which is not necessarily the main
        // thread. A loaded bitmap fills both icons and a failure uses the default color, so
        // showNotification is called either way.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.image))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                notification.contentView.setImageViewBitmap(R.id.small_recommend_icon, bitmap);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewBitmap(R.id.recommend_icon, bitmap);
                }
                showNotification(context, notification, model);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                notification.contentView.setImageViewResource(R.id.small_recommend_icon, R.color.notification_default);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewResource(R.id.recommend_icon, R.color.notification_default);
                }
                showNotification(context, notification, model);
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void showNotification(Context context, Notification notification, NotificationModel model) {
        // The statistics event is sent first, as a background send, with the redirect URL's query
        // parameters and this model's notify id.
        trackNotifyClick("001000", model.redirect_url, model.getNotifyId(), true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1, so each new notification replaces the one shown before.
        nm.notify(1, notification);
        // Reports the manager's current notification as handled. That is whatever
        // getCurrentNotification returns, not anything derived from model.
        EcoNotificationManager.getInstance().onNotificationHandled(EcoNotificationManager.getInstance().getCurrentNotification());
        String NOTIFICATION_TAG = "notification_tag";
        // Saves the per-day flag that showAutoNotification and postNotification check, so the same
        // item is skipped for the rest of the day.
        SharedPreferencesUtil.saveBoolean(context, NOTIFICATION_TAG + model.id + CalendarUtil.formatDate(Calendar.getInstance()), true);
    }

    /**
     * 发送通知统计，参数中附带 notify_id
     */
    public static void trackNotifyClick(String eventId, String redirectUrl, String notifyId, boolean isBackGround) {
        // Builds the event parameters from the redirect URL's query string, or an empty TreeMap
        // when the URL is empty or yields no map. It then sets notify_id, replacing any query
        // parameter of that name. Nothing is sent for an empty eventId, and an exception is caught
        // and printed rather than passed to the caller.
        try {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            Map<String, String> tmpMap = null;
            if (!TextUtils.isEmpty(redirectUrl)) {
                tmpMap = EcoStringUtils.parseQueryParams(redirectUrl);
            }
            if (tmpMap == null) {
                tmpMap = new TreeMap<String, String>();
            }
            tmpMap.put("notify_id", notifyId);

            // The source model is prepared before sending and, for background sends only, popped
            // again afterwards.
            EcoStatisticsManager.getInstance().prepareModel("602");
            EcoStatisticsManager.getInstance().sendPageStatistics(eventId, "", "", 0, tmpMap, isBackGround);
            if (isBackGround)
                EcoStatisticsManager.getInstance().popModelForSource("602");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------判断Activity的Light Theme还是Dark Theme模块---------------------------------
    private static int cachedTitleColor;

    /**
     * Compares the probed title color with black.
     */
    private static boolean isLightBackground(Context context) {
        int actionBarTitleTextColor = getTitleTextColor(context);
        return isColorClose(Color.BLACK, actionBarTitleTextColor);
    }

    /**
     * Alpha is forced to opaque, then the Euclidean RGB distance is compared with
     * COLOR_DISTANCE_THRESHOLD. Example: title #333333 gives sqrt(3 × 51²) ≈ 88.3, below 180, so
     * it is close to black; white gives about 441.7 and is not close.
     */
    private static boolean isColorClose(int foreground, int background) {
        foreground = foreground | 0xff000000; //ignore transparent
        background = background | 0xff000000; //ignore transparent

        int redDiff = Color.red(foreground) - Color.red(background);
        int greenDiff = Color.green(foreground) - Color.green(background);
        int blueDiff = Color.blue(foreground) - Color.blue(background);

        double distanceRate = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
        return distanceRate < COLOR_DISTANCE_THRESHOLD;
    }

    private static int getTitleTextColor(Context context) {

        int color;
        // AppCompatActivity contexts use the largest-text fallback when no title view is found;
        // every other context looks for the probe text.
        if (context instanceof AppCompatActivity) {
            color = getTitleColorFromActivity(context);
        } else {
            color = getTitleColorFromNotification(context);
        }
        return color;
    }

    private static int getTitleColorFromActivity(Context context) {

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(TITLE_PROBE_TEXT);

        int color;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            color = R.color.white_a;
        } else {
            Notification notification = builder.build();
            // A null contentView falls back to the probe-text search in
            // getTitleColorFromNotification.
            if (notification.contentView == null) { // maybe null in 7.0+ platform
                return getTitleColorFromNotification(context);
            }
            ViewGroup frameLayout = new FrameLayout(context);
            // Inflates the platform's default notification layout into a throwaway FrameLayout
            // only to read its text colors.
            ViewGroup contentView = (ViewGroup) notification.contentView.apply(context, frameLayout);
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            // When no view carries R.id.title, the TextView with the largest text size is taken as
            // the title. On equal sizes the first one found wins, since only a strictly larger
            // size replaces it.
            if (titleView == null) {
                // get all text view and get title text color
                final List<TextView> textViews = new ArrayList<>();
                forEachView(contentView, new Filter() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            textViews.add((TextView) view);
                        }
                    }
                });

                // find the largest text size
                float minTextSize = -Integer.MAX_VALUE;
                int index = 0;
                for (int i = 0; i < textViews.size(); i++) {
                    float size = textViews.get(i).getTextSize();
                    if (size > minTextSize) {
                        minTextSize = size;
                        index = i;
                    }
                }

                color = textViews.get(index).getCurrentTextColor();
            } else {
                color = titleView.getCurrentTextColor();
            }
        }
        return color;
    }

    /**
     * Looks for the TextView whose text is the probe title and stores its color in the static
     * cachedTitleColor. When no TextView matches, the value left from an earlier call is returned,
     * or 0 before any match, which counts as black once alpha is forced.
     */
    private static int getTitleColorFromNotification(Context context) {

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(TITLE_PROBE_TEXT);

        int color;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            color = R.color.white_a;
        } else {
            Notification notification = builder.build();
            if (notification.contentView != null) { // maybe null in 7.0+ platform
                ViewGroup frameLayout = new FrameLayout(context);
                ViewGroup contentView = (ViewGroup) notification.contentView.apply(context, frameLayout);
                TextView titleView = (TextView) contentView.findViewById(R.id.title);
                if (titleView == null) {
                    forEachView(contentView, new Filter() {
                        @Override
                        public void visit(View view) {
                            if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                if (TITLE_PROBE_TEXT.equals(tv.getText().toString())) {
                                    cachedTitleColor = tv.getCurrentTextColor();
                                }
                            }
                        }
                    });
                } else {
                    cachedTitleColor = titleView.getCurrentTextColor();
                }
                color = cachedTitleColor;
            } else {
                // Without a content view, N and later assume black text and earlier platforms
                // white text, both read from app color resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    color = context.getResources().getColor(R.color.black_a);
                } else {
                    color = context.getResources().getColor(R.color.white_a);
                }
            }
        }

        return color;
    }

    /**
     * Callback for forEachView, invoked once for each visited view.
     */
    private interface Filter {
        void visit(View view);
    }

    /**
     * Visits root before its children, depth first, across the whole tree; a null root or child is
     * skipped.
     */
    private static void forEachView(@Nullable View root, Filter filter) {
        if (root == null) return;

        filter.visit(root);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                forEachView(group.getChildAt(i), filter);
            }
        }
    }
}

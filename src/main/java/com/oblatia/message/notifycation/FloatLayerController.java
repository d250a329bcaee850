package com.oblatia.message.notifycation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.TagFormatUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;

import java.lang.ref.WeakReference;

/**
 * 应用在前台时收到的消息：浮层（短暂提示）和弹层（可点开的弹窗）
 */
public class FloatLayerController {
    private static final FloatLayerController INSTANCE = new FloatLayerController();
    private AlertDialog popup;

    public static FloatLayerController getInstance() {
        return INSTANCE;
    }

    private static String titleOf(MessageAdapterModel model) {
        return !TextUtils.isEmpty(model.getPush_title()) ? model.getPush_title() : model.getTitle();
    }

    private static String contentOf(MessageAdapterModel model) {
        String content = !TextUtils.isEmpty(model.getPush_content()) ? model.getPush_content() : model.getContent();
        return TagFormatUtil.format(content);
    }

    /**
     * 在当前页面上方短暂提示消息的标题和内容
     *
     * @param longTime 是否显示较长时间
     */
    public void showFloatLayer(Context context, MessageAdapterModel model, boolean longTime) {
        if (context == null || model == null) {
            return;
        }
        String title = titleOf(model);
        String content = contentOf(model);
        String text = TextUtils.isEmpty(title) ? content : (TextUtils.isEmpty(content) ? title : title + "\n" + content);
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在当前页面弹出消息，"查看"打开消息的目标页面
     */
    public void showPopupLayer(final MessageAdapterModel model) {
        final Activity activity = currentActivity();
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                popup = new AlertDialog.Builder(activity)
                        .setTitle(titleOf(model))
                        .setMessage(contentOf(model))
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = MessageController.getInstance().getJumpIntent(model);
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        })
                        .create();
                popup.show();
            }
        });
    }

    /**
     * 弹层是否正显示
     */
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    private static Activity currentActivity() {
        Object watcher = WatcherManager.getInstance().getWatcher("activity-stack");
        if (watcher instanceof ActivityStackWatcher) {
            WeakReference<Activity> ref = ((ActivityStackWatcher) watcher).getmCurrentActivity();
            return ref == null ? null : ref.get();
        }
        return null;
    }
}

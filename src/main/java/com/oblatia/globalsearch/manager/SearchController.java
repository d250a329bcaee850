/*
 * Sends follow and unfollow requests for a searched user as background network tasks, broadcasts
 * each outcome as a MyhFollowEvent on the default EventBus, then switches to the activity's UI
 * thread to set the item's follow flag and refresh the adapter. Both methods sign the request with
 * a short code built from the user's id. On success the event is posted from the worker thread
 * before the list is redrawn.
 */
package com.oblatia.globalsearch.manager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.globalsearch.entity.UserItem;
import com.oblatia.pregnancy.follow.controller.DynamicController;
import com.oblatia.pregnancy.follow.http.DynamicHttpService;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

public class SearchController extends DynamicController {

    public static SearchController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A single shared instance is created the first time getInstance runs, when this holder class
     * is initialized; JVM class-loading rules make that initialization thread-safe.
     */
    private static class Holder {
        private static SearchController INSTANCE = new SearchController();
    }


    public void unfollow(final Activity activity, final UserItem userItem, final RecyclerView.Adapter adapter) {
        submitNetworkTask("deleteFriendFollow", new HttpRunnable() {
            @Override
            public void run() {
                // The token is derived from the id alone: id 42 becomes the string "42", which
                // KeyUtil.generateShortCode turns into the token sent beside the id.
                final int id = userItem.getId();
                String ex_info = StringUtils.valueOf(Long.valueOf(id));
                String token = KeyUtil.generateShortCode(ex_info);
                // execute runs synchronously, which is why the whole block is submitted as a
                // network task rather than run on the caller's thread.
                final HttpResult result = callRequester(DynamicHttpService.class).deleteFollow(token, id).execute();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new MyhFollowEvent(1, id, true, result.getResult().toString()));
                }
                // The item and adapter are touched only inside runOnUiThread, because RecyclerView
                // adapters must be notified on the main thread; on failure the list is left as it
                // was and a toast is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            userItem.setIsfollow(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(activity, "\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                        }
                    }
                });
            }
        });
    }


    public void follow(final Activity activity, final UserItem userItem, final RecyclerView.Adapter adapter) {
        submitNetworkTask("addFriendFollow", new HttpRunnable() {
            @Override
            public void run() {
                final int id = userItem.getId();
                String ex_info = StringUtils.valueOf(Long.valueOf(id));
                String token = KeyUtil.generateShortCode(ex_info);
                final HttpResult result = callRequester(DynamicHttpService.class).addFollow(token, id).execute();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new MyhFollowEvent(0, id, true, result.getResult().toString()));
                } else {
                    // On failure the server's error message, when present, travels in the event;
                    // otherwise the event carries an empty message and a toast is shown as well.
                    if (result != null && !TextUtils.isEmpty(result.getErrorMessage())) {
                        EventBus.getDefault().post(new MyhFollowEvent(0, id, false, result.getErrorMessage()));
                    } else {
                        EventBus.getDefault().post(new MyhFollowEvent(0, id, false, ""));
                        ToastUtils.show(activity, "\u5173\u6ce8\u5931\u8d25");
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only success updates the item here, since failures were already reported
                        // through the event above.
                        if (result.isSuccess()) {
                            userItem.setIsfollow(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
}

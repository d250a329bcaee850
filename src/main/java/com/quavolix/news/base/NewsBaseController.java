/*
 * Base controller for news features. It lazily builds a requester over all news API values and an
 * HTTP protocol helper, posts results as events on the default event bus, and submits background
 * HTTP tasks with an optional spinner dialog. runTask is the dialog-free shortcut that uses the
 * shared news queue. checkLogin combines the login check with a toast and a jump to the login
 * screen.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.CommonProtocolHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.common.task.task.TaskMiniExt;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

/**
 * 类描述:控制器 NewsBaseController
 */
public abstract class NewsBaseController extends SeeyouController {

    private Requester requester;
    /**
     * Taken from the application context, so it outlives any activity; it is set when the
     * controller is constructed.
     */
    protected Context context = QuavolixFramework.getContext()
            .getApplicationContext();
    private HttpProtocolHelper httpHelper;

    protected NewsBaseController() {
    }

    /**
     * Built on first use and reused for every later request.
     */
    private Requester getRequester() {
        if (requester == null) {
            requester = new Requester.Builder()
                    .setApis(NewsAPI.values()).build();
        }
        return requester;
    }

    private synchronized HttpProtocolHelper getHttpHelper2() {
        if (httpHelper == null) {
            httpHelper = new HttpProtocolHelper(context);
        }

        return httpHelper;
    }

    @Override
    public Requester requester() {
        return getRequester();
    }

    /**
     * 网络请求参数
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {

        // Builds a new protocol on each call from the helper's current parameters.
        return CommonProtocolHelper.createProtocol(context, getHttpHelper2().getProtocolParams());
    }

    /**
     * 支持通知
     * 使用EventBus
     *
     * @param event
     */
    protected void postEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 提交task，支持弹窗
     *
     * @param act    不为null，才会有progressDialog
     * @param msg    为空，无弹窗
     * @param queue  队列名称
     * @param name   task名称
     * @param runner 后台需要做的任务
     */
    protected void submitTaskWithProgress(Activity act, String msg, String queue, String name, HttpRunnable runner) {
        TaskBuilder builder = new TaskBuilder(queue, name, runner);
        // A dialog needs both an activity to attach to and a non-empty message; otherwise the task
        // runs with no UI.
        if (act != null && !StringUtils.isEmpty(msg)) {
            final ProgressDialog dialog = new ProgressDialog(act);
            // The dialog is shown when the task starts and dismissed when it finishes, so it lasts
            // for the whole task run.
            builder.setTaskExt(new TaskMiniExt() {
                @Override
                public void onTaskStart(CmpTask task) {
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(msg);
                    dialog.show();
                }

                @Override
                public void onTaskFinish(CmpTask task) {
                    dialog.dismiss();
                }
            });
        }
        TaskManager.getInstance().submitTask(builder.build().setThreadMode(1));
    }

    /**
     * 提交task
     *
     * @param name
     * @param runner
     */
    protected void runTask(String name, HttpRunnable runner) {
        // Passes a null activity and message so no dialog is shown, and queues the task on the
        // shared news queue.
        submitTaskWithProgress(null, null, "news", name, runner);
    }

    /**
     * Returns true when the user is logged in. Otherwise it shows a toast, opens the login screen
     * and returns false, so callers can simply stop on false.
     */
    public boolean checkLogin(Context context) {
        boolean sucess = false;
        if (isLoggedIn(context)) {
            sucess = true;
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.login_if_youwant_something));
            NewsOperateDispatcher.getInstance().jumpToLogin(context, false);
        }
        return sucess;
    }

    public boolean isLoggedIn(Context context) {
        // The context argument is not used; login state comes from the dispatcher.
        return NewsOperateDispatcher.getInstance().isUserLogin();
    }

    /**
     * 主平台版本：主平台，用于判度资讯大小版
     */
    public boolean isMainPlatform() {
        return BeanManager.getInstance().getPlatFormAppId().equals("1");
    }
}

/*
 * Gives community controllers one way to submit HttpRunnable work to TaskManager, optionally
 * wrapped in a progress dialog that opens before the task runs and closes after it.
 * submitCommunityTask is the no-dialog case on the "community" queue, and both paths submit at the
 * same priority.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.framework.ui.widgets.dialog.IndeterminateProgressDialogFactory;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.common.task.task.TaskMiniExt;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

/**
 * 社区基础controller，提供带进度框的任务提交以及社区队列任务提交
 */
public class CommunityBaseController extends SeeyouController{

    /**
     * A dialog is attached only when both an activity and a non-empty message are given; otherwise
     * the task is submitted without one.
     */
    protected void submitWithProgress(final Activity activity, final String message, final String queueName, final String taskKey, final HttpRunnable task) {
        TaskBuilder builder = new TaskBuilder(queueName, taskKey, task);
        if (activity != null && !StringUtils.isEmpty(message)) {
            final ProgressDialog progressDialog = IndeterminateProgressDialogFactory.create(activity, message);
            builder.setTaskExt(new TaskMiniExt() {
                @Override
                public void onPreExecute(CmpTask task) {
                    // Touches outside the dialog do not cancel it, so it stays until onPostExecute
                    // dismisses it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                public void onPostExecute(CmpTask task) {
                    progressDialog.dismiss();
                }
            });
        }
        // Every task submitted through this class runs at priority 1.
        TaskManager.getInstance().submitTask(builder.build().setPriority(1));
    }

    /**
     * Passes a null activity and message, so these tasks never show a dialog.
     */
    protected void submitCommunityTask(String taskKey, HttpRunnable task) {
        submitWithProgress(null, null, "community", taskKey, task);
    }
}

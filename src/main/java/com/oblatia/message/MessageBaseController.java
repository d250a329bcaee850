/*
 * Wraps task submission for message controllers. It builds a task from a module, an action and an
 * HTTP runnable. It can tie a modal progress dialog to the task's run, and it submits the task to
 * the shared TaskManager at priority 1. submitCommunityTask is the shortcut without a dialog for
 * the "community" module.
 */
package com.oblatia.message;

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

public class MessageBaseController extends SeeyouController {
    /**
     * 提交任务，dialog on a activity
     */
    protected void submitTaskWithDialog(final Activity pActivity, final
    String pDialogTips, String module, String action, HttpRunnable pRunnabale) {
        TaskBuilder builder = new TaskBuilder(module, action, pRunnabale);
        // A dialog is attached only when an activity and non-empty tip text are both given;
        // otherwise the task runs with no visible feedback.
        if (pActivity != null && !StringUtils.isEmpty(pDialogTips)) {
            final ProgressDialog pDialog = IndeterminateProgressDialogFactory.create(pActivity,
                    pDialogTips);
            builder.addExt(new TaskMiniExt() {

                @Override
                public void onPreExecute(CmpTask task) {
                    // Touches outside cannot close the dialog, so it stays up until onPostExecute
                    // dismisses it.
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }

                @Override
                public void onPostExecute(CmpTask task) {
                    pDialog.dismiss();
                }
            });
        }
        TaskManager.getInstance().submitTask(builder.build().setPriority(1));
    }

    //不带等待框提交community任务
    protected void submitCommunityTask(String action,
                                       HttpRunnable pRunnabale) {
        // A null activity and null tips skip the dialog branch.
        submitTaskWithDialog(null, null, "community", action, pRunnabale);
    }

}

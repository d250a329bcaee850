/*
 * Runs task completion and task sync for a pregnancy task list, each as an HttpRunnable passed to
 * submitNetworkTask. The PregnancyTaskManager is reached through a Lazy field, so it is obtained
 * only when a runnable first calls get. Completing a task hands it to the manager's finishTask,
 * and updateTaskState also posts a PregnancyTaskFinishEvent with the given list. syncHomeTasks
 * reconciles incoming tasks with locally stored ones, merging finished state in both directions,
 * then saving, updating and uploading the results.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.PregnancyTaskFinishEvent;
import com.oblatia.pregnancy.tools.manager.PregnancyTaskManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 准妈咪-育儿任务Controller
 */
public class PregnancyTaskController extends PregnancyToolBaseController {
    @Inject
    Lazy<PregnancyTaskManager> pregnancyTaskManagerLazy;

    @Inject
    public PregnancyTaskController() {

    }

    /**
     * 完成任务并通知首页任务列表刷新
     */
    public void updateTaskState(final ArrayList<PregnancyTaskDO> homeDataTasks,final PregnancyTaskDO task) {
        submitNetworkTask("postTaskState", new HttpRunnable() {
            @Override
            public void run() {
                pregnancyTaskManagerLazy.get().finishTask(PregnancyToolApp.getContext(), getHttpHelper(), task,getUserId());
                // Posted after finishTask returns, and the caller's list is converted only when
                // the runnable runs, so changes made to it before then are included.
                EventBus.getDefault().post(new PregnancyTaskFinishEvent(PregnancyTaskFinishEvent.toHomeDataTasks(homeDataTasks)));
            }
        });
    }

    /**
     * 完成任务，提交到服务器
     */
    public void postTaskState(final PregnancyTaskDO task) {
        // Same work as updateTaskState without posting an event.
        submitNetworkTask("postTaskState", new HttpRunnable() {
            @Override
            public void run() {
                pregnancyTaskManagerLazy.get().finishTask(PregnancyToolApp.getContext(), getHttpHelper(), task,getUserId());
            }
        });
    }

    /**
     * 保存HomeDataRecord到本地
     */
    public void syncHomeTasks(final ArrayList<HomeDataTaskDO> homeDataTasks) {
        submitNetworkTask("dealPregnancyTaskData", new HttpRunnable() {
            @Override
            public void run() {
                // A null or empty list does nothing; the check runs inside the runnable, not at
                // call time.
                if (homeDataTasks == null || homeDataTasks.size() <= 0) {
                    return;
                }
                ArrayList<PregnancyTaskDO> updateTaskList = new ArrayList<>();
                ArrayList<PregnancyTaskDO> uploadTaskList = new ArrayList<>();
                ArrayList<PregnancyTaskDO> newTaskList = new ArrayList<>();
                HomeDataTaskDO homeDataTask;
                boolean isNeedFinish = false;
                // Read once for new records; findTask below calls getUserId again for each item.
                long vauleUserId = getUserId();
                for (int i = 0; i < homeDataTasks.size(); i++) {
                    homeDataTask = homeDataTasks.get(i);
                    PregnancyTaskDO pregnancyTask = pregnancyTaskManagerLazy.get().findTask(getUserId(),homeDataTask.getId());
                    if (pregnancyTask != null) {
                        // A task finished locally but not in the incoming item marks the incoming
                        // item finished and raises an event later. A task finished in the incoming
                        // item but not locally is marked finished locally and flagged as uploaded,
                        // so it is not sent back.
                        if (homeDataTask.getIs_finish() != 1 && pregnancyTask.getIs_finish() == 1) {
                            //接口下来的任务为未完成，本地数据库为完成,则需要修改本次返回数据为完成
                            homeDataTask.setIs_finish(1);
                            isNeedFinish = true;
                        } else if (homeDataTask.getIs_finish() == 1 && pregnancyTask.getIs_finish() != 1) {
                            pregnancyTask.setIs_finish(1);
                            pregnancyTask.setIsUpload(true);//服务端已完成，无需再提交
                        }
                        // Any matched local task not yet uploaded, such as one finished locally
                        // earlier, is queued for uploadFinishedTasks.
                        if (!pregnancyTask.getIsUpload()) {
                            uploadTaskList.add(pregnancyTask);
                        }
                        // Matched tasks take their title and content from the incoming item and
                        // are updated even when their finished state is unchanged.
                        pregnancyTask.setTitle(homeDataTask.getTitle());
                        pregnancyTask.setContent(homeDataTask.getContent());
                        updateTaskList.add(pregnancyTask);
                    } else {
                        // Tasks with no local match are stored as new records, flagged as uploaded
                        // and tied to the current user.
                        PregnancyTaskDO newPregnancyTask = PregnancyTaskFinishEvent.toPregnancyTask(homeDataTask);
                        newPregnancyTask.setIsUpload(true);
                        newPregnancyTask.setUserId(vauleUserId);
                        newTaskList.add(newPregnancyTask);
                    }
                }
                if (isNeedFinish) {//需要将任务状态修改为完成
                    // The event carries the whole incoming list, with the items changed above now
                    // marked finished.
                    EventBus.getDefault().post(new PregnancyTaskFinishEvent(homeDataTasks));
                }
                // New and updated records are passed to the manager even when a list is empty; the
                // upload runs only when at least one task is queued.
                pregnancyTaskManagerLazy.get().saveTasks(newTaskList);
                pregnancyTaskManagerLazy.get().updateTasks(updateTaskList);
                if (uploadTaskList.size() > 0) {
                    pregnancyTaskManagerLazy.get().uploadFinishedTasks(PregnancyToolApp.getContext(), getHttpHelper(), uploadTaskList);
                }
            }
        });

    }
}

/*
 * Runs caller-supplied work through TaskForAll, a subclass of SeeyouAsyncTask: ITasker.onExcute is
 * called from doInBackground, and its return value is handed to ITasker.onFinish from
 * onPostExecute. When a message is given and the Context is an Activity, a spinner ProgressDialog
 * is shown before the work and dismissed after it or on cancel. Registered TaskDialogInterceptors
 * are consulted at each stage and may replace the TaskData, and with it the dialog and message,
 * that the task uses. Two static maps keyed by group name hold soft references to the latest task
 * per group, so callers can either cancel a group's earlier task or drop a new one while the
 * earlier one still runs.
 */
package com.oblatia.sdk.common.taskold;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

public class ThreadUtil {

    /**
     * Picks the third SeeyouAsyncTask constructor argument from two inputs: isio true gives 2 with
     * a message and 3 without, and isio false gives 0 with a message and 1 without. For example
     * isio=true with Msg="Loading" yields 2, while isio=false with a Msg that StringUtils.isNull
     * reports as null yields 1.
     */
    private static int resolveIoType(boolean isio, String Msg) {
        return isio ? (!StringUtils.isNull(Msg) ? 2 : 3) : (!StringUtils.isNull(Msg) ? 0 : 1);
    }

    /**
     * Each starter builds a fresh TaskForAll and executes it at once; the method and tag strings
     * go to the superclass, and Msg also decides whether the constructor builds a dialog.
     */
    public static void addTaskIoMsg(Context context, boolean isio, String Msg,
                                    ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * Always passes 2 as the superclass argument, unlike addTaskIoMsg, which derives it from isio
     * and Msg.
     */
    public static void addTask(Context context, ITasker tasker) {
        TaskForAll task = new TaskForAll("addTask", "", 2, context, "", tasker);
        task.execute(new Void[0]);
    }

    public static void addTaskMsg(Context context, String Msg, ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskMsg", Msg, 2, context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /** The name some callers use for {@link #addTaskIoMsg(Context, boolean, String, ITasker)}. */
    public static void runTask(Context context, boolean isio, String Msg, ITasker tasker) {
        addTaskIoMsg(context, isio, Msg, tasker);
    }

    /** The name some callers use for {@link #addTaskMsg(Context, String, ITasker)}. */
    public static void runTask(Context context, String Msg, ITasker tasker) {
        addTaskMsg(context, Msg, tasker);
    }

    /**
     * home页
     */
    @Deprecated
    public static void addTaskForHomeIo(Context context, boolean isio, String Msg,
                                        ITasker tasker) {
        // Differs from addTaskIoMsg only in the method name string passed to SeeyouAsyncTask; the
        // same holds for the other deprecated Io variants below.
        TaskForAll task = new TaskForAll("addTaskForHomeIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * 记录日历
     */
    @Deprecated
    public static void addTaskForCalendarIo(Context context, boolean isio, String Msg,
                                            ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForCalendarIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * 社区
     */
    @Deprecated
    public static void addTaskForCommunityIo(Context context, boolean isio, String Msg,
                                             ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForCommunityIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }


    /**
     * 今日特卖
     */
    @Deprecated
    public static void addTaskForTodaySaleIo(Context context, boolean isio, String Msg,
                                             ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForTodaySaleIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * 动态
     */
    @Deprecated
    public static void addTaskForDynamicIo(Context context, boolean isio, String Msg,
                                           ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForDynamicIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * 其他
     */
    @Deprecated
    public static void addTaskForOtherIo(Context context, boolean isio, String Msg,
                                         ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForOtherIoMsg", Msg,
                resolveIoType(isio, Msg), context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * 后台网络
     */
    @Deprecated
    public static void addTaskForBackground(Context context, ITasker tasker) {
        // Passes 1 as the superclass argument, the same value resolveIoType returns for isio=false
        // with no message.
        TaskForAll task = new TaskForAll("addTaskForBacgroundNetwork", "",
                1, context, "", tasker);
        task.execute(new Void[0]);
    }

    /**
     * Matches addTaskMsg except for the method name string handed to the superclass.
     */
    @Deprecated
    public static void addTaskForIoMsg(Context context, String Msg, ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForIOMsg", Msg, 2, context, Msg, tasker);
        task.execute(new Void[0]);
    }

    /**
     * Unlike the other starters this is an instance method, so it needs a ThreadUtil object;
     * otherwise it matches addTaskMsg.
     */
    @Deprecated
    public void addTaskForActivityMsg(Context context, String Msg, ITasker tasker) {
        TaskForAll task = new TaskForAll("addTaskForActivityMsg", Msg, 2, context, Msg, tasker);
        task.execute(new Void[0]);

    }


    /**
     * Activity销毁时自动取消task异步请求
     */
    public static void addTaskWithAutoCancelIfActivityDestroy(Activity context, String Msg, ITasker tasker) {
        // Sets autoCancelOnDestroy, which TaskForAll reads only in onPostExecute: onFinish is
        // skipped if the Activity is destroyed by then, or finishing below API 17.
        TaskForAll task = new TaskForAll("addTaskWithAutoCancelIfActivityDestoryMsg", Msg, 2, context, true, Msg, tasker);
        task.execute(new Void[0]);
    }


    /**
     * 根据key分组之前的task全部取消，当前的task执行。
     */
    private static HashMap<String, SoftReference<TaskForAll>> beforeGroupTasks = new HashMap<String, SoftReference<TaskForAll>>();
    /**
     * Used when the caller passes a null or empty key, so all such calls share one group.
     */
    private static String defaultBeforeGroupKey = "GroupAutoCancelBefore";

    /**
     * Starting a task in a group cancels the group's previous task, if its soft reference has not
     * been cleared, and records the new task as the group's latest. Example: two calls with key
     * "feed" in a row; the first task gets skipCallback and cancel(true), so its tasker gets no
     * onFinish, and only the second task's result is delivered. Exceptions are printed and
     * swallowed, so a failure while cancelling leaves the new task unstarted.
     */
    public static void addTaskWithAutoCancelBeforeGroup(Activity context, String key, String Msg, ITasker tasker) {
        try {
            if (TextUtils.isEmpty(key)) key = defaultBeforeGroupKey;
            if (beforeGroupTasks.get(key) == null) {
                TaskForAll task = new TaskForAll("addTaskWithAutoCancelBeforeGroupMsg", Msg, 2, context, true, Msg, tasker);
                SoftReference<TaskForAll> softReferences = new SoftReference<TaskForAll>(task);
                task.execute(new Void[0]);
                beforeGroupTasks.put(key, softReferences);
            } else {
                SoftReference<TaskForAll> softReferences = beforeGroupTasks.get(key);
                if (softReferences.get() != null) {
                    TaskForAll task = softReferences.get();
                    // skipCallback is set before cancelling so that, if onPostExecute still runs
                    // for the old task, it returns before onFinish; onCancelled never calls
                    // onFinish either.
                    task.setSkipCallback(true);
                    task.cancel(true);
                }
                // The entry is replaced, not queued, so only the newest task of each key can be
                // reached for cancelling.
                beforeGroupTasks.remove(key);
                TaskForAll task = new TaskForAll("addTaskWithAutoCancelBeforeGroupMsg", Msg, 2, context, true, Msg, tasker);
                SoftReference<TaskForAll> softReferences2 = new SoftReference<TaskForAll>(task);
                task.execute(new Void[0]);
                beforeGroupTasks.put(key, softReferences2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据key分组，之前的task执行完后才能添加新的task
     */
    private static HashMap<String, SoftReference<TaskForAll>> afterGroupTasks = new HashMap<String, SoftReference<TaskForAll>>();
    /**
     * Kept apart from the before-group default, so calls with no key under the two policies never
     * share an entry.
     */
    private static String defaultAfterGroupKey = "GroupAutoCancelAfter";

    /**
     * A new task starts only if the group has no entry, its soft reference has been cleared, or
     * the previous task has set finished (in onPostExecute or onCancelled). Otherwise the call is
     * dropped: the new tasker's onExcute and onFinish are never called and no dialog appears.
     * Example: with key "sync", call one starts task A; call two while A runs does nothing; call
     * three after A's onPostExecute starts task B.
     */
    public static void addTaskWithAutoCancelAfterGroup(Activity context, String key, String Msg, ITasker tasker) {
        try {
            if (TextUtils.isEmpty(key)) key = defaultAfterGroupKey;
            if (afterGroupTasks.get(key) == null) {
                TaskForAll task = new TaskForAll("addTaskWithAutoCancelAfterGroupMsg", Msg, 2, context, true, Msg, tasker);
                SoftReference<TaskForAll> softReferences = new SoftReference<TaskForAll>(task);
                task.execute(new Void[0]);
                afterGroupTasks.put(key, softReferences);
            } else {
                SoftReference<TaskForAll> softReferences = afterGroupTasks.get(key);
                if (softReferences.get() == null || softReferences.get().finished) {
                    afterGroupTasks.remove(key);
                    TaskForAll task = new TaskForAll("addTaskWithAutoCancelAfterGroupMsg", Msg, 2, context, true, Msg, tasker);
                    SoftReference<TaskForAll> softReferences2 = new SoftReference<TaskForAll>(task);
                    task.execute(new Void[0]);
                    afterGroupTasks.put(key, softReferences2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries one tasker through the SeeyouAsyncTask lifecycle; finished is cleared in
     * onPreExecute and set in onPostExecute and onCancelled, and addTaskWithAutoCancelAfterGroup
     * reads it to decide whether its group is free.
     */
    private static class TaskForAll extends SeeyouAsyncTask<Void, Void, Object> {
        public boolean finished = false;
        public ITasker tasker;
        /**
         * Set only when the Context passed in is an Activity; it gates both building and showing
         * the dialog and the destroyed check in onPostExecute.
         */
        public Activity activity;
        public Context context;
        private ProgressDialog progressDialog;
        /**
         * Starts with the constructor's dialog, message and context, and any interceptor's
         * non-null result replaces it as a whole at each stage.
         */
        private TaskData taskData;
        public boolean autoCancelOnDestroy;
        /**
         * Set only by addTaskWithAutoCancelBeforeGroup when a newer task in the same group
         * supersedes this one.
         */
        private boolean skipCallback;

        public boolean isSkipCallback() {
            return skipCallback;
        }

        public void setSkipCallback(boolean skipCallback) {
            this.skipCallback = skipCallback;
        }

        /**
         * The dialog is built here, before execution, and cannot be dismissed by touching outside
         * it. taskData is filled in either way, with a null dialog when none was built, so
         * interceptors see the same fields for every task.
         */
        public TaskForAll(String method, String tag, int limit_num,
                          Context context, String Msg, ITasker tasker) {
            super(method, tag, limit_num);
            this.tasker = tasker;
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
            this.context = context;

            if (!StringUtils.isNull(Msg) && this.activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCanceledOnTouchOutside(false);

                progressDialog.setMessage(Msg);
            }
            taskData = new TaskData();
            taskData.setProgressDialog(progressDialog);
            taskData.setMessage(Msg);
            taskData.setContext(this.context);
        }


        /**
         * @param autoDestoryCel 在activity销毁时自动取消任务
         */
        public TaskForAll(String method, String tag, int limit_num, Context context, boolean autoDestoryCel, String Msg, ITasker tasker) {
            // All setup happens in the six-argument constructor; for tasks made through it the
            // flag keeps its default of false.
            this(method, tag, limit_num, context, Msg, tasker);
            this.autoCancelOnDestroy = autoDestoryCel;

        }

        /**
         * A non-null interceptor result replaces taskData, but its dialog replaces progressDialog
         * only when that dialog is non-null, so an interceptor can supply a dialog but not remove
         * one this way. Showing then needs, in order of checks, a message in the possibly replaced
         * taskData, an Activity and a dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                finished = false;
                TaskData data = dispatchOnPreExecute(taskData);
                if (data != null)
                    taskData = data;
                if (data != null && data.getProgressDialog() != null)
                    progressDialog = data.getProgressDialog();
                if (StringUtils.isNull(taskData.getMessage())) {
                    return;
                }

                if (activity == null) {
                    return;
                }
                if (progressDialog == null) {
                    return;
                }

                progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Interceptors' onBackground runs on the same thread as onExcute, just before it. An
         * exception from onExcute, including JSONException, is printed and the result stays null,
         * so onFinish then receives null instead of an error.
         */
        @Override
        protected Object doInBackground(Void[] params) {
            Object result = null;
            try {
                TaskData data = dispatchOnBackground(taskData);
                if (data != null)
                    taskData = data;
                result = tasker.onExcute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        /**
         * finished is set and the dialog dismissed before either early return, so a skipped or
         * suppressed callback still frees the after-group slot and hides the spinner. The
         * dismissed dialog is the progressDialog field, which this stage's interceptor result does
         * not change. isDestroyed exists only from API 17, so older devices fall back to
         * isFinishing.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                super.onPostExecute(result);
                finished = true;
                TaskData data = dispatchOnPostExecute(taskData);
                if (data != null)
                    taskData = data;

                if (progressDialog != null)
                    progressDialog.dismiss();

                if (isSkipCallback()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity != null && activity.isDestroyed() && autoCancelOnDestroy) {
                        return;
                    }
                } else {
                    if (activity != null && activity.isFinishing() && autoCancelOnDestroy) {
                        return;
                    }
                }

                tasker.onFinish(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Dismisses the dialog and sets finished but never calls onFinish, so the tasker of a
         * cancelled task receives no result.
         */
        @Override
        protected void onCancelled() {
            try {
                super.onCancelled();
                TaskData data = dispatchOnCancel(taskData);
                if (data != null)
                    taskData = data;
                if (progressDialog != null)
                    progressDialog.dismiss();
                finished = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * onExcute is called from doInBackground; its return value, or null if it throws, is passed to
     * onFinish from onPostExecute unless the callback is skipped.
     */
    public interface ITasker {
        public Object onExcute() throws JSONException;

        public void onFinish(Object result);
    }

    /**
     * Interceptors stay in registration order, which matters because dispatch stops at the first
     * non-null result; adding the same instance twice keeps two entries.
     */
    public static void addTaskDialogInterceptor(TaskDialogInterceptor taskDialogInterceptor) {
        if (taskDialogInterceptors == null) {
            taskDialogInterceptors = new ArrayList<TaskDialogInterceptor>();
        }
        taskDialogInterceptors.add(taskDialogInterceptor);
    }

    /**
     * Returns List.remove's result, false when the interceptor was not registered; of duplicate
     * entries only the first is removed.
     */
    public static boolean removeTaskDialogInterceptor(TaskDialogInterceptor taskDialogInterceptor) {
        boolean result = false;
        try {
            if (taskDialogInterceptors == null) {
                taskDialogInterceptors = new ArrayList<TaskDialogInterceptor>();
            }
            result = taskDialogInterceptors.remove(taskDialogInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One plain ArrayList shared by all tasks; every dispatch method iterates it directly.
     */
    private static List<TaskDialogInterceptor> taskDialogInterceptors = new ArrayList<TaskDialogInterceptor>();

    /**
     * Each hook returns a TaskData to replace the task's own, or null to leave the choice to the
     * next interceptor.
     */
    public static abstract class TaskDialogInterceptor {
        public abstract TaskData onPreExecute(TaskData data);

        public abstract TaskData onBackground(TaskData data);

        public abstract TaskData onPostExecute(TaskData data);

        public abstract TaskData onCancel(TaskData data);
    }

    /**
     * Returns the first non-null result in list order and calls no later interceptor. Null means
     * no interceptor answered, and the task keeps its TaskData. An exception from any interceptor
     * is printed and ends the loop with null, skipping the rest. Example: with A and B registered,
     * if A returns null and B returns d, d is returned.
     */
    public static TaskData dispatchOnPreExecute(TaskData data) {
        try {
            for (TaskDialogInterceptor taskDialogInterceptor : taskDialogInterceptors) {
                TaskData dataResult = taskDialogInterceptor.onPreExecute(data);
                if (dataResult != null) {
                    return dataResult;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule as dispatchOnPreExecute, for the stage run from doInBackground.
     */
    public static TaskData dispatchOnBackground(TaskData data) {
        try {
            for (TaskDialogInterceptor taskDialogInterceptor : taskDialogInterceptors) {
                TaskData dataResult = taskDialogInterceptor.onBackground(data);
                if (dataResult != null) {
                    return dataResult;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule, for the stage run from onPostExecute.
     */
    public static TaskData dispatchOnPostExecute(TaskData data) {
        try {
            for (TaskDialogInterceptor taskDialogInterceptor : taskDialogInterceptors) {
                TaskData dataResult = taskDialogInterceptor.onPostExecute(data);
                if (dataResult != null) {
                    return dataResult;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule, for the stage run from onCancelled.
     */
    public static TaskData dispatchOnCancel(TaskData data) {
        try {
            for (TaskDialogInterceptor taskDialogInterceptor : taskDialogInterceptors) {
                TaskData dataResult = taskDialogInterceptor.onCancel(data);
                if (dataResult != null) {
                    return dataResult;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A mutable holder of a task's dialog, message and context, open both as public fields and via
     * accessors; TaskForAll reads its dialog and message only in onPreExecute.
     */
    public static class TaskData {
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ProgressDialog progressDialog;
        public String message;
        public Context context;
    }

    private static final int maxThreads = 5;

    private static ExecutorService ioExecutor = null;
    private static ExecutorService msgExecutor = null;
}

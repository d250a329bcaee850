package com.velmefen.seeyou.ui.activity.user.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在共享的缓存线程池中并行执行的AsyncTask
 *
 * @param <Params>
 *            任务参数类型
 * @param <Progress>
 *            进度类型
 * @param <Result>
 *            结果类型
 */
public abstract class AsyncTaskParallel<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	/**
	 * One cached pool is shared by every subclass, so tasks run in parallel instead of queuing on
	 * AsyncTask's serial default.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 在共享线程池中并行执行任务
	 *
	 * @param params
	 *            任务参数
	 * @return AsyncTask
	 */
	public AsyncTask executeParallel(Params... params) {
		// Each call hands its params to the shared pool; an AsyncTask instance can still be
		// executed only once.
		return executeOnExecutor(executor, params);
	}
}

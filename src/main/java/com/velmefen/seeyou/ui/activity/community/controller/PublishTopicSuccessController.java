/*
 * Drives the one-minute window after a topic is published, during which the user may move it to
 * another block. startCountDown arms a 60 s timer that sets timeUp. onTopicBlockChangeRequested
 * then shows either the timeout dialog or a confirm dialog; its OK logs an analytics event and
 * runs changeTopicBlock in the background. Outcomes go out over EventBus:
 * ChangeTopicBlockSuccessEvent on success, and FinishChangeTopicBlockEvent when the timeout dialog
 * is closed either way. setSource should be called before confirming so the analytics field is
 * filled, and release cancels the timer.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.os.CountDownTimer;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.ChangeTopicBlockSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.event.FinishChangeTopicBlockEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.ChangeTopicBlockResultModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.util.HttpResultUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：发布帖子成功后的逻辑功能的controller
 */

public class PublishTopicSuccessController extends CommunityBaseController {

	private volatile static PublishTopicSuccessController instance;
	private CountDownTimer countDownTimer;
	/**
	 * Set only by the timer's onFinish and reset by startCountDown; release leaves it unchanged.
	 */
	private boolean timeUp = false;
	private CommunityHttpManager httpManager;
	/**
	 * Sent as the analytics value when the change is confirmed; it is null if setSource was never
	 * called.
	 */
	private String source; // 来源统计字段

	private PublishTopicSuccessController() {
		httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
	}

	public static PublishTopicSuccessController getInstance() {
		if (instance == null) {
			synchronized (PublishTopicSuccessController.class) {
				if (instance == null) {
					instance = new PublishTopicSuccessController();
				}
			}
		}
		return instance;
	}

	/**
	 * 开始发帖1分钟倒计时
	 */
	public void startCountDown() {
		// Any earlier timer is cancelled first, so a stale one cannot set timeUp during the new
		// window.
		cancelCountDown();
		timeUp = false;
		// 60 000 ms in total with 1 s ticks. The ticks do nothing; only completion matters.
		countDownTimer = new CountDownTimer(60*1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				timeUp = true;
			}
		};
		countDownTimer.start();
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 更改帖子所在的圈子
	 *
	 * @param topicId 帖子id
	 * @param blockId 圈子id
	 */
	private void changeTopicBlock(final Activity context, final int topicId, final int blockId) {
		ThreadUtil.addTaskIoMsg(context, false, "更改中", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				// Runs on the IO thread, and onFinish receives this result back.
				return httpManager.changeTopicBlock(new HttpHelper(), topicId, blockId);
			}

			@Override
			public void onFinish(Object resultObj) {
				HttpResult<LingganDataWrapper<ChangeTopicBlockResultModel>> result = (HttpResult<LingganDataWrapper<ChangeTopicBlockResultModel>>) resultObj;
				// Success requires data. Otherwise, a result code whose decimal text ends in 401
				// (for example 401 or 10401) shows the timeout dialog, and any other failure shows
				// nothing.
				if (HttpResultUtils.isSuccessWithData(result)) {
					ToastUtils.showToastSafely(context, R.string.change_topic_block_success);
					ChangeTopicBlockResultModel model = result.getResult().data;
					// 更改话题成功，立即通知，更新数据；
					EventBus.getDefault().post(new ChangeTopicBlockSuccessEvent(model.forum_id, model.forum_name));
				} else if (result != null && result.getResult() != null
						&& String.valueOf(result.getResult().code).endsWith("401")) {
					showTimeoutDialog(context, topicId);
				}
			}
		});
	}

	/**
	 * 发帖后，切换帖子所在的圈子
	 */
	public void onTopicBlockChangeRequested(final Activity context, final int topicId, final int blockId, final String blockName) {
		// Checked before the timer state, so offline users get the network toast even after the
		// window has ended.
		if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
			ToastUtils.showToastSafely(context, R.string.network_broken);
			return;
		}

		if (timeUp) {
			// 发帖超过1分钟，提示超时
			showTimeoutDialog(context, topicId);
		} else {
			// 过滤html标签font，用于展示
			String replaceHtml = blockName.replaceAll("<font.*?>", "").replace("</font>", "");
			showChangeTopicBlockDialog(context, topicId, blockId, replaceHtml);
		}
	}

	private void showChangeTopicBlockDialog(final Activity context, final int topicId, final int blockId, String blockName) {
		String title = context.getString(R.string.change_topic_block_dialog_title);
		String msg = String.format(context.getString(R.string.change_topic_block_dialog_content), blockName);
		final XiuAlertDialog dialog = new XiuAlertDialog(context, title, msg);
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				Map<String, String> hashMap = new HashMap<>();
				// source may be null here when setSource was not called.
				hashMap.put("来源", source);
				AnalysisClickAgent.onEvent(context, "fbcg-qhqz", hashMap);
				changeTopicBlock(context, topicId, blockId);
			}

			@Override
			public void onCancle() {
				dialog.dismissDialogEx();
			}
		});
		dialog.show();
	}

	public void showTimeoutDialog(final Activity context, final int topicId) {
		final XiuAlertDialog dialog = new XiuAlertDialog(context, R.string.change_topic_block_timeout, R.string.change_topic_block_timeout_desc);
		dialog.setButtonCancleText("返回");
		dialog.setButtonOkText("查看话题");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				// The detail screen is started with the application context. Both buttons post the
				// event that closes the change-block screen.
				TopicDetailActivity.enterActivity(context.getApplicationContext(), topicId);
				// 结束切换话题界面
				EventBus.getDefault().post(new FinishChangeTopicBlockEvent());
			}

			@Override
			public void onCancle() {
				dialog.dismissDialogEx();
				// 结束切换话题界面
				EventBus.getDefault().post(new FinishChangeTopicBlockEvent());
			}
		});
		dialog.show();
	}

	public void checkTopicBlockAndOpen(final Activity context, final boolean showLoading, final int topicId) {
		// An empty message is passed when showLoading is false.
		ThreadUtil.addTaskIoMsg(context, false, showLoading ? "请稍候" : "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return httpManager.getTopicBlockChanges(new HttpHelper(), topicId);
			}

			@Override
			public void onFinish(Object resultObj) {
				HttpResult result = (HttpResult) resultObj;
				// 如果等待检测成功，跳转话题detail界面
				if (showLoading && result != null && result.getResult() != null
						&& ((LingganDataListWrapper) result.getResult()).isSuccess()) {
					// Navigation happens only when showLoading is true and the list wrapper
					// reports success; the calling activity is then finished. A silent check
					// ignores the result.
					TopicDetailActivity.enterActivity(context, topicId);
					context.finish();
				}
			}
		});
	}

	public boolean isTimeUp() {
		return timeUp;
	}

	/**
	 * Only cancels the timer; timeUp keeps its last value.
	 */
	public void release() {
		cancelCountDown();
	}

	public void setSource(String source) {
		this.source = source;
	}
}

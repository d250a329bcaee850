/*
 * Runs the background work and row-selection logic for the dynamic-follow message screen.
 * requestFollowState runs the manager's follow-state query as a ThreadUtil task and always answers
 * the callback with an integer state. loadFollowMessages reads stored DYNAMIC_FOLLOW messages,
 * saves them as adapter models through the message manager and posts them over EventBus. The other
 * methods delete selected rows from the message database and flip every row's selection, updating
 * the select-all icon and refreshing the caller's adapter.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFollowController extends SeeyouController {
	private static final String TAG = "YoumaController";
	private static DynamicFollowController instance;
	/**
	 * Built from the BeanManager context when the controller is constructed. The task in
	 * requestFollowState reads this field when it runs, so a manager set through setManager
	 * applies to queries started after that.
	 */
	private DynamicFollowManager manager = new DynamicFollowManager(BeanManager.getInstance().getContext());

	public static DynamicFollowController getInstance() {
		if (instance == null) instance = new DynamicFollowController();
		return instance;
	}

	public DynamicFollowManager getManager() {
		return manager;
	}

	public void setManager(DynamicFollowManager manager) {
		this.manager = manager;
	}

	public void requestFollowState(Activity activity, final String fuid, final int followState,
			final OnCallBackListener listener) {
		ThreadUtil.runTask(activity, false, "获取中...", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return manager.queryFollowState(fuid);
			}

			@Override
			public void onFinish(Object resutObj) {
				HttpResult result = (HttpResult) resutObj;
				// On a failed request or an empty body the caller's own followState is echoed
				// back, as it is when the JSON is malformed, so the listener always hears a value.
				if (result.isSuccess()) {
					String strInfo = result.getResult().toString();
					if (!StringUtils.isEmpty(strInfo)) {
						try {
							JSONObject joResult = new JSONObject(strInfo);
							// optInt yields 0 when isfollow is absent or not numeric, so a body of
							// {} reports 0 rather than the caller's followState.
							int state = joResult.optInt("isfollow");
							if (listener != null) listener.onCallBack(state);
						} catch (JSONException e) {
							e.printStackTrace();
							if (listener != null) listener.onCallBack(followState);
						}
					} else {
						if (listener != null) listener.onCallBack(followState);
					}
				} else {
					if (listener != null) listener.onCallBack(followState);
				}
			}
		});
	}

	public void loadFollowMessages(Context context) {
		ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				List<MessageDO> messages = MessageController.getInstance().getMessageDBManager()
						.getMessageListByType(MessageController.getInstance().getUserId3(), MsgType.DYNAMIC_FOLLOW);
				if (messages != null && messages.size() > 0) {
					List<MessageAdapterModel> messagesConver = new ArrayList<MessageAdapterModel>();
					for (MessageDO messageDO : messages) {
						messagesConver.add(new MessageAdapterModel(messageDO));
					}
					// The same converted list is both saved and posted, so subscribers get the
					// models that were saved.
					MessageController.getInstance().getMessageManager().saveMessageList(messagesConver, false);
					EventBus.getDefault().post(new DynamicFollowEvent(messagesConver));
					// The read-state update is posted only when messages exist; a null or empty
					// result posts a DynamicFollowEvent carrying null instead of an empty list.
					EventBus.getDefault().post(new UpdateMessageRead(MsgType.DYNAMIC_FOLLOW));
				} else {
					EventBus.getDefault().post(new DynamicFollowEvent(null));
				}
				return null;
			}

			@Override
			public void onFinish(Object o) {
			}
		});
	}

	/**
	 * Returns true for an empty list without touching the database, or when the database reports
	 * success; returns false when it reports failure or when anything throws, including on a null
	 * list.
	 */
	public boolean deleteMessages(List<MessageAdapterModel> messages) {
		try {
			List<MessageDO> messageList = new ArrayList<MessageDO>();
			if (messages.size() > 0) {
				for (MessageAdapterModel messageAdapterModel : messages) {
					messageList.add(messageAdapterModel.getMessageDO());
				}
				if (MessageController.getInstance().getMessageDBManager().deleteMessageList(messageList)) {
					LogUtils.log(TAG, "删除成功");
					return true;
				}
				LogUtils.log(TAG, "删除失败");
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Example: with three rows of which two are selected, isAllSelected is false, so all three
	 * become selected and the checked icon with the red circular background is shown. Pressing
	 * again clears all three and restores the hollow circle. An empty list changes nothing and
	 * skips notifyDataSetChanged.
	 */
	public void toggleSelectAll(List<MessageAdapterModel> messages, ImageView ivSelectAll, BaseAdapter adapter) {
		if (messages.size() > 0) {
			if (isAllSelected(messages)) {
				setAllSelected(messages, false);
				SkinManager.getInstance().setImageDrawable(ivSelectAll, R.drawable.apk_white_hollow_circular);
				// Resource id 0 removes the background that the selecting branch sets.
				ivSelectAll.setBackgroundResource(0);
			} else {
				setAllSelected(messages, true);
				SkinManager.getInstance().setImageDrawable(ivSelectAll, R.drawable.apk_ic_all_vote_on);
				SkinManager.getInstance().setBackgroundDrawable((View) ivSelectAll, R.drawable.apk_press_red_circular);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null or empty list counts as not all selected.
	 */
	public boolean isAllSelected(List<MessageAdapterModel> messages) {
		if (messages != null && messages.size() != 0) {
			for (MessageAdapterModel messageAdapterModel : messages) {
				if (!messageAdapterModel.isSelect()) return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public void setAllSelected(List<MessageAdapterModel> messages, boolean isSelected) {
		if (messages != null && messages.size() > 0) {
			for (MessageAdapterModel messageAdapterModel : messages) {
				// setSelect is called only on rows whose state differs from the target.
				if (messageAdapterModel.isSelect() != isSelected) messageAdapterModel.setSelect(isSelected);
			}
		}
	}
}

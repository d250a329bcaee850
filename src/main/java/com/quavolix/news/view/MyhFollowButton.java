/*
 * Follow toggle for another user. After a login check, a click picks an action from the current
 * status: follow, unfollow, or a confirm dialog that unblocks and follows. Each request callback
 * sets an optimistic status at once. MyhFollowEvent messages for the same user id, received
 * between attach and detach, later overwrite it. Every status change passes through
 * setFollowButtonState, which decides visibility and reports the status to the OnFollowListener;
 * the button sets no text itself.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 关注 button
 */
public class MyhFollowButton extends TextView implements View.OnClickListener {

	private static final String TAG = MyhFollowButton.class.getSimpleName();
	/**
	 * 关注状态
	 */
	private int followStatus;
	/**
	 * 用户uid
	 */
	private int userId;
	/**
	 * 用户类型
	 */
	private int userType;
	/**
	 * 关注的监听，包括关注和取消关注等
	 */
	private OnFollowListener followListener;

	/**
	 * Only the layout-inflation constructor exists. The view registers itself as its click
	 * listener, so a later setOnClickListener call would replace the follow behavior.
	 */
	public MyhFollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getFollowStatus() {
		return followStatus;
	}

    /**
     * Passes the enum's numeric value on, so both setters reach setFollowButtonState.
     */
    public void setFollowStatus(NewsFollowStatus followStatus)
    {
        setFollowStatus(followStatus.getValue());
    }
    
	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;

		setFollowButtonState(followStatus);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with unregister on detach; events reach the button only while it is attached to a
		// window.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread. Events for other user ids are ignored, and the
	 * raw code is converted by statusFromEvent.
	 */
	public void onEventMainThread(MyhFollowEvent event) {
		LogUtils.d(TAG, "userId=[%d],event.status=[%d]....提示，该status并不是最终关注状态!",
				event.uid, event.status);
		if (event.uid == userId) {
			setFollowStatus(statusFromEvent(event));
		}
	}

	/**
	 * 通过关注状态，转换到我们的状态
	 * 
	 * @param event
	 * @return
	 */
	public static NewsFollowStatus statusFromEvent(MyhFollowEvent event) {
		// Codes map as 0 to NEWS_FOLLOW, 1 to NEWS_NO_FOLLOW and 3 to IN_BLACK_LIST. Any other
		// code, for example 2, keeps this NEWS_FOLLOW default.
		NewsFollowStatus status = NewsFollowStatus.NEWS_FOLLOW;
		if (event.status == 0) {
			status = NewsFollowStatus.NEWS_FOLLOW;
		} else if (event.status == 1) {
			status = NewsFollowStatus.NEWS_NO_FOLLOW;
		} else if (event.status == 3) {
			status = NewsFollowStatus.IN_BLACK_LIST;
		}
		return status;
	}

	@Override
	public void onClick(View v) {
		// The view must have been inflated with an Activity context; otherwise this cast throws
		// ClassCastException.
		final Activity activity = (Activity) this.getContext();
		if (!NewsDetailController.getInstance().checkLogin((Context) activity))
			return;

		// Statuses other than the four cases below do nothing on click.
		NewsFollowStatus status = NewsFollowStatus.valueOf(followStatus);
		switch (status) {
		case NEWS_NO_FOLLOW:
			ProtocolInterpreter.getDefault()
					.create(INewsModuleOperateStub.class)
					.addFriendFollow(activity, userId, new OnCallBackListener() {
						@Override
						public void onResult(Object res) {
							// 此结果集，不是最终的关注结果。请通过EventBus订阅 MyhFollowEvent 获取最终的关注状态
							
							// 友盟统计
				            MobclickAgent.onEvent(activity, "myhwzxqy-gz");
							
							
							// Optimistic update; a later MyhFollowEvent for this user replaces it.
							setFollowStatus(NewsFollowStatus.NEWS_FOLLOW);
						}
					});
			break;
		case NEWS_FOLLOW:
		// A mutual follow is handled like a one-way follow, so a click unfollows.
		case NEWS_FOLLOW_EACH_OTHER:
			ProtocolInterpreter.getDefault()
					.create(INewsModuleOperateStub.class)
					.deleteFollowId(activity, userId, new OnCallBackListener() {
						@Override
						public void onResult(Object res) {
							// 此结果集，不是最终的关注结果。请通过EventBus订阅 MyhFollowEvent 获取最终的关注状态
							setFollowStatus(NewsFollowStatus.NEWS_NO_FOLLOW);
						}
					});
			break;
		case IN_BLACK_LIST:
			// Only the dialog's OK button triggers the combined unblock-and-follow request; cancel
			// just closes it.
			final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示",
					"她在你的黑名单中,是否解除她的黑名单并关注她?");
			dialog.setButtonCancleText("算了不解除").setButtonOkText("解除并关注")
					.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
						@Override
						public void onOk() {
							ProtocolInterpreter.getDefault()
									.create(INewsModuleOperateStub.class)
									.removeBlackListAndFollow(activity, userId,
											new OnCallBackListener() {
												@Override
												public void onResult(Object res) {
													// 此结果集，不是最终的关注和黑名单结果。请通过EventBus订阅
													// MyhFollowEvent
													// 获取最终的黑名单状态
													setFollowStatus(NewsFollowStatus.NEWS_FOLLOW);
												}
											});
							// The dialog closes as soon as the request starts, without waiting for
							// its callback.
							dialog.dismiss();
						}

						@Override
						public void onCancle() {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置关注button的状态
	 * 
	 * @param status
	 */
	private void setFollowButtonState(int status) {
		// 如果是自己, 改成隐藏
		if (userId == BizHelper.getInstance().getUserId()) {
			// Returning here skips the listener, so a hidden button reports no status change.
			setVisibility(View.GONE);
			return;
		}
		
		// Only the two account types checked below show the button. Any other parsed type hides it
		// and also skips the listener.
		NewsUserType ut = NewsUserType.parse(userType);
		if(ut != NewsUserType.OBLATIA_ACCOUNT && ut != NewsUserType.BRAND_ACCOUNT) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// The listener is optional. When set, it receives the raw int status on every change that
		// leaves the button visible.
		if (followListener != null) {
			followListener.onFollowStatusChanged(status);
		}
	}

	/**
	 * 设置 OnFollowListener
	 * @param followListener
	 */
	public void setOnFollowListener(OnFollowListener followListener) {
		this.followListener = followListener;
	}
}

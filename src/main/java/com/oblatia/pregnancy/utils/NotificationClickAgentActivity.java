/*
 * A transparent activity that handles notification taps and then leaves. It reads a MsgModel, a
 * forwarding Intent and a from-notification flag from the launch Intent. For taps, it clears the
 * push, handles the click and reports statistics. It then opens the target either through a URI
 * route or a start-activity Intent, wrapping it in WelcomeActivity if the main screen has not
 * started. onResume either finishes the activity right away or, when the message type is supported
 * and the account is not enabled, stays alive once so it can finish when the user returns.
 */
package com.oblatia.pregnancy.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.NotifacationClickController;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.push.processor.MsgAdapter;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;

import javax.inject.Inject;

/**
 * 通知点击的代理Activity
 */
public class NotificationClickAgentActivity extends PregnancyActivity {
	public final static String JUMP_TO_SECOND_PAGE = "jump_to_second_page";
	/**
	 * Extra key for an Intent that is forwarded to the target, either read here or placed on the
	 * WelcomeActivity Intent.
	 */
	public final static String INTENT_FOR_JUMP = "intent_for_jump";
	public final static String NEED_TO_JUMP = "need_to_jump";
	/**
	 * Extra key for the boolean that marks a launch from a notification tap; only then does
	 * handleIntent run the click handling.
	 */
	public final static String IS_FROM_NOTIFY_CLICK = "is_from_notify_click";

	@Inject
	NotifacationClickController mNotifacationClickController;

	@Inject
	JumperUtil mJumperUtil;
	private MsgModel msgModel;
	private Intent jumpIntent;
	/**
	 * True after onCreate when MsgAdapter supports the message; cleared the first time onResume
	 * keeps the activity open.
	 */
	private boolean jumpPending;
	private boolean fromNotifyClick;
	/**
	 * Set when the activity stays open after a jump, so the next onResume with the account still
	 * not enabled finishes it instead of jumping again.
	 */
	private boolean returnedFromJump;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getParentView().setBackgroundResource(android.R.color.transparent);
		// Runs before jumpPending is computed, because that check uses the msgModel that
		// handleIntent reads.
		handleIntent(getIntent());
		titleBarCommon.setCustomTitleBar(-1);
		jumpPending = MsgAdapter.getInstance().isSupported(msgModel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a first resume returnedFromJump is false, so the jump always runs once.
		if (returnedFromJump && !mNotifacationClickController.isAccountEnabled()) {
			finish();
		} else {
			jumpToTarget();
		}
		// For example, on the first resume with a supported message and the account not enabled:
		// the jump runs, the flags reset, and returnedFromJump becomes true. The activity stays
		// open until the next resume finishes it. In every other case it finishes right after
		// jumping.
		if (jumpPending && !mNotifacationClickController.isAccountEnabled()) {
			jumpPending = false;
			jumpIntent = null;
			returnedFromJump = true;
		} else {
			finish();
		}
	}

	/**
	 * 处理intent
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("msgModel")) {
				msgModel = (MsgModel) intent.getSerializableExtra("msgModel");
			}
			if (intent.hasExtra(INTENT_FOR_JUMP)) {
				jumpIntent = intent.getParcelableExtra(INTENT_FOR_JUMP);
			}
			if (intent.hasExtra(IS_FROM_NOTIFY_CLICK)) {
				fromNotifyClick = intent.getBooleanExtra(IS_FROM_NOTIFY_CLICK, false);
			}
			if (null != msgModel) {
				// Clearing, click handling, statistics and the GA source of 1 apply only to
				// launches marked as notification taps with a message present.
				if (fromNotifyClick) {
					mNotifacationClickController.clearPushMessage(msgModel);
					mNotifacationClickController.handleClick(this, msgModel, true);
					mNotifacationClickController.reportClickStatistics(this, msgModel.getPush_type());
					GaConstant.setSource(1);
				}
			}

		}
	}

	/** 跳转到指定的页面 */
	private void jumpToTarget() {
		try {
			// A null msgModel skips this branch, so a forwarding Intent from the extras can still start.
			if (null != msgModel && null != msgModel.message && !TextUtils.isEmpty(msgModel.message.uri)) {
				// A message with a non-empty URI is routed by QuavolixDilutions, and any
				// jumpIntent is ignored.
				QuavolixDilutions.getInstance().forward(msgModel.message.uri);
			} else {
				// An Intent forwarded in the extras wins; JumperUtil builds one from the message
				// only when none was supplied.
				if (null == jumpIntent && null != msgModel) {
					jumpIntent = mJumperUtil.getJumpIntent(this, msgModel, fromNotifyClick);
				}
				if (null != jumpIntent) {
					// NEW_TASK is needed to start from this activity's context as a fresh task,
					// and CLEAR_TOP drops activities above an existing copy of the target.
					jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// If the app has not started yet, the target goes to WelcomeActivity as the
					// INTENT_FOR_JUMP extra, with NEED_TO_JUMP set to true.
					if (!MainActivity.mAppIsStart) {
						Intent intent = new Intent(this, WelcomeActivity.class);
						intent.putExtra(INTENT_FOR_JUMP, jumpIntent);
						intent.putExtra(NEED_TO_JUMP, true);
						startActivity(intent);
					} else {
						startActivity(jumpIntent);
					}
				}
			}
		} catch (Exception _e) {
			// Exceptions are printed and swallowed so that onResume still reaches its finish
			// logic.
			_e.printStackTrace();
		}
	}
}

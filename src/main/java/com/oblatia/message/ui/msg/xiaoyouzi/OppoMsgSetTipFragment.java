/*
 * Web page fragment with its own layout that turns the layout's feedback button into a prompt to
 * open the system notification settings for this app. A tap on that button logs an analytics
 * event, then opens the settings with the app name taken from resources.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.message.R;
import com.oblatia.notifications_permission.NotificationsUtil;

public class OppoMsgSetTipFragment extends WebViewFragment{
	
	@Override
	public int getLayout() {
		return R.layout.layout_oppo_webview_fragment;
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		// The fragment itself is the listener, and onClick calls the base handler first, so other
		// views keep their base behaviour.
		view.findViewById(R.id.btn_feedback).setOnClickListener(this);
		TextView tvFeedback = (TextView) view.findViewById(R.id.tv_feedback);
		view.findViewById(R.id.dot).setVisibility(View.GONE);
		// The label reads "tap me to enable notifications".
		tvFeedback.setText("点我去开启通知");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_feedback) {
			AnalysisClickAgent.onEvent(getActivity(), "dwqkqtz");
			openNotificationSettings();
		}
	}
	
	private void openNotificationSettings() {
		NotificationsUtil.goToNotificationSettings(getActivity(), getActivity().getResources().getString(R.string.app_name));
	}
}

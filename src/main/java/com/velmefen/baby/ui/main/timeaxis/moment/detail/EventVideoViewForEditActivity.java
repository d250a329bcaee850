/*
 * Plays the video of one timeline entry and turns the right-hand toolbar icon into a delete
 * button. enterActivity builds the player config from the entry and puts the config and the entry
 * into the intent under the keys config and model. initViews and setClickListeners each call the
 * superclass first and then change the icon and its listener. A delete goes ahead only when the
 * entry has an id of at least 1 and the device is online.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class EventVideoViewForEditActivity extends TimeAxisVideoActivity {

	public static String ACTION = "EventVideoViewForEditActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is set, so this runs before
		// super.onCreate, which may set the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// The superclass runs first, so the icon and visibility set below replace whatever it gave
		// ivRight.
		super.initViews();
		setBarColor();
		ivRight.setImageResource(R.drawable.photo_nav_icon_del);
		ivRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getPlayerTag() {
		// The player is tagged with the same string as ACTION.
		return ACTION;
	}
	@Override
	public void setBarColor() {
		// The same color is passed for both status bar arguments.
		int color = SkinManager.getInstance().getColor(R.color.p80_black);
		StatusBarController.getInstance().setStatusBarColor(this, color, color);
	}
	@Override
	protected void setClickListeners() {
		// A view keeps a single click listener, so the listener set after this super call replaces
		// any that the superclass put on ivRight.
		super.setClickListeners();
		// The right icon serves only as delete here, not as share.
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 未发布完成的视频不能删除
				if (lineModel.getId() < 1) {
					// Any id of 0 or below takes this branch, so an entry with id 0 only shows a
					// toast and is never deleted.
					ToastUtils.show(EventVideoViewForEditActivity.this,
							R.string.publishing_can_not_edit);
				} else {
					// Offline, the toast uses the application context and returns before
					// deleteEvent is called.
					if (!NetWorkStatusUtils
							.isConnected(EventVideoViewForEditActivity.this)) {
						ToastUtils.show(BabyApplication.getContext(),
								R.string.network_broken);
						return;
					}
					EventVideoViewForEditActivity.this.deleteEvent();
				}
			}
		});
	}

	public static void enterActivity(Context context, TimeLineModel model) {
		// The URL depends on the event id: with event id 5 the remote video_url is played, with 0
		// the local_url. The retry time is 5000 ms.
		Config config = TimeAxisVideoActivity
				.configPlayer()
				.setScaleType("fitParent").setDefaultRetryTime(5000L)
				.setUrl(model.getEvent_id() > 0 ? model.getVideo_url() : model.getLocal_url());
		Intent intent = new Intent(context,
				EventVideoViewForEditActivity.class);
		intent.putExtra("config", config);
		intent.putExtra("model", model);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}

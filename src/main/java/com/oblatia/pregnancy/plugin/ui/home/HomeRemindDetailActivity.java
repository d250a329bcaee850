/*
 * Shows one home reminder in full: a banner image, a title, a list of detail sections, and a
 * button that marks the reminder read. start packs the reminder and its info string into the
 * intent and keeps the caller's listener in a static field. onCreate unpacks them before building
 * the views. Marking the reminder read updates the button, submits and saves the finished state
 * through the injected controller, syncs reminders and notifies the static listener. The title-bar
 * back button and the back key both post a snack bar event before closing.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class HomeRemindDetailActivity extends PregnancyActivity {

	private static final String KEY_DATA_MODEL = "DataModel"; 
	private static final String KEY_TITLE = "Title";
	private static final String KEY_INFO = "Info";
	private static final String KEY_ID = "Id";
	private static final String KEY_IS_FINISHED = "IsFinished";

	/**
	 * The field is static so start can hand the listener over before the activity exists. Each
	 * start call replaces it, and it stays set after the activity closes.
	 */
	private static OnReturnLisnter finishListener;

	@Inject
	HomeRemindDetailController homeRemindDetailController;

	private String title;
	private String info;
	private int reminderId;
	private HomeDataReminderDO reminderData;

	private ImageView backButton;
	private TextView titleView;
	private LoaderImageView imageBar;
	private MeasuredListView listView;
	private Button okButton;

	/**
	 * The OK button checks this before calling markReminderRead, which sets it during its submit
	 * steps.
	 */
	boolean submitting = false;
	/**
	 * This value is read from the intent; true disables the OK button from the start.
	 */
	private boolean finished = false;

	private void bindViews() {
		okButton = (Button) findViewById(R.id.btnOkay);
		listView = (MeasuredListView) findViewById(R.id.listView);
		imageBar = (LoaderImageView) findViewById(R.id.imagebar);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.goBackButton);
		// setupTitleBar reads title, so readArguments must have run before this.
		setupTitleBar();
	}

	public static void start(Context context, HomeDataReminderDO remindDO,
			String info, OnReturnLisnter listener) {
		finishListener = listener;
		Intent intent = new Intent(context, HomeRemindDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_DATA_MODEL, remindDO);
		bundle.putString(KEY_TITLE, remindDO.getTitle());
		bundle.putString(KEY_INFO, info);
		bundle.putInt(KEY_ID, remindDO.getId());
		bundle.putBoolean(KEY_IS_FINISHED, remindDO.getIs_finish());
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
		// start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_remind_detail);
		// Arguments are read before the views are bound, because the title bar and the content
		// both use the unpacked fields.
		readArguments(getIntent());

		bindViews();
		setupContent();
	}

	private void readArguments(Intent args) {
		reminderData = (HomeDataReminderDO) args.getSerializableExtra(KEY_DATA_MODEL);
		title = args.getStringExtra(KEY_TITLE);
		info = args.getStringExtra(KEY_INFO);
		// A missing id becomes -1 and a missing finished flag becomes false.
		reminderId = args.getIntExtra(KEY_ID, -1);
		finished = args.getBooleanExtra(KEY_IS_FINISHED, false);
	}

	private void setupTitleBar() {
		titleBarCommon.setCustomTitleBar(-1);
		titleView.setText(title);
		// Routing through onBackPressed makes this button post the same snack bar event as the
		// back key.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setupContent() {
		ImageLoadParams loaderParams = new ImageLoadParams();
		loaderParams.defaultHolder = (R.color.bg_default_loading);
		loaderParams.failHolder = (R.color.bg_default_loading);
		// The same loading colour serves as both the placeholder and the failure image.
		ImageLoader.getInstance().displayImage(this, imageBar,
				reminderData.getImage(), loaderParams, null);

		HomeRemidDetailListAdapter adapter = new HomeRemidDetailListAdapter(
				HomeRemindDetailActivity.this, reminderData.getContent_new());
		listView.setAdapter(adapter);
		// The list height is fixed to the total height of its rows and dividers, computed from the
		// adapter, so this call must follow setAdapter.
		measureListHeight(listView);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//未登录
                if( !homeRemindDetailController.isLoggedIn() ){
                    ToastUtils.showToast(PregnancyHomeApp.getAppContext() ,R.string.need_login_to_operate );
                    PregnancyHomeJumpDispatcher.getInstance().dispatchOpenWithFlag( PregnancyHomeApp.getAppContext() , true );
                } else {
					//未提交
                    if (!submitting) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "bztx-wzdl");
                        markReminderRead();
                    }
                }
			}
		});

		// A reminder that is already finished starts with the button disabled and labelled as
		// read, so it cannot be submitted again from this screen.
		if (finished){
			okButton.setEnabled(false);
			okButton.setText(R.string.reminder_read);
		}
	}

	private void measureListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the height is left as it was.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is built fresh with no recycled view and measured unconstrained, since
			// passing 0 for both specs means MeasureSpec.UNSPECIFIED.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the dividers between them: 3 rows of 50 with a divider of 2 gives 154. With no
		// rows no divider is added.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	final void markReminderRead() {
		// The dialog is given an after-show action that finishes this activity, so the screen
		// closes when the dialog runs that action.
		new HomeReminderFinishDialog(HomeRemindDetailActivity.this,
				new HomeReminderFinishDialog.AfterShowAction() {
					@Override
					public void onAfterShow() {
						finish();
					}
				});

		// The button is disabled and relabelled before the submit call, so a further tap cannot
		// start another submission.
		submitting = true;
		okButton.setEnabled(false);
		okButton.setText(R.string.reminder_read);
		homeRemindDetailController.submitReminderFinish(PregnancyHomeApp.getAppContext(), info, reminderId,
				homeRemindDetailController.getUserId());
		submitting = false;
		// The listener is told of completion before the local save and sync run. It is null if
		// start was never called.
		if (finishListener != null){
			finishListener.onReturn(true);
		}
		// Saving uses reminderData's own id, which start also stored as the separate reminderId
		// extra.
		homeRemindDetailController.saveReminderFinished(getApplicationContext(), reminderData.getId());
		homeRemindDetailController.syncReminders(getApplicationContext());
	}

	@Override
	public void onBackPressed() {
		// Code 1 is posted on the default EventBus before finish, whether or not the reminder was
		// marked.
		EventBus.getDefault().post(new HomeFragmentController.HomeFragmentSnackBarEvent(1));
		finish();
	}

	public void onEventMainThread(HomeRemindDetailController. HomeRemindEvent event) {
	}

	/**
	 * Callback for the finished state; markReminderRead always passes true.
	 */
	public interface OnReturnLisnter {
        void onReturn(boolean isFinished);
    }
}

/*
 * Shows one week's reminder: a header image, a title, a list of content sections and a button that
 * marks the reminder as done. The reminder comes from the fragment arguments when the page was
 * given one. Otherwise loadData asks the controller to load it by week and category id, and the
 * result arrives on the main thread as a HomeRemindEvent whose type is matched against the week.
 * Marking as done posts a HomeRemindEvent, queues the reminder id as unsent in the controller and
 * asks it to send the queue.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeRemindDetailController;
import com.oblatia.pregnancy.home.event.HomeRemindEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.tools.ui.tools.HomeReminderFinishDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 首页提醒详情
 */
public class HomeRemindDetailFragment extends PregnancyHomeBaseFragment {
	
	private HomeDataReminderDO reminderData;
	private Button okButton;
	private MeasuredListView listView;
	private TextView titleView;
	private LoaderImageView imageBar;
	private Context context;
	private LoadingView loadingView;
	private int week;
	private int cateId;
	private boolean finishing=false;
    @Inject
    HomeRemindDetailController homeRemindDetailController;

	@Override
	protected int getLayout() {

		return R.layout.layout_home_remind_detail;
	}

	@Override
	protected void beforeInitView(View view) {
		super.beforeInitView(view);
		titleBarCommon.setCustomTitleBar(-1);
		context=getActivity();
		Bundle bd=getArguments();
		// Missing week or cateId arguments read as 0; a missing model leaves reminderData null,
		// which makes initView start a load.
		week=bd.getInt("week");
		reminderData=(HomeDataReminderDO) bd.getSerializable("model");
		cateId=bd.getInt("cateId");
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		okButton=(Button) view.findViewById(R.id.btnOkay);
		listView=(MeasuredListView) view.findViewById(R.id.listView);
		imageBar=(LoaderImageView) view.findViewById(R.id.imagebar);
		titleView=(TextView) view.findViewById(R.id.title);
		loadingView=(LoadingView) view.findViewById(R.id.loadingView);
		// Tapping the loading view retries the load, for example after the no-network state.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		if(reminderData!=null){
			bindData();
		}else{
			loadData();
		}
        
	}
	
	private void loadData(){
		// Without a network only the no-network state is shown and no request is made. Otherwise
		// the loading state stays until onEventMainThread handles the result.
		if(!NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())){
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}else{
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			homeRemindDetailController.loadRemindInfo(week, cateId);
		}
	}
	
	private void bindData(){
		ImageLoadParams params = new ImageLoadParams();
		// The image area spans the screen width and is 200dp high, with the same colour shown
		// while loading and on error.
		params.errorholder = params.placeholder = R.color.black_i;
		params.width = DeviceUtils.getScreenWidth(context);
		params.height = DeviceUtils.dip2px(context, 200.0F);
		ImageLoader.getInstance().displayImage(context, imageBar, reminderData.getImage(), params, null);
		titleView.setText(reminderData.getTitle());
		HomeRemidDetailListAdapter adapter=new HomeRemidDetailListAdapter(context, reminderData.getContent_new());
		listView.setAdapter(adapter);
		// Runs after setAdapter because measureListHeight reads the rows from the list's current
		// adapter.
		measureListHeight(listView);
		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                // Logged-in users mark the reminder done, with an analytics event for role modes 1
                // and 3 only. Others get a toast and are sent to login through the protocol stub.
                if (homeRemindDetailController
                        .isLogined3()) {
                    if(!finishing){
                    	if(homeRemindDetailController
                                .getRoleMode3() == 1){
                    		AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bztx-wzdl");
                    	}else if(homeRemindDetailController
                                .getRoleMode3() == 3){
                    		AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "yezk-wzdl");
                    	}
                    	finishReminder();
                    }
                } else {
					// 未登录，跳转登录页
                    ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.need_login_to_operate);
					ProtocolInterpreter
							.getDefault()
							.create(PregnancyHome2PregnancyStub.class)
							.jumpToLogin(PregnancyHomeApp.getContext(), false);
				}
			}});
		// An already finished reminder shows the button disabled with the read text from the
		// start.
		if(reminderData.getIs_finish()){
			okButton.setEnabled(false);
			okButton.setText(R.string.reminder_read);
		}
		loadingView.setStatus(0);
	}

	/**
	 * Adds up the height of every row, each built fresh through the adapter, plus the dividers,
	 * and fixes the list at that height. measure(0, 0) passes unspecified specs, so each row
	 * reports its natural height.
	 */
	private void measureListHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter!= null) {
			int totalHeight = 0;
			for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight +=listItem.getMeasuredHeight();
				// 统计所有子项的总高度
			}
	 
			ViewGroup.LayoutParams params =listView.getLayoutParams();
			// Adds one divider between each pair of rows, e.g. 3 rows of 50 plus 2 dividers of 1
			// gives 152. An empty adapter adds no divider height.
			params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	private void finishReminder(){
		new HomeReminderFinishDialog(context, new HomeReminderFinishDialog.AfterShowAction() {
			@Override
			public void onAfterShow() {
			}
		});
		finishing=true;
		okButton.setEnabled(false);
		okButton.setText(R.string.reminder_read);
		finishing=false;
        // The reminder is posted with a success flag for HomeRemindEvent subscribers before the
        // controller queues and sends it.
        EventBus.getDefault().post(new HomeRemindEvent(reminderData, true));
        homeRemindDetailController
                .addUnsent(context, StringUtils.parseInt(reminderData.getId() + ""));
        homeRemindDetailController.sendUnsent(context);
	}
	
	/**
	 * Only events whose type equals this page's week are handled. A success rebinds with the
	 * event's reminder; a failure shows the no-data state.
	 */
	public void onEventMainThread(HomeRemindEvent event) {
		if(event!=null && event.type==week){
			if(event.success){
				reminderData=event.reminder;
				bindData();
			}else{
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}
		}
    }
}

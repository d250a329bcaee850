/*
 * Receives socket push broadcasts, filters them by action and numeric type, and turns each
 * accepted one into MsgProcessor objects that run on a TaskManager task. A lazily created
 * PushMsgDispatcher sends type 40 to a status processor and everything else through
 * createProcessor. createProcessor parses the JSON payload and fires ad-refresh and statistics
 * side effects. It then handles the message itself (feedback event or direct jump) or picks a
 * notification processor.
 */
package com.oblatia.pregnancy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.framework.biz.push.socket.model.StatusModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.push.processor.MsgProcessor;
import com.oblatia.pregnancy.push.processor.PushMsgProcessor;
import com.oblatia.pregnancy.push.processor.PushMsgProcessorLocalNotice;
import com.oblatia.pregnancy.push.processor.PushMsgProcessorNoNotice;
import com.oblatia.pregnancy.push.processor.PushStatusMsgProcessor;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class QuavolixSocketReceiver extends BroadcastReceiver {
	@Inject
	JumperUtil jumperUtil;
	/**
	 * Types are kept as strings and compared against the decimal text of the incoming int; for
	 * example 40 becomes "40" and is found, while 6 is rejected.
	 */
	private String[] allowedTypes = { "1", "2", "3", "4", "5", "16", "20", "21", "22", "25", "27",
			"28", "29", "35", "36", "37", "38", "39", "40", "41", "42", "46", "48", "49", "50",
			"51", "52", "53", "54" };
	public QuavolixSocketReceiver() {
		PregnancyApp.inject(this);
	}
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			// All the work, including the action check, runs inside the "receiver" task so
			// onReceive returns at once. The surrounding try only covers the submit call, not the
			// task body.
			TaskManager.getInstance().submit("receiver", new Runnable() {
				@Override
				public void run() {
					if (!StringUtils.isEqual(intent.getAction(),
							"action_socket_data")) {
						// 不匹配时不处理
						return;
					}

					// A missing socket_key yields 0, which is not in allowedTypes, so such
					// broadcasts are dropped.
					int type = intent.getIntExtra(
							"socket_key", 0);
					if (!isAllowedType(type)){
						LogUtils.logMessage("notify typ=" + type + " is not need");
						return;
					}

					// The dispatcher is created on first use and then shared by every later task
					// of this receiver instance.
					if(dispatcher==null){
						dispatcher = new PushMsgDispatcher();
					}
					List<MsgProcessor> list = dispatcher.dispatch(context, type,
							intent);
					if (list != null) {
						for (MsgProcessor e : list) {
							e.process();
						}
					}
				}
			});
		} catch (Exception e) {
			LogUtils.logMessage(e.getLocalizedMessage());
		}
	}
	
	PushMsgDispatcher dispatcher;
	final boolean isAllowedType(int type) {
		return Arrays.asList(allowedTypes).contains(String.valueOf(type));
	}

	class PushMsgDispatcher {
		MsgProcessor cachedProcessor;

		public List<MsgProcessor> dispatch(Context context,int type,Intent intent) {
			List<MsgProcessor> list = null;
			switch (type) {
			case 40:{
				StatusModel data = (StatusModel) intent
						.getSerializableExtra("socket_data");
				// Each status message gets its own processor, so a later status is handled too.
				cachedProcessor = new PushStatusMsgProcessor(data);
				list = new ArrayList<MsgProcessor>();
				list.add(cachedProcessor);
				break;			
			}
			default:{
				// Failures while reading the extra or building a processor, such as a JSON parse
				// error, are caught here and leave the result null.
				try {
					Serializable serializable = intent
							.getSerializableExtra("socket_data");
					// Any other payload class, or a null extra, leaves list null, so the caller
					// processes nothing.
					if (serializable instanceof PushMsgModel) {
						PushMsgModel data = (PushMsgModel) serializable;
						// The raw JSON string is copied into data so createProcessor parses the
						// full message text.
						data.data = data.jsonString;
						MsgProcessor processor = createProcessor(context, data);
						if (processor != null) {

							list = new ArrayList<MsgProcessor>();
							list.add(processor);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;}
			}
			
			
			return list;
		}
	};

	private MsgProcessor createProcessor(Context context,PushMsgModel pushMsg) {
		if (pushMsg == null) {
			return null;
		}
		MsgProcessor processor = null;
		BaseNotifyDO notify = JSON.parseObject(pushMsg.data,BaseNotifyDO.class);
		BaseNotifyDO base =notify;
		// The ad refresh and statistics run before any type check, so they also happen for
		// messages that end up with no processor.
		refreshYoumaAd(base);
		recordPushStatistics(pushMsg);
		// Type 304 only posts a FeedBackPromotionEvent and produces no processor.
		if(notify.getType()==304){
			EventBus.getDefault().post(new FeedBackPromotionEvent(notify.getType()));
			return null;
		}
		
		// Leap type 2 skips notifications entirely: the activity intent built by jumperUtil is
		// started straight away, and the click is reported with the message's push type.
		if (pushMsg.leap_type == 2) {
			MsgModel model=MsgModel.create(pushMsg.data);
			Intent it = jumperUtil.buildClickAgentIntent(model, true);
			context.startActivity(it);
			reportPushClick(model.getPush_type());
			return null;
		}
		
		if (StringToolUtils.isEmpty(pushMsg.data)) {
			pushMsg.data = pushMsg.jsonString;
		}
		
		if (notify.getType() == 27) {
			return null;
		}
		
		// push_type 3027 is checked first and wins over the notify type. Types 24, 25 and 26 get
		// the no-notice processor; all others get the default PushMsgProcessor.
		if(base.push_type==3027){
			processor=new PushMsgProcessorLocalNotice(context, pushMsg);
		}
		else if (notify.getType() == 26
				||notify.getType()==24
				||notify.getType()==25) {
			processor = new PushMsgProcessorNoNotice(pushMsg);
		} 
		else {
			processor = new PushMsgProcessor(pushMsg);
		}

		return processor;
	}
	/**
	 * 刷新优码广告
	 */
	public static void refreshYoumaAd(BaseNotifyDO base){
		// Only push_type 303 triggers anything here. The handleCheckNeedToPostKucunStatics call
		// sits between adding and removing a page refresh for the AD_ID.YOUMA page.
		if(base.push_type== 303){
			ADController.getInstance().addPageRefresh(AD_ID.YOUMA.value());
			ADPositionModel model = ADPositionModel.newBuilder()
					.withPage_id(AD_ID.YOUMA.value())
					.withPos_id(AD_ID.YOUMA.value()).withOrdinal("1").build();
			ADController.getInstance().handleCheckNeedToPostKucunStatics(model);
			ADController.getInstance().removePageRefresh(AD_ID.YOUMA.value(), null);
		}
	}
	public static void reportPushClick(int pushType) {
		// A "push" event marked as coming from the server side is always sent. Push type 3001 also
		// sends a "ckzt" event with its source set to push.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("身份", "服务端");
		AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "push", map);
		if (pushType == 3001) {
			map = new HashMap<String, String>();
			map.put("来源", "推送");
			AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ckzt", map);
		}
	}
	public void recordPushStatistics(PushMsgModel pushMsgModel){
		// Errors are caught here, so a failed parse or report does not stop processor creation.
		try {
			MsgModel model = MsgModel.create(pushMsgModel.data);
			reportPushStatistics(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void reportPushStatistics(MsgModel msg){
		try {
			if (!AppStatisticsController.getInstance().hasModel("020"))
				AppStatisticsController.getInstance().addModel(new StatisticsModel("020"));
			// Each report uses code "001000", the push type as type, the push type and attr_id
			// joined with ";" as attributes, index 0 and the column id.
			StatisticsParam statisticsParam = StatisticsParam.newBuilder()
					.withCode("001000")
					.withType(String.valueOf(msg.getPush_type())).withAttributes(StringToolUtils.join(
							msg.getPush_type(), ";", msg.message.attr_id)).withIndex(0)
					.withColumnId(String.valueOf(msg.columnId)).build();
			AppStatisticsController.getInstance().post(statisticsParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

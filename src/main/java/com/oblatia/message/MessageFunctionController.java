/*
 * Gathers message entry points on top of MessageController: push registration, bulk saving of chat
 * sessions and custom messages, and renewing built-in reminders. Each model is stamped with the
 * user id from getUserId3 before it is handed on. updateReminder finds a stored reminder by URI
 * type and saves it again with a new date and text once enough days have passed for that type. A
 * holder class provides one shared instance.
 */
package com.oblatia.message;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.CalendarHelper;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：消息相关接口的聚合类
 */
public class MessageFunctionController {
	private final static String TAG = "MessageFunctionController";

	/**
	 * Holder is loaded on the first call, so the instance is made lazily and only once, with no
	 * explicit locking.
	 */
	public static MessageFunctionController getInstance() {
		return Holder.instance;
	}

	private MessageFunctionController() {

	}

	private static class Holder {
		static MessageFunctionController instance = new MessageFunctionController();
	}

	/**
	 * Puts the key and id in a Bundle under "app-key" and "app-id", then starts MessageController
	 * as an app-key client.
	 */
	public void registerPush(String key, String appID) {
		Bundle bundle = new Bundle();
		bundle.putString("app-key", key);
		bundle.putString("app-id", appID);
		MessageController.getInstance().init(PushClientType.APP_KEY_CLIENT, bundle);
	}

	/**
	 * @desc 已废弃，只用第6、7个参数注册推送
	 */
	@Deprecated
	public void addMessageLegacy(String url, String imageUrlSmall, int period, String title,
	                             int messageKey, String virtual_id, String comment_id, boolean showInMain) {
		// virtual_id is passed as the key and comment_id as the app id.
		registerPush(virtual_id, comment_id);
	}


	/**
	 * @desc 保存session列表的方法
	 * @params List<Map>, json:peerstring,updates,isMyChat 发送消息的人
	 */
	public void saveMessageMaps(List<HashMap<String, Object>> listMap) {
		List<MessageAdapterModel> list = new ArrayList<MessageAdapterModel>();
		for (HashMap map : listMap) {
			// Each map must hold "json" as a Base64 String, "isMyChat" as a Boolean and "updates"
			// as an Integer. A missing key or a wrong type throws during the cast and unboxing,
			// which stops the whole batch before anything is saved.
			String json = (String) map.get("json");
			boolean isMyChat = (boolean) map.get("isMyChat");
			int updates = (int) map.get("updates");
			// PeerModel gets both the raw Base64 text and its decoded form, and new String uses
			// the platform default charset.
			String jsonString = new String(Base64Str.decode(json.getBytes()));
			PeerModel model = new PeerModel(json,
					jsonString);
			MessageAdapterModel message = new MessageAdapterModel(model, isMyChat, false, null);
			message.getMessageDO().setUserId(MessageController.getInstance().getUserId3());
			message.getMessageDO().setUpdates(updates);
			message.getMessageDO().setMine(isMyChat);
			// Every session from this method is saved with type 201.
			message.getMessageDO().setType(201);
			list.add(message);
		}
		// All sessions are saved together in one call after the loop.
		MessageController.getInstance().saveChatSessions(list, true);
	}

	/**
	 * @desc 保存自定义消息
	 * @params mUrils:URI，isCountOrNot是否需要累加消息
	 */
	public void saveMessages(List<String> mUrils, boolean isCountOrNot) {
		List<MessageAdapterModel> list = new ArrayList<MessageAdapterModel>();
		for (String uri : mUrils) {
			MessageAdapterModel message = new MessageAdapterModel(new MessageDO(uri));
			message.getMessageDO().setUserId(MessageController.getInstance().getUserId3());
			list.add(message);
		}
		// An empty URI list leads to no save call at all.
		if (list.size() > 0) {
			MessageController.getInstance().saveMessageList(list, isCountOrNot);
		}
	}

	public void updateReminder(Context context, String url, int date_day, int date_rang) {
		MessageAdapterModel msgModel = new MessageAdapterModel(new MessageDO(url));
		msgModel.getMessageDO().setUserId(
				MessageController.getInstance().getUserId3());
		MessageAdapterModel msgModelOld = MessageController.getInstance()
				.findModelByUriType(msgModel);
		if (msgModelOld == null) {// 数据库没有保存过该提醒
			LogUtils.info(TAG,"该提醒不存在,进行插入操作");
			// A reminder seen for the first time is saved with one update and with counting on.
			msgModel.getMessageDO().setUpdates(1);
			List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
			mList.add(msgModel);
			MessageController.getInstance().saveMessageList(mList, true);
		} else { // 数据库有保存过该提醒
			// Each known type saves again only after its own number of days since the stored
			// update date, and unknown types or recent reminders are left as they are.
			if (msgModelOld.getUri_type() == 1) {
				// Counts days from the stored date to now, so a reminder stored three days ago
				// gives 3, which passes the threshold of 2.
				int count = CalendarHelper.daysBetween(
						CalendarUtil.parseCalendar(msgModelOld.getUpdated_date()), (Calendar) Calendar
								.getInstance().clone());
				LogUtils.debug(TAG, "相等 类型 OBLATIA_ZILIAO count:" + count);
				if (count >= 2) {
					// The day count adds up over time: an old count of 4 plus 3 elapsed days gives
					// 7, and that number is placed in the reminder text.
					count = count + msgModelOld.getCount();
					// The stored date becomes today, normalized, so the next interval is counted
					// from now.
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.setContent("花历提醒您："
							+ "您已经使用" + context.getResources().getString(R.string.app_name) + count + "天了，"
							+ "登录后会自动将你的所有记录上传到云端，就算" + "换手机也可以找回全部数据~赶快去登录吧");
					msgModel.setCount(count);
					msgModel.getMessageDO().setUpdates(1);
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			} else if (msgModelOld.getUri_type() == 2) {
				LogUtils.debug(TAG, "相等 类型 OBLATIA_ZILIAO");
				Calendar save_day_timer = CalendarUtil
						.parseCalendar(msgModelOld.getUpdated_date());
				Calendar cur = (Calendar) Calendar.getInstance().clone();
				LogUtils.debug(TAG,
						"msgModelOld.update_date:"
								+ msgModelOld.getUpdated_date());
				LogUtils.debug(TAG,
						"now.update_date:" + cur.getTime().toLocaleString());
				// Type 2 repeats its profile reminder at most once every 10 days.
				if (CalendarHelper.daysBetween(save_day_timer, cur) >= 10) {
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.setContent(context.getResources().getString(
							R.string.app_name)
							+ "再次提醒您："
							+ "还有个人资料未完善，填写相关信息后预测更准哦！");
					msgModel.getMessageDO().setUpdates(1);
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			} else if (msgModelOld.getUri_type() == 11) {
				LogUtils.debug(TAG, "相等 类型 OBLATIA_TIXING4");
				Calendar save_day_timer = CalendarUtil
						.parseCalendar(msgModelOld.getUpdated_date());
				Calendar cur = (Calendar) Calendar.getInstance().clone();
				// Types 11 and 12 share a 15-day interval and keep whatever content the url-built
				// model already has.
				if (CalendarHelper.daysBetween(save_day_timer, cur) >= 15) {
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.getMessageDO().setUpdates(1);
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			} else if (msgModelOld.getUri_type() == 12) {
				LogUtils.debug(TAG, "相等 类型 OBLATIA_TIXING5");
				Calendar save_day_timer = CalendarUtil
						.parseCalendar(msgModelOld.getUpdated_date());
				Calendar cur = (Calendar) Calendar.getInstance().clone();
				if (CalendarHelper.daysBetween(save_day_timer, cur) >= 15) {
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.getMessageDO().setUpdates(1);
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			} else if (msgModelOld.getUri_type() == 6) {
				LogUtils.debug(TAG, "相等 类型 OBLATIA_ZHOUQI");
				Calendar old_day_timer = CalendarUtil
						.parseCalendar(msgModelOld.getUpdated_date());
				Calendar cur = (Calendar) Calendar.getInstance().clone();
				// Types 6 and 16 share a 5-day interval, and their text is a string resource
				// formatted with date_day and date_rang.
				if (CalendarHelper.daysBetween(old_day_timer, cur) >= 5) {
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.getMessageDO().setUpdates(1);
					msgModel.setContent(context.getResources().getString(
							R.string.home_reminder_period_again, date_day,
							date_rang));
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			} else if (msgModelOld.getUri_type() == 16) {
				// Writes the same log label as type 6.
				LogUtils.debug(TAG, "相等 类型 OBLATIA_ZHOUQI");
				Calendar old_day_timer = CalendarUtil
						.parseCalendar(msgModelOld.getUpdated_date());
				Calendar cur = (Calendar) Calendar.getInstance().clone();
				if (CalendarHelper.daysBetween(old_day_timer, cur) >= 5) {
					msgModel.setUpdated_date(CalendarUtil.format(CalendarUtil.normalize(Calendar.getInstance())));
					msgModel.getMessageDO().setUpdates(1);
					msgModel.setContent(context
							.getResources()
							.getString(
									R.string.home_reminder_period_min_again,
									date_day, date_rang));
					List<MessageAdapterModel> mList = new ArrayList<MessageAdapterModel>();
					mList.add(msgModel);
					MessageController.getInstance().saveMessageList(mList, true);
				}
			}
		}
	}

}

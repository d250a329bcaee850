/*
 * Turns stored message records into the rows of a message list, and wraps the message-related
 * network requests and push handling. buildMessageList converts each MessageDO into a
 * MessageAdapterModel and pulls most kinds out into per-kind groups with summed unread counts. It
 * then puts back one newest model per group through the addLatest helpers, which rely on the
 * sortBy comparators. Replies on the same topic are merged by mergeChatMessage instead of grouped.
 * The request methods build their parameters and go through the inherited requestWithoutParse, and
 * handlePushMessage reshapes a push payload into an event posted on EventController.
 */
package com.oblatia.message;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.event.EventController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.notifycation.NotifycationController;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.VersionCodeType;
import com.oblatia.message.http.API;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.SortUtil;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息模块的消息管理器
 */
public class MessageManager extends SeeyouManager {
	/**
	 * Context given to the constructor, which also hands it to the superclass.
	 */
	private Context context;
	private static final String TAG = "MessageManager";
	private int unreadCount;

	public MessageManager(Context context) {
		super(context);
		this.context = context;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * Cancels the notification with id 0 and then calls startPush on the push SDK. Both calls sit
	 * in one try block, so an exception from the cancel skips startPush, and any exception is only
	 * printed.
	 */
	public void clearNotifications() {
		try {
			NotifycationController.getInstance().cancelNotification(0);
			PushSDK.getInstance().startPush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps only records whose isPublicChat() returns 1 and orders them newest first, because
	 * sortByTime with ascending false swaps the comparison. A null list yields an empty list
	 * rather than null.
	 */
	public List<MessageAdapterModel> buildPublicChatList(List<MessageDO> dList) {
		List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
		if (dList != null) {
			for (MessageDO mD : dList) {
				if (mD.isPublicChat() == 1)
					models.add(new MessageAdapterModel(mD));
			}
			models = sortByTime(models, false);
		}
		return models;
	}

	/**
	 * 将本地消息数据整理为消息列表，同类消息只保留最新一条并累计未读数
	 *
	 * @param dList
	 * @return
	 */
	public List<MessageAdapterModel> buildMessageList(List<MessageDO> dList) {
		// Every record first becomes a model here. The loop below removes each one that is
		// grouped, merged or of an unmatched type, so the models that stay are the rows shown on
		// their own.
		List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
		try {
			if (dList == null) {

			} else {
				LogUtils.log(TAG, "得到本地数据大小为:" + dList.size());
				for (MessageDO mD : dList) {
					if (mD.getType() == 201) {
						models.add(new MessageAdapterModel(mD));
					} else {
						models.add(new MessageAdapterModel(mD));
					}
				}
				// Removing through the iterator rather than through models.remove avoids a
				// ConcurrentModificationException while the list is being walked.
				Iterator<MessageAdapterModel> iter = models.iterator();
				List<MessageAdapterModel> chatList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> systemNotifyList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> newContentList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> topDataList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> bannerList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> treasureList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> followRemindList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> topicRemindList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> followTopicList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> praiseNoticeList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> peerChatList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> publicChatList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> activitesList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> liveNewsList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> resultsList = new ArrayList<MessageAdapterModel>();
				List<MessageAdapterModel> pregnantActivitesList = new ArrayList<MessageAdapterModel>();
				// Live-series messages are grouped by news id and custom-type messages by their
				// type value. Each map has a parallel map that holds the summed updates for that
				// key.
				HashMap<Integer, List<MessageAdapterModel>> liveSeriesNewsList = new HashMap<Integer, List<MessageAdapterModel>>();
				HashMap<Integer, Integer> liveSeriesNewsCount = new HashMap<Integer, Integer>();
				HashMap<Integer, List<MessageAdapterModel>> customNewsList = new HashMap<Integer, List<MessageAdapterModel>>();
				HashMap<Integer, Integer> customNewsCount = new HashMap<Integer, Integer>();
				// Each counter sums getUpdates() over its group, and that sum later replaces the
				// updates of the group's newest message.
				int systemNotifyCount = 0;
				int topDataCount = 0;
				int bannerCount = 0;
				int treasureCount = 0;
				int liveNewsCount = 0;
				int followRemindCount = 0;
				int topicRemindCount = 0;
				int followTopicCount = 0;
				int praiseNoticeCount = 0;
				int peerChatCount = 0;
				int publicChatCount = 0;
				int activitesCount = 0;
				int pregnantActivitesCount = 0;
				int relationCount = 0;
				int liveSeriesNewsCountTotal = 0;
				int customNewsCountTotal = 0;
				int targetCount = 0;
				MessageAdapterModel mD;
				while (iter.hasNext()) {
					mD = iter.next();
					LogUtils.log(TAG, "updates:"
							+ mD.getMessageDO().getUpdates() + "类型是："
							+ mD.getMessageDO().getType() + "--review_id："
							+ mD.getReview_id() + "--->内容："
							+ mD.getContent() + "-->getChatTitle:"
							+ mD.getChatTitle() + "-->头像地址："
							+ mD.getPushlisherAvatar() + "-->时间："
							+ mD.getUpdated_date() + "-->getChatAvatar："
							+ mD.getChatAvatar());
					// A record takes the first branch whose test matches, in this order. The final
					// range test against CUSTOM_TYPE_START therefore only sees types that no
					// earlier branch claimed.
					if (mD.getMessageDO().getType() == MsgType.SYSTEM_NOTIFY) {// 通知
						systemNotifyCount = systemNotifyCount
								+ mD.getMessageDO().getUpdates();
						systemNotifyList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.FOLLOW_REMIND) {// 追踪

						followRemindCount = followRemindCount
								+ mD.getMessageDO().getUpdates();
						followRemindList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.TREASURE) {// 宝典

						treasureCount = treasureCount
								+ mD.getMessageDO().getUpdates();
						treasureList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.TOPIC_REMIND) {// 话题提醒

						topicRemindCount = topicRemindCount
								+ mD.getMessageDO().getUpdates();
						topicRemindList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.BANNER) {// 推荐文章

						bannerCount = bannerCount + mD.getMessageDO().getUpdates();
						bannerList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.TOP_DATA) {// 话题热心置顶回复

						topDataCount = topDataCount + mD.getMessageDO().getUpdates();
						topDataList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.ACTIVITIES) {// 活动

						activitesCount = activitesCount
								+ mD.getMessageDO().getUpdates();
						activitesList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.PREGNANT_ACTIVITIES) {// 孕中期活动

						pregnantActivitesCount = pregnantActivitesCount
								+ mD.getMessageDO().getUpdates();
						pregnantActivitesList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.FOLLOW_TOPIC
							&& MessageController.getInstance().isShowMyFollowTopic()) {// 我的关注动态
						followTopicCount = followTopicCount
								+ mD.getMessageDO().getUpdates();
						followTopicList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.PRAISE_NOTICE
							&& MessageController.getInstance().isViewPraiseNotice()) {// 赞
						// Only praise notices below the V61 version code are grouped; newer ones
						// stay in models as separate rows. If isViewPraiseNotice() is false, the
						// record skips this branch and is tested by the later ones, as a
						// FOLLOW_TOPIC record is when isShowMyFollowTopic() is false.
						if (mD.getMessageDO().getVersionCode() < VersionCodeType.getV61()) {
							praiseNoticeCount = praiseNoticeCount
									+ mD.getMessageDO().getUpdates();
							praiseNoticeList.add(mD);
							iter.remove();
						}
					} else if (mD.getMessageDO().getType() == MsgType.REPLY
							|| mD.getMessageDO().getType() == MsgType.REPLY_NOTIFY) {// 回复
						// 有同一话题的回复数据合并
						boolean isMerged = mergeChatMessage(mD, chatList);
						// A merged reply has already added its updates to the earlier model for
						// the same topic, so it is dropped. That first model stays in models and
						// is also the object held in chatList, so later merges show up in the
						// returned row.
						if (isMerged) {
							iter.remove();
						} else {
							// Marks the reply row as new only when MessageController reports that
							// its topic exists in the community.
							if (MessageController.getInstance()
									.isTopicExistInCommunity(mD.getTopic_id())) {
								mD.setMesssageNew(true);
							} else {
								mD.setMesssageNew(false);
							}
							chatList.add(mD);
						}
					} else if (mD.getMessageDO().getType() == 201) {// 好友聊天
						// Group chats are pooled into one row. One-to-one chats stay in models as
						// their own rows and only add to peerChatCount, which feeds the log line
						// below.
						if (mD.getMessageDO().isPublicChat() == 1) {// 群消息
							publicChatList.add(mD);
							publicChatCount = publicChatCount
									+ mD.getMessageDO().getUpdates();
							iter.remove();
						} else {// 聊天消息
							peerChatCount = peerChatCount
									+ mD.getMessageDO().getUpdates();
						}
					} else if (mD.getMessageDO().getType() == MsgType.LIVE_NEWS) {// 直播开始通知

						liveNewsCount = liveNewsCount
								+ mD.getMessageDO().getUpdates();
						liveNewsList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.RELATION) {// 友邻关系

						relationCount = relationCount
								+ mD.getMessageDO().getUpdates();
						// Relation records are collected in peerChatList and later added through
						// addLatestFollowMessage, which orders them by the follow item's calendar.
						peerChatList.add(mD);
						iter.remove();
					} else if (mD.getMessageDO().getType() == MsgType.LIVE_SERIES_NEWS) {// 根据系列分组的直播开始通知
						// 只处理6.1及以上版本的系列直播消息
						if(mD.getMessageDO().getVersionCode()>=VersionCodeType.getV61()) {
							// Only records at or above the V61 version code reach here; older ones
							// keep their place in models. liveSeriesNewsCountTotal holds just this
							// record's updates, which are added to the running sum for its news
							// id. Example: news id 7 with updates 2 and then 3 leaves 5 under key
							// 7.
							int id = mD.getNews_id();
							liveSeriesNewsCountTotal = mD.getMessageDO()
									.getUpdates();
							if (liveSeriesNewsList.containsKey(id)) {
								liveSeriesNewsList.get(id).add(mD);
								liveSeriesNewsCount
										.put(id, liveSeriesNewsCount.get(id)
												+ liveSeriesNewsCountTotal);
							} else {
								List<MessageAdapterModel> muList = new ArrayList<MessageAdapterModel>();
								muList.add(mD);
								liveSeriesNewsList.put(id, muList);
								liveSeriesNewsCount.put(id,
										liveSeriesNewsCountTotal);
							}
							iter.remove();
						}
					} else if (mD.getMessageDO().getType() == MsgType.RESULTS) {//挖宝测评
						targetCount = targetCount + mD.getMessageDO().getUpdates();
						resultsList.add(mD);
						iter.remove();
					}else if (mD.getMessageDO().getType() == MsgType.SPECIAL_NOTIFY || mD.getMessageDO().getType() == MsgType.SPECIAL_REMIND) {// 保留在列表中，不做处理

					} else if (mD.getMessageDO().getType() == MsgType.NEW_CONTENT) {//新内容发布通知
						// NEW_CONTENT updates go into customNewsCountTotal, which only this branch
						// adds to. The custom-type map below keeps its own per-type counts.
						newContentList.add(mD);
						customNewsCountTotal = customNewsCountTotal + mD.getMessageDO().getUpdates();
						iter.remove();
					}else if(mD.getMessageDO().getType() >= MsgType.CUSTOM_TYPE_START){
						// Custom types are keyed by the type value itself, so each type at or
						// above CUSTOM_TYPE_START becomes one row. Example: two records of the
						// same custom type with updates 1 and 4 give one row carrying 5.
						int id = mD.getMessageDO().getType();
						if(customNewsList.containsKey(id)){
							customNewsList.get(id).add(mD);
							customNewsCount.put(id, customNewsCount.get(id) + mD.getMessageDO().getUpdates());
						}else{
							List<MessageAdapterModel> muList = new ArrayList<MessageAdapterModel>();
							muList.add(mD);
							customNewsList.put(id, muList);
							customNewsCount.put(id, mD.getMessageDO().getUpdates());
						}
						iter.remove();
					} else {
						// Any type not matched above is dropped. SPECIAL_NOTIFY and SPECIAL_REMIND
						// have an empty branch of their own just before this one, which keeps them
						// in models.
						iter.remove();
					}
				}
				// The groups are appended after the rows that stayed. Their order here does not
				// decide the result, since the final sortByTime puts everything newest first.
				LogUtils.log(TAG, "等到通知列表大小为:" + systemNotifyList.size()
						+ "未读数目为：" + systemNotifyCount);
				LogUtils.log(TAG, "聊天未读数为:" + peerChatCount);
				// 加入最新系统通知
				addLatestMessage(models, systemNotifyList, systemNotifyCount);
				// 加入到直播开始通知
				addLatestMessage(models, liveNewsList, liveNewsCount);
				// 加入我的关注更新通知
				addLatestMessage(models, followRemindList, followRemindCount);
				// 宝典
				addLatestMessage(models, treasureList, treasureCount);
				// 话题更新提醒
				addLatestMessage(models, topicRemindList, topicRemindCount);
				// 推荐文章
				addLatestMessage(models, bannerList, bannerCount);
				// 话题版热心置顶回复
				addLatestMessage(models, topDataList, topDataCount);
				// 加入最新活动通知
				addLatestMessage(models, activitesList, activitesCount);
				// 孕中期活动通知
				addLatestMessage(models, pregnantActivitesList,
						pregnantActivitesCount);
				// 我的关注动态
				addLatestMessage(models, followTopicList, followTopicCount);
				// 加入最新赞通知
				addLatestMessage(models, praiseNoticeList, praiseNoticeCount);
				// 加入友邻关系
				addLatestFollowMessage(models, peerChatList, relationCount);
				// 加入公共聊天
				addLatestPeerMessage(models, publicChatList, publicChatCount);
				// 加入每个直播系列的通知
				for (Map.Entry<Integer, List<MessageAdapterModel>> entry : liveSeriesNewsList
						.entrySet()) {
					// Both series maps are filled together, so liveSeriesNewsCount has an entry
					// for every key and unboxing the Integer cannot hit null. HashMap iteration
					// order does not matter because of the final sort.
					int id = entry.getKey();
					addLatestMessage(models, entry.getValue(),
							liveSeriesNewsCount.get(id));
				}
				// 加入结果晒
				addLatestMessage(models, resultsList, targetCount);
				// 加入最新新内容发布通知
				addLatestMessage(models, newContentList, customNewsCountTotal);
				// 自定义类型的消息，每类使用最新的那条提示
				for (Map.Entry<Integer, List<MessageAdapterModel>> entry : customNewsList
						.entrySet()) {
					// Works like the live-series loop and adds one row per custom type.
					int id = entry.getKey();
					addLatestMessage(models, entry.getValue(),
							customNewsCount.get(id));
				}
				if (models != null)
					models = sortByTime(models, false);
			}
		} catch (Exception e) {
			// Any exception during the build, for instance from a comparator, discards the partial
			// work and returns an empty list.
			models = new ArrayList<MessageAdapterModel>();
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * Finds the first reply or reply-notify model in list with the same topic id, adds model's
	 * updates to it, and copies model's review, forum, date, publisher name, top-review avatar and
	 * content onto it, plus the title when that is non-empty. The incoming fields win regardless
	 * of timestamps. Example: replies on topic 5 with updates 1 and then 2 leave one model with
	 * updates 3. An exception returns false.
	 */
	private boolean mergeChatMessage(MessageAdapterModel model,
			List<MessageAdapterModel> list) {
		boolean isMerged = false;
		try {
			Iterator<MessageAdapterModel> iter = list.iterator();
			MessageAdapterModel tmpModel;
			while (iter.hasNext()) {
				tmpModel = iter.next();
				if (tmpModel.getTopic_id() == model.getTopic_id()
						&& (tmpModel.getMessageDO().getType() == MsgType.REPLY || tmpModel
								.getMessageDO().getType() == MsgType.REPLY_NOTIFY)) {// 合并通知或者是回复
					tmpModel.getMessageDO().setUpdates(
							tmpModel.getMessageDO().getUpdates()
									+ model.getMessageDO().getUpdates());

					tmpModel.setReview_id(model.getReview_id());
					tmpModel.setForum_id(model.getForum_id());
					tmpModel.setUpdated_date(model.getUpdated_date());
					tmpModel.setPubulisherScreenName(model
							.getPubulisherScreenName());
					tmpModel.setTop_review_avatar(model.getTop_review_avatar());
					tmpModel.setContent(model.getContent());
					tmpModel.setUpdated_date(model.getUpdated_date());
					if (!TextUtils.isEmpty(model.getTitle()))
						tmpModel.setTitle(model.getTitle());
					isMerged = true;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isMerged;
	}

	/**
	 * Sorts the group oldest first in place, takes the last element as the newest, and overwrites
	 * its updates with the group total before adding it. Example: updates 2 at t1 and 3 at t2,
	 * with t1 < t2, yield the t2 model with updates 5. An empty group adds nothing.
	 */
	private void addLatestMessage(List<MessageAdapterModel> models,
			List<MessageAdapterModel> list, int count) {
		if (list.size() > 0) {
			list = sortByTime(list, true);
			MessageAdapterModel model = list.get(list.size() - 1);
			model.getMessageDO().setUpdates(count);
			models.add(model);
		}
	}

	/**
	 * Same as addLatestMessage, but picks the newest model by the follow item's calendar.
	 */
	private void addLatestFollowMessage(List<MessageAdapterModel> models,
			List<MessageAdapterModel> list, int count) {
		if (list.size() > 0) {
			list = sortByFollowTime(list, true);
			MessageAdapterModel model = list.get(list.size() - 1);
			model.getMessageDO().setUpdates(count);
			models.add(model);
		}
	}

	/**
	 * Same again, choosing the newest model by the peer model's message time.
	 */
	private void addLatestPeerMessage(List<MessageAdapterModel> models,
			List<MessageAdapterModel> list, int count) {
		if (list.size() > 0) {
			list = sortByPeerTime(list, true);
			MessageAdapterModel model = list.get(list.size() - 1);
			model.getMessageDO().setUpdates(count);
			models.add(model);
		}
	}

	/**
	 * 消息按时间排序
	 */
	public List<MessageAdapterModel> sortByTime(
			List<MessageAdapterModel> messageModelList, final boolean ascending) {
		// Collections.sort is stable, so equal times keep their input order. The ascending branch
		// compares o1 to o2, and the other branch swaps them. A model whose calendar is null makes
		// the comparison throw.
		Collections.sort(messageModelList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				if (ascending)
					return ((MessageAdapterModel) o1).getCalendar().getTime()
							.compareTo(
									((MessageAdapterModel) o2).getCalendar()
											.getTime());
				else
					return ((MessageAdapterModel) o2).getCalendar().getTime()
							.compareTo(
									((MessageAdapterModel) o1).getCalendar()
											.getTime());
			}

		});
		return messageModelList;
	}

	public List<MessageAdapterModel> sortByFollowTime(
			List<MessageAdapterModel> messageModelList, final boolean ascending) {
		// Compares the Calendar objects directly, so the order follows their instants in
		// milliseconds.
		Collections.sort(messageModelList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				if (ascending)
					return ((MessageAdapterModel) o1)
							.getMessageItemDynamicFollow()
							.getCalendar()
							.compareTo(
									((MessageAdapterModel) o2)
											.getMessageItemDynamicFollow()
											.getCalendar());
				else
					return ((MessageAdapterModel) o2)
							.getMessageItemDynamicFollow()
							.getCalendar()
							.compareTo(
									((MessageAdapterModel) o1)
											.getMessageItemDynamicFollow()
											.getCalendar());
			}

		});
		return messageModelList;
	}

	public List<MessageAdapterModel> sortByPeerTime(
			List<MessageAdapterModel> messageModelList, final boolean ascending) {
		// The order follows whatever compareTo defines for the type that getMsgTime() returns,
		// with the same ascending and descending swap as sortByTime.
		Collections.sort(messageModelList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				if (ascending)
					return ((MessageAdapterModel) o1).getPeerModel()
							.getMsgTime()
							.compareTo(
									((MessageAdapterModel) o2).getPeerModel()
											.getMsgTime());
				else
					return ((MessageAdapterModel) o2).getPeerModel()
							.getMsgTime()
							.compareTo(
									((MessageAdapterModel) o1).getPeerModel()
											.getMsgTime());
			}

		});
		return messageModelList;
	}

	/**
	 * 请求消息数据，category固定为1
	 *
	 * @param type
	 * @param dataId
	 * @return
	 */
	public HttpResult requestMessageData(int type, int dataId) {
		// Starts with an empty result, so a failure while building the JSON or making the call
		// returns this object instead of null.
		HttpResult result = new HttpResult();
		try {
			JSONObject json = new JSONObject();
			// All three values are sent as strings; type and data_id are turned into strings by
			// concatenation.
			json.put("category", "1");
			json.put("type", "" + type);
			json.put("data_id", "" + dataId);
			JsonRequestParams params = new JsonRequestParams(json.toString(),
					null);
			// The URL and method come from API.MESSAGE_DATA, and the call goes through
			// requestWithoutParse, inherited from SeeyouManager.
			result = this.requestWithoutParse(new HttpHelper(),
					API.MESSAGE_DATA.getUrl(), API.MESSAGE_DATA.getMethod(),
					params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 处理收到的消息推送，转为事件分发
	 */
	public void handlePushMessage(PushMsgModel msg) {
		try {
			// A payload that is not valid JSON throws here and is only printed. A payload without
			// a "message" object sends no event.
			JSONObject jsonObject = new JSONObject(msg.getJsonString());
			JSONObject jsonObjectHeader = jsonObject.optJSONObject("message");
			if (jsonObjectHeader != null) {
				// optInt yields 0 when a key is absent or not numeric, so the event then carries
				// "0" for that id.
				int forum_id = jsonObjectHeader.optInt("forum_id");
				int topic_id = jsonObjectHeader.optInt("topic_id");
				JSONObject eventJson = new JSONObject();
				eventJson.put("type", "" + msg.getPushType());
				eventJson.put("topic_id", "" + topic_id);
				eventJson.put("forum_id", "" + forum_id);
				eventJson.put("data_type", msg.getDataType());
				eventJson.put("data", msg.getJsonStringBase64());
				eventJson.put("channel", msg.pushChange);// 推送渠道标识
				EventController.getInstance().postEvent(eventJson.toString());
				// An analytics event is recorded only for this channel value.
				if (msg.pushChange == 2)
					AnalysisClickAgent.onEvent(QuavolixFramework.getContext(),
							"jgddsb");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按类型查询消息表，生成按时间排序的显示列表
	 *
	 * @param messageDBManager
	 * @param type
	 * @return
	 */
	public List<MessageAdapterModel> loadMessagesByType(MessageDBManager messageDBManager, int type) {
		// A null manager or an empty query result yields an empty list.
		List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
		if (messageDBManager != null) {
			List<MessageDO> messageDOs = messageDBManager.getMessageListByType(type, MsgType.RESULTS);
			if (messageDOs != null && !messageDOs.isEmpty()) {
				for (MessageDO messageDO : messageDOs) {
					models.add(new MessageAdapterModel(messageDO));
				}
				// Sorted with SortUtil rather than with this class's sortByTime, passing the same
				// false flag that buildMessageList uses.
				models = SortUtil.sortByTime(models, false);
			}
		}
		return models;
	}

	/**
	 * 请求消息摘要
	 */
	public HttpResult requestMessageSummary() {
		// Sends no parameters; an exception leaves the empty result created here.
		HttpResult result = new HttpResult();
		try {
			result = this.requestWithoutParse(new HttpHelper(),
					API.MESSAGE_SUMMARY.getUrl(), API.MESSAGE_SUMMARY.getMethod(),
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}

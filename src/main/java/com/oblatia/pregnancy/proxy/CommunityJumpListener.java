/*
 * Answers the community module's callbacks for this app: each method opens an app screen, forwards
 * to an injected manager, or returns a fixed answer. The six managers are injected into package
 * fields by CommunityJumpListener$$InjectAdapter, so the methods that use them need an injected
 * instance. handleBannerItemClick is the main routing path: it copies a banner into a MessageDO,
 * adjusts ids by banner type, and then either handles the type itself or passes the MessageDO to
 * JumperUtil. getMsgCount is the only method that does its work off the caller's thread and hands
 * the result to a callback.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.community.event.ICommunityEventDispatchListener;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.data.MessageDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.msg.MyMsgActivity;
import com.oblatia.pregnancy.ui.my.myprofile.NicknameActivity;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalActivity;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CommunityJumpListener implements ICommunityEventDispatchListener {

	@Inject AccountManager accountManager;
	@Inject JumperUtil promotionJumperUtil;
	@Inject UserAvatarController userAvatarController;
	@Inject MessageManager messageManager;
	@Inject AppConfigurationManager appConfigurationManager;
	@Inject UserInfoManager userInfoManager;
	@Inject public CommunityJumpListener() {}
	
	@Override
	public void jumpToLogin(final Context context, boolean isNeedSSO) {
		// isNeedSSO is ignored; after login the user stays on the current page.
		LoginActivity.enterActivity(context, new LoginConfig(true));
		
	}

	@Override
	public void jumpToNickNameActivity(Context context) {
		Helper.startNewTaskActivity(context, NicknameActivity.class);
	}

	@Override
	public void backToMainActivity(Context context) {
		// The (String) cast picks the String overload of MainActivity.start; null passes no path,
		// unlike the "/tools" path used for banner type 3024.
		MainActivity.start(context, (String) null);
	}

	@Override
	public void jumpToWebview(Context context, String url, String titlekey, boolean shouldShowLiveRoomShare, OnWebViewListener onWebViewListener) {
		// Only context and url reach WebViewActivity; the title is passed as an empty string along
		// with fixed boolean flags.
		WebViewActivity.enterActivity(context, url, "", true, false, false);
	}

	@Override
	public void jumpToWebviewOutside(Context context, String url) {
		// The intent is built from the URL alone and started through the caller's context.
		Intent intent = WebViewActivity.getIntentOutside(url);
		context.startActivity(intent);
	}

	@Override
	public void jumpToPersonActivity(Context context, final int userId, int fromSource, OnFollowListener persongCenterFollowListener) {
		// fromSource is passed to the builder as a string form id and userId as the friend id; the
		// follow listener is handed on to the personal page.
		PersonalActivity.intent(context).formId(String.valueOf(fromSource)).friendId(userId).followListener(persongCenterFollowListener).start();
	}

	@Override
	public void followSomeone(Context context, int followedHeadId, int followFrom) {
	}

	@Override
	public void jumpToMessage(Context context, boolean shouldCountMyMessage) {
	}

	@Override
	public void jumpToMsgFragmentActivity(Context context, boolean showPrivateMessageTabAtFirst) {
		// Logged-out users get a toast through the application context and are sent to the login
		// screen instead of the message screen.
		if (!accountManager.isLoggedIn()) {
			ToastUtils.showResource(PregnancyApp.getContext(), R.string.login_if_youwant_something);
			Helper.startNewTaskActivity(context, LoginActivity.class);
		} else {
			Helper.startNewTaskActivity(context, MyMsgActivity.class);
		}
	}

	@Override
	public void jumpToBindPhone(Context context) {
	}

	@Override
	public void showMyPhoto(Activity activity, RoundedImageView roundedImageView, int toSource, boolean forcePullData, OnPhotoHDListener onPhotoHDListener) {
		// Only the activity and the image view are used; UserAvatarController loads the avatar
		// into the view.
		userAvatarController.loadAvatar(activity, roundedImageView);
	}

	/************************** 换皮肤监听 *******************/

	@Override
	public void jumpToSkinActivity(Context context, int _skinId, int fromSource, String from, OnNotifationListener onNotifationListener) {
	}

	@Override
	public void jumpToSearchInCircle(Context context, int circle_id,
			List<BlockMarkModel> searchMarkModel) {
	}
	
	@Override
	public void jumpToNewSkinFragmentActivity(Context context, int _fromSource) {
	}

	@Override
	public void jumpToSkinDetailActivity(Context context, SkinModel skinModel,
			boolean ifOnDayTime, int _fromSource, int preSkinID, int nextSkinID,
			OnNotifationListener onNotifationListener) {
	}

	@Override
	public void jumpToSearchCircleActivity(Context context) {
	}

	/********** 消息监听 ---- Begin **********/

	@Override
	public void getMsgCount(Context context, int countSource, final OnMsgCountListener onMsgCountListener) {
		// The count is queried on a task submitted to TaskManager under the name query-msg, so
		// onMsgCountListener is called from inside that task rather than on the caller's thread.
		TaskManager.getInstance().submit("query-msg", new Runnable() {
			@Override
			public void run() {
				// The account's user id is read when the task runs, so an account must be present
				// then; the second callback argument is true exactly when the count is positive.
				int unreadCount = messageManager.countUnreadNotifications(accountManager.getAccount().getUserId());
				onMsgCountListener.onMsgCount(unreadCount, unreadCount>0);
			}
		});
	}

	/********** 消息监听 ---- End **********/
	
	@Override
	public void handleBannerItemClick(Activity activity, CommunityBannerModel community_banner, String url, OnNotifationListener onBackToMainListener) {

		// The click is recorded before any routing, for every banner type.
		AnalysisClickAgent.onEvent(activity, "ttq-banner");
		
		// The MessageDO carries the banner's fields to JumperUtil; attr_text fills both title and
		// related_content, and the numeric topic_id becomes a string.
		MessageDO msgItemDO = new MessageDO();
		msgItemDO.uri_type = community_banner.type;
		msgItemDO.forum_id = community_banner.forum_id;
		msgItemDO.topic_id = String.valueOf(community_banner.topic_id);
		msgItemDO.url = community_banner.url;
		msgItemDO.title = community_banner.attr_text;
		msgItemDO.related_content = community_banner.attr_text;

		// 根据uri的类型再转换一次
		if (msgItemDO.uri_type == 3020 || msgItemDO.uri_type == 3027
				|| msgItemDO.uri_type == 70) {
			// For these three types the topic id is taken from attr_id instead of topic_id.
			msgItemDO.topic_id = String.valueOf(community_banner.attr_id);
		}
		if (msgItemDO.uri_type == 3002) {
			// Type 3002 takes its forum id from attr_id.
			msgItemDO.forum_id = community_banner.attr_id;
		}
		// Types 3006, 3000, 3024 and 3001 are handled here and never reach JumperUtil; every other
		// type, including those adjusted above, goes to handleMessageClick with the source tag
		// ttqbanner.
		if (msgItemDO.uri_type == 3006) {
			ToastUtils.show(activity, "您已经在孕妈圈了哦~");
		} else if (msgItemDO.uri_type == 3000) {
			// The intent is built on the application context with FLAG_ACTIVITY_NEW_TASK, then
			// started from the activity.
			Intent intent = new Intent(PregnancyApp.getContext(), MyMsgActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		else if (msgItemDO.uri_type == 3024) {
			MainActivity.start(activity, "/tools");
		}
		else if (msgItemDO.uri_type == 3001) {
			// Uses the banner's own int topic_id rather than the string copy in the MessageDO.
			TopicDetailActivity.enterActivity(activity, community_banner.topic_id, 0, false);
		} else {
			promotionJumperUtil.handleMessageClick(activity, msgItemDO, "ttqbanner");
		}
	}

	@Override
	public boolean getIsParseShuoshuoUrl(Context context) {
		return false;
	}

	@Override
	public void jumpToDynamicDetailActivity(Context context,int groupId, int talentRankId, int topicId) {
	}

	@Override
	public void jumpToTipsDetailActivity(Context context, int id, String title, String summary, String url, int from, String articleOwner, List<String> images) {
		// Packs the article into a TipsDetailDO: from becomes the category, articleOwner becomes
		// the introduction, and only the first image is kept.
		TipsDetailDO articleDetail = new TipsDetailDO();
		articleDetail.setId(id);
		articleDetail.setTitle(title);
		articleDetail.setSummary(summary);
		articleDetail.setUrl(url);
		// A null or empty image list leaves the image unset rather than failing.
		if(images!=null && images.size()>0)
			articleDetail.setImage(images.get(0));
		articleDetail.setCategory(from);
		articleDetail.setIntroduction(articleOwner);
		// The third argument is the my_collect_topic string resource; the passed title stays on
		// the TipsDetailDO.
		TipsDetailActivity.startWithTip(context, articleDetail, context.getResources().getString(R.string.my_collect_topic));
		
		// The same event id is sent to both analytics agents after the screen is started.
		MobclickAgent.onEvent(context, "sc-ts");
        TCAgent.onEvent(context, "sc-ts");
	}

	@Override
	public int getPregnancyDays() {
		// Returns the element at index 2 of the array that PregnancyUtil computes from
		// userInfoManager.getYuChanQiCalendar().
		return PregnancyUtil.getPregnancyWeeksAndDays(userInfoManager.getYuChanQiCalendar())[2];
	}

	@Override
	public void jumpToDownLoadService(Context context, String apkAction, String packageName, String url) {
	}

	@Override
	public void jumpToSetHospital(Context context) {
		// The city id is read through userAvatarController's UserInfoManager; a positive id opens
		// the hospital list for that city, while zero or below opens the province picker.
		int provinceCityId = userAvatarController.getUserInfoManager().getUserInfo().getUserHospitalCityId();
		if(provinceCityId > 0){
			Intent intent = new Intent(context, HospitalActivity.class);
			// These extras pass the city id, the same-city flag and the community-origin flag to
			// the hospital list.
			intent.putExtra("cityId", provinceCityId);
			intent.putExtra("isSameCity", true);
			intent.putExtra("is_from_community", true);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, HospitalProvinceActivity.class);
			intent.putExtra("is_from_community", true);
			context.startActivity(intent);
			// Only the province-picker path logs an analytics event, with the account identity as
			// a string under the 身份 key.
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("身份", StringToolUtils.asString(Integer.valueOf(accountManager.getIdentity())));
			AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "ttq-szyy", h);
		}
	}

	@Override
	public int getUserLevel(Context context) {
		return userInfoManager.getUserrank2();
	}

	@Override
	public boolean getCanDelTopic(Context context) {
		// These four getters read delete permissions and counts from appConfigurationManager; the
		// context argument is not read.
		return appConfigurationManager.isDelTopicStatus();
	}

	@Override
	public int getCanDelTopicTimes(Context context) {
		return appConfigurationManager.getDelTopicTimes();
	}

	@Override
	public boolean getCanDelReview(Context context) {
		return appConfigurationManager.isDelReviewStatus();
	}

	@Override
	public int getCanDelReviewTimes(Context context) {
		return appConfigurationManager.getDelReviewTimes();
	}

	@Override
	public boolean getShouldModeYqTransformCommunity(Context context) {
		return false;
	}

}

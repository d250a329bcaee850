package com.quavolix.news.protocol;

import android.app.Activity;
import android.content.Context;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.period.base.model.ToolsTipModel;
import com.quavolix.crsdk.model.CRModel;

/**
 * 资讯模块向宿主应用要的：登录和个人页等跳转、用户身份和经期、资讯的事件转发、关注和分享到她她圈
 */
@ProtocolShadow("NewsModuleOperateStub")
public interface INewsModuleOperateStub {

    void jump2LoginActivity(Context context, boolean isAddBabyAfterLogin);

    void jump2NickNameActivity(Context context);

    void jump2PersonalActivity(Context c, int personId);

    void jump2BindPhoneActivity(Context c);

    void jump2ShareMyTalkActivity(Context context, ToolsTipModel newsModel, int type);

    int getIdentifyModelValue();

    int getPeriodCicle();

    String getRequestModeInfo();

    String getBabyoutDateString();

    boolean isThumbMode();

    void getMsgCount(CommomCallBack listener);

    int getRevealNum(Context context);

    void handleClickAD(Context context, CRModel model);

    boolean isNeedGotoBindPhone(Activity activity);

    void newsListOnItemClick();

    void sendPostNewsReviewEvent(boolean isSendSuccess, int newsID, int replyID, int forumId);

    void sendDeleteNewsReviewEvent(boolean isSendSuccess, int newsID, int replyID, int forumId, long beReplyUserId);

    void sendCollectEvent(boolean fromList, boolean isCollect, int newsID);

    boolean isShowOneKeyShare(Activity activity);

    void sendTabRefreshEvent();

    void shareNovelToMyTalk(int novelId, int consId, String titleName, String duration, String labelName, String imageUrl, int status , int novelType, String novel_description);

    boolean isLogin();

    boolean isNeedToastVideoNetFlowNoticeThreshold(Context context, float VideoSize);

    void addFriendFollow(Activity activity, int friendId, OnCallBackListener callBackListener);

    void deleteFollowId(Activity activity, int followId, OnCallBackListener callBackListener);

    void removeBlackListAndFollow(Activity activity, int friendId, OnCallBackListener callBackListener);

    void jump2ShareMyTalkActivity(int babyStatus, int coverId, String cmtimg, String text, String dietitionName, String linkurl, int forumId);

    void jumpMyFollowActivity(Context context, int type, OnFollowListener callback);
}

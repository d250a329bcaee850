/*
 * Declares, under the framework's ProtocolShadow name "BabyTime2Pregnancy", the calls that
 * baby-time code makes into the pregnancy side. It has no fields and no method bodies, so all
 * behaviour comes from whatever implementation the framework binds to that name. Baby accessors
 * come in two parallel sets, one for the own baby and one for the active baby, each giving Sn, id,
 * nickname, birthday and the full BabyInfoDO. The unread-count queries return nothing and deliver
 * their result through a MsgCallBack, so callers must wait for the callback instead of reading a
 * return value.
 */
package com.velmefen.baby.proxy;

import android.content.Context;

import com.velmefen.baby.data.BabyInfoDO;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.MsgCallBack;

import java.util.List;

/**
 * 交互点
 *
 */
@ProtocolShadow("BabyTime2Pregnancy")
public interface BabyTime2PregnancyStub {
    int getIconResId();

    String getAuthToken();

    long getYuChanQi();

    void saveYuChanQi(long time);

    String decrypt(String text);

    String getHomeTabKey();

    String getPhotoTabKey();

    boolean isLogined();

    boolean isRelativeVer();

    long getUserId();

    void setAccountUserId(long userId);

    String getPrintText();

    BaseAccountDO getCurrentUserInfo();

    String getOwnBabySn();

    int getOwnBabyId();

    String getOwnBabyNickName();

    String getOwnBabyBirthday();

    BabyInfoDO getOwnBabyInfoDO();

    /**
     * These mirror the own-baby accessors above for the active baby, with getEffectBabyId as an
     * extra id accessor beside getActiveBabyId.
     */
    String getActiveBabySn();

    int getActiveBabyId();

    int getEffectBabyId();

    String getActiveBabyNickName();

    String getActiveBabyBirthday();

    BabyInfoDO getActiveBabyInfoDO();

    void changeToRelativeVer();

    boolean getIsNightMode();

    /**
     * 控制主页显示评论红点
     *
     * @param snList
     * @param callback
     */
    void getBabyAlbumUpdateNotifyUnReadNum(List<String> snList,
                                           MsgCallBack callback);

    /**
     * 进入评论主页
     *
     * @param activeBabyId
     */
    void jumpToBabyAlbumCommentNotify(long activeBabyId);

    /**
     * 清空数据为0
     *
     * @param activeBabyId
     */
    void deleBabyAlbumNotify(long activeBabyId);

    /**
     * 获取所有相片主页时光影集红点提示数
     */
    void getBabyAlbumCommentNotifyAllUnreadNum(int selectBabyId,
                                               MsgCallBack callback);

    /**
     * 获取所有相片主页孕相册红点提示数
     *
     * @param callback
     */
    void getBabyAlbumCommentNotifyAllUnreadNum(List<String> snList,
                                               MsgCallBack callback);

    void deleteDayPhoto(long timeInMillis, int height);

    void mockPregnancyBaby(long birthday);


    /**
     * 告诉孕期修改了宝宝头像
     */
    void setBabyAvatarForPregnancy(String bitmapPath);

    /**
     * 保存宝宝信息
     */
    void saveBabyInfo(long babyId, BabyInfoDO babyInfoDO);

    /**
     * 获取宝宝信息
     */
    BabyInfoDO getBabyInfo(int babyId);

    /**
     * @param adObj      广告对象
     * @param defaultUrl 广告跳转链接
     *                   广告跳转统一入口
     */
    void handleADJump(Context mContext, CRModel adObj, String defaultUrl);

    /**
     * 保存宝宝生日
     */
    void saveBabyBirthday(long birthday);

    void startPhotoTabAndClearTop();

    void startPhotoTab();

    void postBabyBirthdayChangeEvent();

    void uploadEvent();

    /**
     * 去登录
     *
     * @param canBack
     * @param source
     */
    void jumpToLoginUnBack2Main(boolean canBack, String source);

    /**
     * 创建并激活宝宝
     */
    int createAndActiveBaby(BabyInfoDO babyInfoDO);

    /**
     * 保存宝宝信息
     */
    void saveBabyInfoList(List<BabyInfoDO> babyInfoDOS);

    /**
     * 删除宝宝
     */
    int deleteBaby(int babyId);

    /**
     * 获取所有宝宝信息
     */
    List<BabyInfoDO> getBabyInfoList();

    /**
     * 清除宝宝信息
     */
    void clearBabyInfoCache();

    String getPrintUrl();

    /**
     * Pregnancy2BabyTimeImp.isTimeShowPhotoTip shows its tip only when a role mode read through
     * the reminder controller's getPregnancyStub() equals 3.
     */
    int getRoleMode();

    /**
     * These Except variants take a single String or a time in milliseconds instead of a list, and
     * still report through the callback.
     */
    void getgetBabyAlbumCommentNotifyUnreadNumExcept(String snAlbumCommentNotifyUnreadNumExcept, MsgCallBack callBack);

    void getBabyAlbumUpdateNotifyUnReadNumExcept(long timeInMillis, MsgCallBack callback);

    void setBabyAlbumNotifyUpdateReaded(String snAlbumNotifyUpdateReaded);

    String getScreenName();

    String getUserAvatar();
}

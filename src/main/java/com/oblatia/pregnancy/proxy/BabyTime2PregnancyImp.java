package com.oblatia.pregnancy.proxy;

import android.content.ContentValues;
import android.content.Context;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.home.manager.HomeFragmentManager;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.event.BabyBirthdayChangeEvent;
import com.oblatia.pregnancy.tools.event.YuChanQiChangeEvent;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity;
import com.oblatia.pregnancy.utils.DOCovertUtil;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.pregnancy.utils.PregnancyDataSafeUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 时光轴（宝宝模块）访问孕期的交互点
 */
@Protocol("BabyTime2Pregnancy")
public class BabyTime2PregnancyImp {

    private static final String PHOTO_TAB = "/timeline/homepage";

    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<BabyMultiManager> babyMultiManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    Lazy<UserBizManager> userBizManager;
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;
    @Inject
    Lazy<HomeFragmentManager> homeFragmentManager;
    @Inject
    Lazy<ModeController> modeController;

    @Inject
    public BabyTime2PregnancyImp() {
    }

    public int getIconResId() {
        return R.drawable.icon;
    }

    public String getAuthToken() {
        return accountManager.get().getAuthToken();
    }

    public long getYuChanQi() {
        return userInfoManager.get().getYuChanQi2();
    }

    /**
     * 宝宝信息里改的预产期：像模式设置（ModeIamPregnantActivity）那样保存、广播，并同步到服务器
     */
    public void saveYuChanQi(long time) {
        userInfoManager.get().setUserCalendar(time);
        EventBus.getDefault().post(new YuChanQiChangeEvent(DateUtils.toCalendar(time)));
        EventBus.getDefault().post(new ModeChangeEvent(accountManager.get().getRoleMode()));
        modeController.get().postInfo(accountManager.get().getRoleMode());
    }

    public String decrypt(String text) {
        return PregnancyDataSafeUtils.secureData(text);
    }

    public String getHomeTabKey() {
        return "/home";
    }

    public String getPhotoTabKey() {
        return PHOTO_TAB;
    }

    public boolean isLogined() {
        return accountManager.get().isLogined();
    }

    public boolean isRelativeVer() {
        return accountManager.get().isRelativeVer();
    }

    public long getUserId() {
        return accountManager.get().getUserId();
    }

    public void setAccountUserId(long userId) {
        AccountDO account = accountManager.get().getAccount();
        account.setUserId(userId);
        accountManager.get().updateAccount(account);
    }

    /**
     * 相册专业打印的文案与链接，由服务器开关下发
     */
    public String getPrintText() {
        return appConfigurationManager.get().getAlbumText();
    }

    public String getPrintUrl() {
        return appConfigurationManager.get().getAlbumPrintUrl();
    }

    public BaseAccountDO getCurrentUserInfo() {
        return accountManager.get().getAccount();
    }

    public String getOwnBabySn() {
        return babyMultiManager.get().getAccountBaby().getBabySn();
    }

    public int getOwnBabyId() {
        return babyMultiManager.get().getAccountBaby().getId();
    }

    public String getOwnBabyNickName() {
        return babyMultiManager.get().getAccountBaby().getBabyNickName();
    }

    public String getOwnBabyBirthday() {
        return babyMultiManager.get().getAccountBabyInfo().getBirthday();
    }

    public BabyInfoDO getOwnBabyInfoDO() {
        return babyMultiManager.get().getAccountBabyInfo();
    }

    public String getActiveBabySn() {
        return babyMultiManager.get().getActiveBaby().getBabySn();
    }

    public int getActiveBabyId() {
        return babyMultiManager.get().getActiveBaby().getId();
    }

    /**
     * 最近使用的宝宝，可能与激活的宝宝不同
     */
    public int getEffectBabyId() {
        return babyMultiManager.get().getCurrentBaby().getId();
    }

    public String getActiveBabyNickName() {
        return babyMultiManager.get().getActiveBaby().getBabyNickName();
    }

    public String getActiveBabyBirthday() {
        return babyMultiManager.get().getActiveBabyInfo().getBirthday();
    }

    public BabyInfoDO getActiveBabyInfoDO() {
        return DOCovertUtil.toBabyInfoDO(babyMultiManager.get().getActiveBaby());
    }

    /**
     * 切换到亲友版，并通知各处
     */
    public void changeToRelativeVer() {
        accountManager.get().setRelativeVer(true);
        appConfigurationManager.get().setLastTimeIsRelativeVer(true);
        EventBus.getDefault().post(new RelativeVerChangeEvent(true));
    }

    public boolean getIsNightMode() {
        return appConfigurationManager.get().isNightMode();
    }

    /**
     * 成员相册更新的未读数：只算列表里这些宝宝的
     */
    public void getBabyAlbumUpdateNotifyUnReadNum(List<String> snList, MsgCallBack callback) {
        int sum = 0;
        Map<Long, Integer> readMap = MessageManager2.getInstance().getXiaoYouZiReadMap();
        if (readMap != null && snList != null) {
            for (Map.Entry<Long, Integer> entry : readMap.entrySet()) {
                BabyInfoDO baby = babyMultiManager.get().getBabyInfo(entry.getKey().intValue());
                if (baby != null && snList.contains(baby.getBaby_sn()) && entry.getValue() != null) {
                    sum += entry.getValue();
                }
            }
        }
        if (callback != null) {
            callback.callBack(sum > 0, sum);
        }
    }

    /**
     * 成员相册更新的未读数：除了给定宝宝以外的
     */
    public void getBabyAlbumUpdateNotifyUnReadNumExcept(long babyId, MsgCallBack callback) {
        int sum = 0;
        Map<Long, Integer> readMap = MessageManager2.getInstance().getXiaoYouZiReadMap();
        if (readMap != null) {
            for (Map.Entry<Long, Integer> entry : readMap.entrySet()) {
                if (entry.getKey() != babyId && entry.getValue() != null) {
                    sum += entry.getValue();
                }
            }
        }
        if (callback != null) {
            callback.callBack(sum > 0, sum);
        }
    }

    public void setBabyAlbumNotifyUpdateReaded(String babySn) {
        BabyInfoDO baby = findBabyBySn(babySn);
        if (baby != null) {
            MessageManager2.getInstance().updateXiaoYouZiReadWithBaby2(baby.getId());
        }
    }

    /**
     * 进入评论消息页
     */
    public void jumpToBabyAlbumCommentNotify(long activeBabyId) {
        BabyAlbumNotifyActivity.enterActivity(PregnancyApp.getContext(), activeBabyId);
    }

    /**
     * 该宝宝的相册消息清零
     */
    public void deleBabyAlbumNotify(long activeBabyId) {
        MessageManager2.getInstance().deleteBabyAlbum2((int) activeBabyId);
    }

    /**
     * 该宝宝的评论未读数，回调里带"num"与最新一条的"avatar"
     */
    public void getBabyAlbumCommentNotifyAllUnreadNum(final int selectBabyId, final MsgCallBack callback) {
        if (callback == null) {
            return;
        }
        TaskManager.getInstance().submit("getBabyAlbumCommentNotifyAllUnreadNum", new Runnable() {
            @Override
            public void run() {
                int num = 0;
                String avatar = null;
                List<ContentValues> albums = MessageManager2.getInstance().getBabyAlbums2();
                if (albums != null) {
                    for (ContentValues album : albums) {
                        MsgModel model = MessageManager2.getInstance().parseMsgModel(album.getAsString("json"), false);
                        if (model == null || model.message == null || !String.valueOf(selectBabyId).equals(model.message.baby_id)) {
                            continue;
                        }
                        Integer read = album.getAsInteger("read");
                        if (read != null && read > 0) {
                            num += read;
                            if (model.message.publisher != null) {
                                avatar = model.message.publisher.avatar;
                            }
                        }
                    }
                }
                Map<String, String> countMap = new HashMap<String, String>();
                countMap.put("num", String.valueOf(num));
                countMap.put("avatar", avatar);
                callback.callBack(countMap);
            }
        });
    }

    /**
     * 评论未读数：只算列表里这些宝宝的
     */
    public void getBabyAlbumCommentNotifyAllUnreadNum(final List<String> snList, final MsgCallBack callback) {
        countAlbumComments(callback, snList, null);
    }

    /**
     * 评论未读数：除了给定宝宝以外的
     */
    public void getgetBabyAlbumCommentNotifyUnreadNumExcept(String babySn, MsgCallBack callBack) {
        countAlbumComments(callBack, null, babySn);
    }

    private void countAlbumComments(final MsgCallBack callback, final List<String> onlySn, final String exceptSn) {
        if (callback == null) {
            return;
        }
        TaskManager.getInstance().submit("countAlbumComments", new Runnable() {
            @Override
            public void run() {
                int sum = 0;
                List<ContentValues> albums = MessageManager2.getInstance().getBabyAlbums2();
                if (albums != null) {
                    for (ContentValues album : albums) {
                        MsgModel model = MessageManager2.getInstance().parseMsgModel(album.getAsString("json"), false);
                        String sn = model == null || model.message == null ? null : model.message.baby_sn;
                        if (onlySn != null && (sn == null || !onlySn.contains(sn))) {
                            continue;
                        }
                        if (exceptSn != null && exceptSn.equals(sn)) {
                            continue;
                        }
                        Integer read = album.getAsInteger("read");
                        if (read != null) {
                            sum += read;
                        }
                    }
                }
                callback.callBack(sum > 0, sum);
            }
        });
    }

    /**
     * 时光轴删了一张照片：首页保存的照片里也删去它，首页相册跟着刷新
     */
    public void deleteDayPhoto(long userId, int photoId) {
        homeFragmentManager.get().deleteDayPhoto(userId, photoId);
        EventBus.getDefault().post(new RefreshTimeAxisEvent());
    }

    /**
     * 怀孕时按预产期给账号宝宝一个生日
     */
    public void mockPregnancyBaby(long birthday) {
        BabyDO baby = babyMultiManager.get().getAccountBaby();
        baby.setBabyBirthday(birthday);
        babyMultiManager.get().saveAccountBaby();
    }

    public void setBabyAvatarForPregnancy(String bitmapPath) {
        babyMultiManager.get().setBabyAvatar2(bitmapPath);
    }

    public void saveBabyInfo(long babyId, BabyInfoDO babyInfoDO) {
        babyMultiManager.get().updateBabyInfo(babyInfoDO);
    }

    public BabyInfoDO getBabyInfo(int babyId) {
        return babyMultiManager.get().getBabyInfo(babyId);
    }

    public void handleADJump(Context mContext, CRModel adObj, String defaultUrl) {
        promotionJumperUtil.get().handleCrModelClick(mContext, adObj, defaultUrl);
    }

    public void saveBabyBirthday(long birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        babyMultiManager.get().setBabyBirthday2(calendar);
    }

    public void startPhotoTabAndClearTop() {
        MainActivity.startAndClearTop(PregnancyApp.getContext(), PHOTO_TAB);
    }

    public void startPhotoTab() {
        MainActivity.start(PregnancyApp.getContext(), PHOTO_TAB);
    }

    public void postBabyBirthdayChangeEvent() {
        EventBus.getDefault().post(new BabyBirthdayChangeEvent(babyMultiManager.get().getBabyBirthdayCalendar()));
    }

    /**
     * 宝宝资料改过后上传到服务器
     */
    public void uploadEvent() {
        TaskManager.getInstance().submit("upload_baby_profile", new HttpRunnable() {
            @Override
            public void run() {
                userBizManager.get().uploadAccountProfile(getHttpHelper());
            }
        });
    }

    /**
     * 去登录，登录后不回主界面
     */
    public void jumpToLoginUnBack2Main(boolean canBack, String source) {
        LoginActivity.enterActivity(PregnancyApp.getContext(), new LoginConfig(canBack));
    }

    /**
     * 保存宝宝并设为当前激活的宝宝，返回 1 表示成功
     */
    public int createAndActiveBaby(BabyInfoDO babyInfoDO) {
        return babyMultiManager.get().saveBabyInfo(babyInfoDO);
    }

    public void saveBabyInfoList(List<BabyInfoDO> babyInfoDOS) {
        babyMultiManager.get().updateBabyInfos(babyInfoDOS);
    }

    public int deleteBaby(int babyId) {
        return babyMultiManager.get().deleteBaby(babyId);
    }

    public List<BabyInfoDO> getBabyInfoList() {
        return babyMultiManager.get().getBabyInfoList();
    }

    public void clearBabyInfoCache() {
        babyMultiManager.get().clearCache();
    }

    public int getRoleMode() {
        return accountManager.get().getRoleMode();
    }

    public String getScreenName() {
        return accountManager.get().getNickName();
    }

    public String getUserAvatar() {
        return accountManager.get().getAvatar();
    }

    private BabyInfoDO findBabyBySn(String babySn) {
        List<BabyInfoDO> babies = babyMultiManager.get().getBabyInfoList();
        for (BabyInfoDO baby : babies) {
            if (babySn != null && babySn.equals(baby.getBaby_sn())) {
                return baby;
            }
        }
        return null;
    }
}

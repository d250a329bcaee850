package com.velmefen.baby.ui.main.relative.controller;

import com.alibaba.fastjson.JSONObject;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.TimeAxisCommonController;
import com.velmefen.baby.event.BabyModifyDataEvent;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.manager.BabyModifyManager;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.HttpResultUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 切换宝宝、宝宝管理页面的控制器：拉取自己的宝宝和关注的宝宝列表（经 BabyModifyDataEvent 发出，
 * inviteList 为自己的，updateList 为关注的），创建宝宝、进入宝宝相册或资料页。
 */
public class BabyModifyController extends TimeAxisCommonController {

    @Inject
    BabyModifyManager babyModifyManager;

    @Inject
    public BabyModifyController() {
    }

    /** 首次加载列表（类型 1） */
    public void loadBabyList() {
        requestBabyList(BabyModifyDataEvent.TYPE_ONE, null, null);
    }

    /** 切换宝宝页的首次加载（类型 1）；返回值仍是父类的上传队列检查 */
    @Override
    public boolean getUploadPrivilege2() {
        loadBabyList();
        return super.getUploadPrivilege2();
    }

    /** 重新加载列表（类型 3），两个列表都为空时页面会再请求 */
    public void reloadBabyList() {
        requestBabyList(BabyModifyDataEvent.TYPE_THREE, null, null);
    }

    /**
     * 用服务器的最新数据（消息数、头像等）更新页面手里的两个列表，再通知页面重画（类型 2）。
     */
    public void refreshBabies(List<BabyInfoInviteDO> own, List<BabyInfoInviteDO> care) {
        requestBabyList(BabyModifyDataEvent.TYPE_TWO, own, care);
    }

    private void requestBabyList(final int type, final List<BabyInfoInviteDO> own, final List<BabyInfoInviteDO> care) {
        submitNetworkTask("request-baby-invite-list", new HttpRunnable() {
            @Override
            public void run() {
                List<BabyInfoInviteDO> ownList = null;
                List<BabyInfoInviteDO> careList = null;
                HttpResult result = babyModifyManager.getBabyInfoInviteList(getHttpHelper());
                if (result != null && result.isSuccess()) {
                    String content = HttpResultUtils.parseResponseData(BabyApplication.getContext(),
                            result.getResult().toString());
                    if (!StringUtils.isEmpty(content)) {
                        JSONObject data = JSONObject.parseObject(content);
                        ownList = data.getJSONArray("own_baby") != null
                                ? data.getJSONArray("own_baby").toJavaList(BabyInfoInviteDO.class) : null;
                        careList = data.getJSONArray("care_baby") != null
                                ? data.getJSONArray("care_baby").toJavaList(BabyInfoInviteDO.class) : null;
                    }
                }
                if (type == BabyModifyDataEvent.TYPE_TWO) {
                    copyInto(own, ownList);
                    copyInto(care, careList);
                    EventBus.getDefault().post(new BabyModifyDataEvent(type));
                } else {
                    EventBus.getDefault().post(new BabyModifyDataEvent(type, ownList, careList));
                }
            }
        });
    }

    /** 按 id 把新数据换进页面的列表 */
    private void copyInto(List<BabyInfoInviteDO> target, List<BabyInfoInviteDO> fresh) {
        if (target == null || fresh == null) {
            return;
        }
        for (int i = 0; i < target.size(); i++) {
            for (BabyInfoInviteDO baby : fresh) {
                if (baby.getId() == target.get(i).getId()) {
                    baby.setType(target.get(i).getType());
                    target.set(i, baby);
                    break;
                }
            }
        }
    }

    /** 进入创建宝宝（快速设置）页 */
    public void createBaby() {
        BabyTimeJumpDispatcher.getInstance().jumpQuickSetActivity();
    }

    public void enterBabyInfo(int babyId) {
        BabyTimeJumpDispatcher.getInstance().jump2BabyInformation(babyId);
    }

    /** 清掉这个宝宝相册的更新提醒 */
    public void markAlbumReaded(int babyId) {
        getPregnancyStub().deleBabyAlbumNotify(babyId);
    }
}

package com.velmefen.baby.ui.main.relative.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.event.GetDCodeEvent;
import com.velmefen.baby.event.InviteCodeEvent;
import com.velmefen.baby.event.VerifyCodeEvent;
import com.velmefen.baby.manager.TimeLineManager;
import com.velmefen.baby.ui.main.relative.manager.InvitationCodeManager;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 邀请亲友：生成邀请码和二维码，读出相册里最新的几张照片，校验别人给的邀请码并切到被邀请的宝宝。
 */
public class InvitationController extends BabyTimeController {

    /** 邀请页展示的最新照片 */
    public static class PhotoUrlsEvent {
        public List<String> urls;

        public PhotoUrlsEvent(List<String> urls) {
            this.urls = urls;
        }
    }

    private static final int LATEST_PHOTO_COUNT = 4;

    @Inject
    InvitationCodeManager invitationCodeManager;

    @Inject
    TimeLineManager timeLineManager;

    /** 邀请码校验通过后要切到的宝宝和发起页面的标记 */
    private int invitedBabyId;
    private String verifyTag;

    @Inject
    public InvitationController() {
    }

    /** 向服务器要一个邀请码，经 InviteCodeEvent 发出（失败时为 null） */
    public void createInvitationCode(Context context, final int identityId, final String identityName) {
        submitNetworkTask("create-invitation-code", new HttpRunnable() {
            @Override
            public void run() {
                InviteCodeDO inviteCode = null;
                HttpResult result = invitationCodeManager.getInviteCode(getHttpHelper(),
                        getOwnBabyInfoDO2() != null ? getOwnBabyInfoDO2().getId() : getActiveBabyId2(),
                        identityId, identityName);
                if (result != null && result.isSuccess()) {
                    try {
                        String data = new JSONObject(result.getResult().toString()).optString("data");
                        inviteCode = (InviteCodeDO) YuerJSONUtil.getInstance().parseObject(InviteCodeDO.class, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new InviteCodeEvent(inviteCode));
            }
        });
    }

    /** 生成带头像的二维码，经 GetDCodeEvent 发出 */
    public void generateQRCode(final String content, final int width, final Bitmap logo, final int logoSize) {
        submitLocalTask("generate-qr-code", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GetDCodeEvent(BabyUIUtil.createQrCode(content, width, width, logo, logoSize)));
            }
        });
    }

    /** 读出宝宝相册里最新的几张公开照片，经 PhotoUrlsEvent 发出 */
    public void loadLatestPhotoUrls(final int babyId) {
        submitLocalTask("load-latest-photo-urls", new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<String>();
                List<TimeLineModel> lines = timeLineManager.queryEventTimeLines(getUserId2(), String.valueOf(babyId),
                        LATEST_PHOTO_COUNT, true);
                if (lines != null) {
                    for (TimeLineModel line : lines) {
                        urls.add(line.getPicture_url());
                    }
                }
                EventBus.getDefault().post(new PhotoUrlsEvent(urls));
            }
        });
    }

    /** 扫到的内容是邀请链接时取出其中的 invite_code，否则把内容本身当邀请码 */
    public String parseInviteCode(Context context, String scanned) {
        if (StringUtils.isEmpty(scanned)) {
            return "";
        }
        if (scanned.startsWith("http://") || scanned.startsWith("https://")) {
            String code = Uri.parse(scanned).getQueryParameter("invite_code");
            return code != null ? code : "";
        }
        return scanned.trim();
    }

    /**
     * 提交邀请码。通过时记下被邀请的宝宝并发出 VerifyCodeEvent(tag, TYPE_VERIFY)，页面随后调用 switchBaby；
     * 不通过时提示服务器给的原因。
     */
    public void verifyInviteCode(final Context context, final String tag, final String code, final boolean isSecretCode,
                                 final int inputWay, boolean isFromEntrance) {
        verifyTag = tag;
        submitNetworkTask("verify-invite-code", new HttpRunnable() {
            @Override
            public void run() {
                String message = "";
                HttpResult result = invitationCodeManager.postInviteCode(getHttpHelper(), code, isSecretCode, inputWay);
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(result.getResult().toString());
                        message = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code", -1) == 0 && data != null) {
                            invitedBabyId = data.optInt("baby_id");
                            EventBus.getDefault().post(new VerifyCodeEvent(tag, VerifyCodeEvent.TYPE_VERIFY));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.postToast(context, StringUtils.isEmpty(message) ? context.getString(com.velmefen.baby.ui.R.string.network_broken) : message);
                EventBus.getDefault().post(new VerifyCodeEvent(tag, VerifyCodeEvent.TYPE_SEND));
            }
        });
    }

    /** 切到刚校验通过的宝宝，结果经 SwitchBabyResultEvent（message 为发起页面的标记）发出 */
    public void switchBaby(Context context) {
        switchBabyIdWithMessage(invitedBabyId, verifyTag);
    }

    public boolean isInputOverLimit(EditText input, int maxCount) {
        return StringUtil.isBeyondLimit(input.getText().toString(), maxCount);
    }

    /** 回到首页的相册页 */
    public void backToMain() {
        startPhotoTab();
    }
}

/*
 * Shows an invite-sharing dialog as soon as the activity is created, and closes the activity when
 * that dialog ends. onCreate runs three steps in a fixed order. First it injects members through
 * BabyApplication. Then it loads the invite code, the link and a preview picture from the injected
 * FriendInviteController and TimeAxisManager. Last it builds a ShareInfoDO and hands a
 * SendInvitationDialog to SocialService. The fields inviteCode, inviteUrl, pictureUrl and
 * thumbnailPath carry data from the loading step to the share listener, which sets the image or
 * the SMS text only after the user picks a channel.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.manager.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.widget.SendInvitationDialog;
import com.oblatia.framework.biz.ui.ConfigSwitch;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

import javax.inject.Inject;

public class ShareInviteActivity extends Activity {

    private final String TAG = "ShareInviteActivity";

    @Inject
    TimeAxisManager timeAxisManager;

    @Inject
    FriendInviteController mFriendInviteController;

    protected ConfigSwitch configSwitch;


    /**
     * 用户邀请码
     */
    String inviteCode;
    /**
     * 分享地址
     */
    String inviteUrl = API.METHOD_INVITE_H5.getUrl() + API.METHOD_INVITE_H5.getMethod();

    String pictureUrl;

    String thumbnailPath;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_invite);
        activity = this;
        // Injection has to come before loadInviteData, which dereferences both injected fields;
        // they are null until BabyApplication.inject runs.
        initConfigSwitch();
        loadInviteData();
        showShareDialog3();
    }

    private void initConfigSwitch() {
        configSwitch = new ConfigSwitch(8);
        // Switch 0 (injection) on, as PregnancyBaseActivity sets it for the program's other screens.
        configSwitch.setSwitch(0, true);
        if (configSwitch.isEnabled(0))
            BabyApplication.inject((Object) this);
    }

    //判断数据
    @SuppressLint("NewApi")
    private void loadInviteData() {
        // inviteCode is set only when the activity was opened through a URI carrying the
        // share-invite-code parameter; otherwise it stays null.
        if (UIInterpreterParam.isFromUri(getIntent())) {
            inviteCode = UIInterpreterParam.getParam(UIInterpreterParam.UIParam.SHARE_INVITE_CODE, getIntent());
            LogUtils.debug("invite_code:" + inviteCode);
        } else {
            LogUtils.debug("not from Uri:");
        }
        // This replaces the URL built by the field initializer, so the dialog below appears only
        // when the controller returns a non-null link.
        inviteUrl = mFriendInviteController.getInviteUrl();
        List<TimeLineModel> listdata = timeAxisManager.getTimeLinePage(mFriendInviteController.getUserId2(), mFriendInviteController.getActiveBabyIdString(), 0,
                2);
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholderResId = imageLoadParams.failureResId = R.drawable.apk_time_default_invite;
        // The thumbnail edge is 100 dp converted to pixels. For example, density 3 gives 300 px
        // for both width and height.
        imageLoadParams.height = imageLoadParams.width = (int) (100F * DeviceUtils.getDensity(this));
        // Only the first returned timeline entry supplies the preview picture. With no entries,
        // pictureUrl and thumbnailPath stay null and the share listener falls back to the fixed
        // logo image.
        if (listdata != null && listdata.size() > 0) {
            pictureUrl = listdata.get(0).getPicture_url();
            thumbnailPath = BitmapUtil.getThumbnailUrl(pictureUrl, imageLoadParams.width, imageLoadParams.height, imageLoadParams.width);
        }
        setFinishOnTouchOutside(true);//点击屏幕外关闭
    }


    //分享窗口
    private void showShareDialog3() {
        if (inviteUrl != null) {
            ShareInfoDO shareInfoDO = new ShareInfoDO();
            shareInfoDO.setTopTitle("分享");
            shareInfoDO.setTitle(String.format("邀请码：%s", inviteCode));
            shareInfoDO.setContent(String.format("我在萌芽日记上传了%s的照片，邀你一起见证宝贝的成长哦~", mFriendInviteController.getBabyNickname()));
            shareInfoDO.setFrom("萌芽日记");
            shareInfoDO.setUrl(inviteUrl);
            // The listener runs after a channel is chosen and edits the same info object it
            // receives. The cast assumes the dialog passes back a ShareInfoDO.
            SendInvitationDialog shareListDialog = new SendInvitationDialog(activity, shareInfoDO, new ShareTypeChoseListener() {
                @Override
                public BaseShareInfo onChoose(ShareType type,
                                              BaseShareInfo baseShareInfo) {
                    ShareInfoDO info = (ShareInfoDO) baseShareInfo;
                    if (type != ShareType.SMS) {
                        if (!StringToolUtils.isEmpty(pictureUrl)) {//内容为空传默认logo
                            info.setImageUrl(thumbnailPath);

                        } else {
                            info.setImageUrl("http://static.example/h5/img/new_baby_logo.png");
                        }
                    } else {
                        // For SMS the image URL is left unset, and the nickname, invite code and
                        // link all go into the content text instead.
                        info.setContent("我在萌芽日记上传了" + mFriendInviteController.getBabyNickname() +
                                "的照片，邀你一起见证宝贝的成长哦~" + " 邀请码:" + inviteCode + " " + inviteUrl);
                    }

                    return info;
                }
            });

            // Both the finish callback and dismissal call finish(), so the activity closes however
            // the dialog ends.
            shareListDialog.setOnActivityFinishListener(new ShareListDialog.OnActivityFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
            shareListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            SocialService.getInstance().prepare(activity).showShareDialog(shareListDialog);
        }
    }
}

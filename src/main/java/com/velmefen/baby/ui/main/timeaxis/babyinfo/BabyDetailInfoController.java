/*
 * Drives the baby detail screen's avatar work on top of BabyTimeController: most methods hand a
 * Runnable to the inherited sendRequest under a string tag or call the inherited uploadAvatar, and
 * results reach callers as EventBus posts rather than return values. Subscribers must be
 * registered on the default EventBus to see them. showAvatar alone draws straight through
 * userAvatarManager with no event.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;

import com.velmefen.baby.common.controller.BabyController;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.event.ModifyBabyInfoEvent;
import com.velmefen.baby.common.event.UpdateBabyAvatarEvent;
import com.velmefen.baby.common.event.UpdateMineFragmentBabyInfoEvent;
import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.LoaderImageView;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class BabyDetailInfoController extends BabyTimeController {

    @Inject
    BabyDetailInfoManager babyDetailInfoManager;

    @Inject
    public BabyDetailInfoController() {
    }

    /**
     * 更新宝宝头像；
     */
    public void updateBabyAvatar(final String avatar) {
        sendRequest("update-baby-avatar", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpdateBabyAvatarEvent(avatar));
            }
        });
    }

    /**
     * 刷新"我"里面的宝宝年龄；
     */
    public void getPowerCode() {
        sendRequest("update-mine-fragment-baby-info", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpdateMineFragmentBabyInfoEvent());
            }
        });
    }

    /**
     * 上传 头像；
     */
    public void uploadAvatar(final String s, final int avatarType) {
        // The inherited overload does the upload; this listener turns its outcome into
        // UploadInfoEvent(true) or UploadInfoEvent(false), and progress callbacks are dropped.
        uploadAvatar(s, avatarType, new BabyController.uploadAvatarListener() {
            @Override
            public void onSuccess(String url, String s) {
                // Here s is the callback's second argument and hides the outer s. For avatarType 2
                // it is prefixed with the fixed host, so "a.jpg" becomes that prefix plus "a.jpg",
                // stored on the baby info and applied with switchBaby before any event is sent;
                // other types only notify userAvatarManager and post the event.
                if (avatarType == 2) {
                    s = "http://cdn.photos.example/" + s;
                    BabyInfoDO babyinfo = getBabyInfo();
                    babyinfo.setAvatar(s);
                    switchBaby(getJumpId(), babyinfo);
                }
                userAvatarManager.notifyAvatarUpdated(true, avatarType);
                EventBus.getDefault().post(new UploadInfoEvent(true));
            }

            @Override
            public void onFail(String url, String names, String msg) {
                EventBus.getDefault().post(new UploadInfoEvent(false));
            }

            @Override
            public void onProcess(String fileUrl, int persent, String toServer) {

            }
        });
    }

    /**
     * 显示照片；
     */
    public void showAvatar(Context context, LoaderImageView img, String s, int avatarType) {
        userAvatarManager.showAvatar(context, img, s, avatarType);
    }

    /**
     * 加载宝宝头像；
     */
    public void loadAvatar(Context context, LoaderImageView img) {
        sendRequest("loadAvatar", new Runnable() {
            @Override
            public void run() {
                String url = getAvatar2();
                // fall back to the locally stored avatar file
                if (StringToolUtils.isEmpty(url)) {
                    final String filePath = FileStoreProxy.getValue("temp_baby_avatar_full_file_name");
                    url = filePath;
                }
                // The event always carries 2, the same value uploadAvatar checks; if both sources
                // are empty, it carries whatever FileStoreProxy returned.
                EventBus.getDefault().post(new ModifyBabyInfoEvent.LoadBabyAvatarEvent(url, 2));
            }
        });
    }
}

/*
 * Thin wrapper that posts account, avatar and baby-info events on the default greenrobot EventBus,
 * logging before the two account-switch events. The onEventMainThread methods follow EventBus's
 * naming for main-thread subscribers but have empty bodies. Nothing in this class registers it, so
 * they are only called if some caller registers an instance.
 */
package com.velmefen.baby.ui.util;

import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.event.CancelfollowEvent;
import com.velmefen.baby.common.event.CreateBabyAlbumEvent;
import com.velmefen.baby.common.event.DataSaveCompleteEvent;
import com.velmefen.baby.common.event.InviteSuccessEvent;
import com.velmefen.baby.common.event.RefreshTimeAxisEvent;
import com.velmefen.baby.common.event.SwitchAccountWhenUploadPicEvent;
import com.velmefen.baby.common.event.UpdateBabyAvatarEvent;
import com.velmefen.baby.common.event.UpdateBabyInfoEvent;
import com.velmefen.baby.common.event.UpdateMineFragmentBabyInfoEvent;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

public class BabyEventHelper {

    public void postAvatarUpdated(String avatarUrl) {
        EventBus.getDefault().post(new UpdateBabyAvatarEvent(avatarUrl));
    }

    public void postDataSaveComplete() {
        LogUtils.log("切换用户事件DataSaveCompleteEvent");
        EventBus.getDefault().post(new DataSaveCompleteEvent());
    }

    public void postStopUploadOnSwitch() {
        LogUtils.log("切换用户之前停止上传");
        EventBus.getDefault().post(new SwitchAccountWhenUploadPicEvent());
    }

    public void postBabyInfoUpdated(BabyInfoDO babyInfo) {
        EventBus.getDefault().post(new UpdateBabyInfoEvent(babyInfo));
    }

    /**
     * Each handler here discards its event.
     */
    public void onEventMainThread(UpdateMineFragmentBabyInfoEvent e) {
    }

    public void onEventMainThread(RefreshTimeAxisEvent.RefreshlistEvent e) {
    }

    public void onEventMainThread(CancelfollowEvent e) {
    }

    public void onEventMainThread(InviteSuccessEvent e) {
    }

    public void onEventMainThread(CreateBabyAlbumEvent e) {
    }

}

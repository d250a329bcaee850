/*
 * Supplies the photo-upload tip reminder on the time axis, keyed by the signed-in user and the
 * active baby. Tip texts come from the upload_photo_tip string array. The tip index, next tip day
 * and show switch are read and written through TimeAxisReminderManager. Closing an invite ad
 * stores a timestamped InviteAdClose record there as well.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.InviteAd;
import com.velmefen.baby.data.InviteAdClose;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyTimeUtil;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class TimeAxisReminderController extends TimeAxisController {

    @Inject
    TimeAxisReminderManager reminderManager;
    public int tipCount;
    String[] tips;

    @Inject
    public TimeAxisReminderController() {
    }

    /**
     * The tip array is reloaded on every call when a context exists, and otherwise the array from
     * an earlier call is used. The stored index must lie between 0 and tipCount - 1.
     */
    public String getCurrentTip() {
        if (BabyApplication.getContext() != null) {
            tips = BabyApplication.getContext().getResources().getStringArray(R.array.upload_photo_tip);
            tipCount = tips.length;
        }

        return tips[getTipIndex()];
    }

    public int getTipIndex() {
        return reminderManager.readTipIndex(getUserId2(), getActiveBabyIdString());
    }

    public void setTipIndex(int index) {
        reminderManager.saveTipIndex(getUserId2(), getActiveBabyIdString(), index);
    }

    /**
     * The key uses getActiveBabyInfoDO2().getId(), and getLastTipDate must use the same id form to
     * find the value.
     */
    public void setLastTipDate(String day) {
        reminderManager.saveLastShowTime(day, getUserId2(), String.valueOf(getActiveBabyInfoDO2().getId()));
    }

    public String getLastTipDate() {
        return reminderManager.readLastShowTime(getUserId2(), String.valueOf(getActiveBabyInfoDO2().getId()));
    }

    public void markTipShownToday() {
        // Stores the day tipIntervalDays ahead in yyyyMMdd form, so the saved day is five days in
        // the future, not today.
        String lastTipDay = BabyTimeUtil.formatDate("yyyyMMdd", BabyTimeUtil.addDays(new Date(), TimeAxisReminderManager.tipIntervalDays));
        setLastTipDate(lastTipDay);
    }

    public boolean isShowSwitchOn() {
        return reminderManager.readShowSwitch(getUserId2(), getActiveBabyIdString());
    }

    public void setShowSwitch(boolean showSwitch) {
        reminderManager.saveShowSwitch(getUserId2(), getActiveBabyIdString(), showSwitch);
    }

    public void closeInviteAd(InviteAd inviteAd) {
        InviteAdClose inviteAdClose = new InviteAdClose();
        inviteAdClose.setUser_id(getUserId2());
        inviteAdClose.setBaby_id(getActiveBabyIdString());
        inviteAdClose.setMode(inviteAd.getMode());
        // The time is in seconds since the epoch, and integer division drops the milliseconds, so
        // 1999 ms becomes 1.
        inviteAdClose.setClose_time(Calendar.getInstance().getTimeInMillis() / 1000);
        reminderManager.saveInviteAdClose(inviteAdClose);
    }
}

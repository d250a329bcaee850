/*
 * Serves the pregnancy side's calls into baby-time under the Protocol name "Pregnancy2BabyTime".
 * It covers the rotating home-page photo tip and builds intents or launches for baby screens. Most
 * methods go through the injected lazy TimeAxisReminderController. Several return null instead of
 * an Intent when no user is logged in or no complete active baby exists, so callers must check for
 * null. Only isTimeShowPhotoTip guards against reminderController being null.
 */
package com.velmefen.baby.proxy;

import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.app.NightModuleOfBaby;
import com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.ui.BabyManageActivity;
import com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity;
import com.velmefen.baby.ui.main.relative.ui.RelativeDetailsActivity;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderController;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;

import dagger.Lazy;

import javax.inject.Inject;

@Protocol("Pregnancy2BabyTime")
public class Pregnancy2BabyTimeImp {
    @Inject
    Lazy<TimeAxisReminderController> reminderController;

    @Inject
    public Pregnancy2BabyTimeImp() {
    }

    /**
     * --------------------------------------------    时光轴首页提示   -----------------------------------------------------
     */
    public boolean isTimeShowPhotoTip() {
        boolean isShow = false;
        if (reminderController != null && reminderController.get() != null) {
            // The tip applies only when the role mode is 3 and the active baby is complete;
            // otherwise false is returned and the stored date is left untouched.
            if (reminderController.get().getPregnancyStub().getRoleMode() == 3 && reminderController.get().hasCompleteActiveBaby()) {
                // 当前的是时光轴，判断是否显示
                String today = reminderController.get().getLastTipDate();
                // A null date means none was ever stored, so today is written back and the
                // comparison below yields true on this first call.
                if (today == null) {
                    // 安装后没有赋值过的直接第一次显示，在reset的时候赋
                    today = BabyTimeUtil.formatToday();
                    reminderController.get().setLastTipDate(today);
                }
                String current = BabyTimeUtil.formatToday();
                if (!TextUtils.isEmpty(current)) {
                    // Compares the formatted strings lexicographically: a stored date equal to
                    // today gives true. An empty current string leaves the result false.
                    isShow = current.compareTo(today) >= 0;
                }
            }
        }
        return isShow;
    }

    public String getPhotoTip() {
        return reminderController.get().getCurrentTip();
    }

    /**
     * Advances through the tips as a ring: with tipCount 5, index 4 becomes 5 and then 0. tipCount
     * must be above zero, and today is then marked as shown.
     */
    public void resetTipTime() {
        int index = reminderController.get().getTipIndex();
        index++;
        index = index % reminderController.get().tipCount;
        reminderController.get().setTipIndex(index);
        reminderController.get().markTipShownToday();
    }

    public void jumpToBabyMatterDetailActivity(int eventId, int babyId, int pregnantDays) {
        EventDetailActivity.entryActivity(eventId, babyId);
    }

    /**
     * Built against the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start it from
     * outside an activity.
     */
    public Intent getToBabyMatterDetailActivity(long eventId, int babyId, int pregnantDays) {
        Intent intent = new Intent(BabyApplication.getContext(), EventDetailActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("isFromMsg", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getRelationManager(long userId) {
        return RelativeDetailsActivity.buildIntent(userId);
    }

    public Intent getInviteRelativeDetailsIntent() {
        // Returns null instead of an intent when the active baby has no positive id or is not
        // complete.
        if (reminderController.get().getActiveBabyInfoDO2().getId() <= 0
                || !reminderController.get().hasCompleteActiveBaby()) {
            return null;
        }
        return InviteRelativeDetailsActivity.buildIntent();
    }

    public Intent getInviteCodeIntent() {
        return InvitationCodeActivity.buildIntent();
    }

    public Intent getBabyManageIntent() {
        // Returns null unless a positive user id exists and the user is logged in.
        if (reminderController.get().getUserId2() <= 0 || !reminderController.get().isLogined2()) {
            return null;
        }
        return BabyManageActivity.buildIntent();
    }

    public Intent getBabyInformationIntent(int babyId) {
        // The babyId argument is not checked; the null guard looks only at the active baby, as in
        // getInviteRelativeDetailsIntent.
        if (reminderController.get().getActiveBabyInfoDO2().getId() <= 0
                || !reminderController.get().hasCompleteActiveBaby()) {
            return null;
        }
        return BabyInformationActivity.buildIntent(babyId);
    }

    public void goToCreateBaby() {
        BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
    }

    public void requestUpdateBabyInfo() {
        // Does nothing until the application reports ready, so early calls are dropped rather than
        // queued.
        if (BabyApplication.isReady()) {
            reminderController.get().requestBabyListByType(4);
        }
    }

    public Intent getTimeAxisPublishIntent() {
        // Also needs upload privilege for the active baby; otherwise null.
        if (reminderController.get().getUserId2() <= 0 || !reminderController.get().isLogined2() || !reminderController.get().canUpload()) {
            return null;
        }
        return TimeAxisPublishActivity.buildIntent();
    }

    public StatusbarConfig getNightModuleConfigOfBaby() {
        return NightModuleOfBaby.getInstance().getConfig();
    }
}

/*
 * Backs the baby detail screen on top of BabyTimeController, publishing its outcomes as EventBus
 * events rather than return values. uploadCover sends a local image through the inherited
 * uploadAvatar; on success it builds the cover URL, saves the baby info and posts a success event,
 * and on failure it posts a failure event. A per-user "cover changed" flag is kept in
 * FileStoreProxy: markCoverChanged writes it and hasCoverChanged reads it. isBabyInfoChanged
 * compares old and new name, birthday and gender.
 */
package com.velmefen.baby.ui.main.babyinfo;

import com.velmefen.baby.controller.BabyController;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.UpdateMineFragmentBabyInfoEvent;
import com.velmefen.baby.event.UploadCoverEvent;
import com.velmefen.baby.ui.main.relative.manager.RelativeManageManager;
import com.oblatia.framework.io.FileStoreProxy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class BabyDetailInfoController extends BabyTimeController {

    @Inject
    RelativeManageManager mRelativeManageManager;

    @Inject
    public BabyDetailInfoController() {
    }

    /**
     * 功能点：  更新我的页面的宝宝信息
     */
    public void postUpdateMineFragmentBabyInfo(final int babyId) {
        // The post runs inside a named local task from the base class; babyId is final so the
        // Runnable can capture it.
        submitLocalTask("update-mine-fragment-baby-info", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpdateMineFragmentBabyInfoEvent(babyId));
            }
        });
    }


    public void uploadCover(final BabyInfoDO babyInfo, String localCover) {
        String path = localCover;
        uploadAvatar(path, getUserId2(), new BabyController.uploadAvatarListener() {
            @Override
            public void onProcess2(String localPath, int percent, String nickName) {
            }

            @Override
            public void onSuccess2(String localPath, String cdnPath) {
                // The CDN path is appended to a fixed prefix with no separator added, so a cdnPath
                // starting with "/" would give a double slash.
                String cover = "http://cdn.example/" +cdnPath;
                babyInfo.setCover(cover);
                // The info is saved before the event is posted, so subscribers reacting to the
                // event see the new cover already stored.
                saveBabyInfo2(getUserId2(),babyInfo);
                EventBus.getDefault().post(new UploadCoverEvent(true,cover));
            }

            @Override
            public void onFail2(String localPath, String cdnPath, String exception) {
                // Failure carries an empty cover string, so subscribers must check the boolean
                // before using the URL.
                EventBus.getDefault().post(new UploadCoverEvent(false, ""));
            }
        });
    }

    public boolean hasCoverChanged(BabyInfoDO beMineFragmentData) {
        // The key is the current user id followed by a fixed suffix, so each user has their own
        // flag, and it reads false until markCoverChanged has run for that user.
        return FileStoreProxy.getBooleanValue(getUserId2() + "has_chg_baby_cover", false);
    }

    public void markCoverChanged(BabyInfoDO beMineFragmentData) {
        // A null argument or a baby owned by another user leaves the flag untouched.
        if (beMineFragmentData == null || beMineFragmentData.getUser_id() != getUserId2()) {
            return;
        }
        FileStoreProxy.setValue(getUserId2() + "has_chg_baby_cover", true);
    }

    public boolean isBabyInfoChanged(String oldBabyName, String nickName, String oldBirthday,
                                     String birthday, int oldGender, int gender){
        // Any null name or birthday makes the result false, even if the other values differ.
        if (oldBabyName == null || nickName == null ||  oldBirthday == null || birthday == null) {
            return false;
        }
        // One difference is enough: with equal names and birthdays but gender 1 against 2, the
        // result is true.
        if (!oldBabyName.equals(nickName) || !oldBirthday.equals(birthday)
                || oldGender!= gender) {
            return true;
        }
        return false;
    }
}

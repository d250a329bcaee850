/*
 * Answers questions about the active or own baby record held by the inherited controller: whether
 * its profile is complete, its serial, cover and identity fields, whether uploads are allowed, and
 * how its birthday should be shown. Getters return an empty string, 0, null or false when there is
 * no active record, depending on the field. Network tasks submitted from here carry priority 1 and
 * use this class name as their group.
 */
package com.velmefen.baby.controller;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BabyTimeController extends BabyCommonController {

    @Override
    public void submitNetworkTask(String name, Runnable methodRunnable) {
        // Same task as the inherited submit but with priority 1 set on it, grouped by controller.
        TaskManager.getInstance().submit(new NetworkTask(name, getClass().getName(), methodRunnable).setPriority(1));
    }

    /**
     * The own baby counts as complete with a non-empty birthday and a non-zero gender; unlike the
     * overload below, no nickname is needed.
     */
    public boolean isBabyInfoComplete() {
        BabyInfoDO babyInfo = getOwnBabyInfoDO2();
        if (babyInfo==null||StringUtils.isEmpty(babyInfo.getBirthday())) {
            return false;
        } else if (babyInfo.getGender() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires a nickname, a birthday and a non-zero gender; babyInfo itself must not be null.
     */
    @Override
    public boolean isBabyInfoComplete(BabyInfoDO babyInfo) {
        if (StringUtils.isEmpty(babyInfo.getNickname())) {
            return false;
        } else if (StringUtils.isEmpty(babyInfo.getBirthday())) {
            return false;
        } else if (babyInfo.getGender() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 是否有当前宝宝信息
     *
     * @return
     */
    public boolean hasBabyInfo() {
        return getActiveBabyInfoDO2() != null;
    }

    /**
     * 当前宝宝的 baby_sn，没有当前宝宝时为 ""
     */
    public String getBabySn() {
        return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getBaby_sn() : "";
    }

    public String getBabyCover() {
        BabyInfoDO babyInfo = getActiveBabyInfoDO2();
        return babyInfo != null ? babyInfo.getCover() : "";
    }

    public int getIdentityId() {
        return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getIdentity_id() : 0;
    }

    public String getIdentityName() {
        return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getIdentity_name() : null;
    }


    /*
    * 能否上传宝宝秀
    * */
    public boolean canUpload() {
        // Returns true whenever the device is offline; when online, it returns true only if the
        // active baby's upload privilege is 1, so with no active baby it is false.
        return !NetWorkStatusUtils.isConnected(BabyApplication.getContext())|| getUploadPrivilege2() == 1;
    }

    /**
     * Uses the same rule for a given baby id, except that a missing record returns false even when
     * offline.
     */
    public boolean canUploadBaby(int babyid) {
        BabyInfoDO babyInfoDO = getBabyInfo2(babyid);
        return babyInfoDO != null &&
                (!NetWorkStatusUtils.isConnected(BabyApplication.getContext()) || babyInfoDO.getUpload_privilege() == 1);
    }

    private int getUploadPrivilege2() {
        return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getUpload_privilege() : 0;
    }
    /**
     * 是否有当前机身号baby_sn下的宝宝信息
     *
     * @return
     */
    public boolean hasBabySn() {
        // True only for a signed-out user whose active record has a non-empty baby_sn.
        return !isLogined2() && getActiveBabyInfoDO2() != null && !StringUtils.isEmpty(getActiveBabyInfoDO2().getBaby_sn());
    }


    /**
     * For the own baby, the role mode and due date come from the host stub and the birthday from
     * the own record; for any other baby they come from the record, whose due date is scaled from
     * seconds to milliseconds. Mode 1 with a positive due date returns that date as yyyy-MM-dd;
     * otherwise the stored birthday string is returned unchanged.
     */
    public String formatBirthday(BabyInfoDO babyInfoDO) {
        String birth;
        int readyToggleMode;
        long due_day;
        if (babyInfoDO.getIs_own() == 1) {
            readyToggleMode = getRoleMode2();
            due_day = getPregnancyStub().getYuChanQi();
            birth = getOwnBabyInfoDO2().getBirthday();
        } else {
            readyToggleMode = babyInfoDO.getMode();
            due_day = babyInfoDO.getDue_date() * 1000L;
            birth = babyInfoDO.getBirthday();
        }
        if (readyToggleMode == 1 && due_day > 0) {
            SimpleDateFormat formatter;
            Locale currentLocale = Locale.getDefault();
            formatter = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
            return formatter.format(due_day);
        } else {
            return birth;
        }
    }

}

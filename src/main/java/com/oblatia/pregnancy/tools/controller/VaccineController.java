/*
 * Loads the vaccine schedule and keeps each user's copy of it, posting the merged list for display
 * as a VaccineListEvent with flag 0. With a network connection, pending user records are uploaded
 * first, then the server list is fetched, its times are filled in or derived from the baby's
 * birthday, and a per-user record is rebuilt for each vaccine and saved. Without a connection, the
 * stored list is merged with the saved user records instead. User edits and resets are written
 * locally and announced through a reminders broadcast and a HomeVaccineEvent.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.HomeVaccineEvent;
import com.oblatia.pregnancy.tools.event.VaccineListEvent;
import com.oblatia.pregnancy.tools.manager.VaccineManager;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 疫苗与接种controller
 */
public class VaccineController extends PregnancyToolBaseController {
    /**
     * Both managers are resolved on their first get() call, which happens inside the submitted
     * tasks or the public methods below.
     */
    @Inject
    Lazy<VaccineManager> manager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;

    @Inject
    public VaccineController() {
    }

    public boolean isSpecialRoleMode() {
        return getRoleMode() == 3;
    }

    /**
     * Only hands the birthday to the manager's reminder dialog; nothing is stored here.
     */
    public void syncBabyBirthday(final Context context, final long babyBirthday) {
        manager.get().showReminderDialog(context, babyBirthday);
    }

    /**
     * The network task runs the whole fetch and merge; the result reaches the UI only through
     * EventBus, never as a return value.
     */
    public void requestVaccineList(final Context context, final int type) {
        submitNetworkTask("VaccineRequest", new HttpRunnable() {
            @Override
            public void run() {
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    // Pending local edits are sent before the fresh list is fetched and the
                    // per-user records are rebuilt and saved below.
                    uploadVaccineUserData(getHttpHelper());
                    HttpResult<List<VaccineDO>> result = manager.get().requestVaccineList(getHttpHelper(), type);
                    // A null or failed response leaves this null, so nothing is saved or posted;
                    // the cached list is read only when there is no network.
                    List<VaccineDO> vaccines = null;
                    if (result != null && result.isSuccess()) {
                        vaccines = result.getResult();
                    }
                    if (vaccines != null) {
                        manager.get().replaceAll(vaccines);
                        List<VaccineUserDO> userDOs = new ArrayList<VaccineUserDO>();
                        List<VaccineUserDO> localVaccineUserDOs = vaccineUserDOManager
                            .get().getAllVaccines(getUserId());
                        // Read once for formatting; the derived times below call getBabyBirthday
                        // again for each vaccine.
                        Calendar calendar = getBabyBirthday();
                        for (VaccineDO vdo : vaccines) {
                            VaccineUserDO vud = new VaccineUserDO();
                            vud.setVid(vdo.getVid());
                            vud.setUserId(getUserId());
                            vud.setIs_mark(vdo.getIs_mark());
                            vud.setMonth(vdo.getMonth());
                            vud.setNotice(vdo.getNotice());
                            // A nonzero server time is scaled by 1000 to the millisecond values
                            // used elsewhere (1500000 becomes 1500000000) and also counts as
                            // user-set; zero falls back to the end of the given month after birth,
                            // with the user-set time 0.
                            if (vdo.getVaccinate_time() != 0) {
                                vdo.setVaccinate_time((vdo.getVaccinate_time() * 1000L));
                                vud.setVaccinate_time(vdo.getVaccinate_time());
                                vud.setUser_set_vaccinate_time(vdo.getVaccinate_time());
                                vdo.setUser_set_vaccinate_time(vdo.getVaccinate_time());
                            } else {
                                vud.setUser_set_vaccinate_time(0);
                                vdo.setUser_set_vaccinate_time(0);
                                long vaccinateTime = vaccineUserDOManager.get()
                                    .getMonthEndCalendar(getBabyBirthday(), vdo.getMonth()).getTimeInMillis();
                                vdo.setVaccinate_time(vaccinateTime);
                                vud.setVaccinate_time(vaccinateTime);
                            }
                            // -1 is kept as the switched-off marker, a nonzero value is scaled by
                            // 1000, and 0 derives a reminder date from the birthday and month.
                            if (vdo.getNotice_time() == -1) {
                                vdo.setNotice_time(-1);
                                vud.setNotice_time(-1);
                            } else if (vdo.getNotice_time() != 0) {
                                vdo.setNotice_time((vdo.getNotice_time() * 1000));
                                vud.setNotice_time(vdo.getNotice_time());
                            } else {
                                long noticeTime = vaccineUserDOManager.get()
                                    .getNoticeCalendar(getBabyBirthday(), vdo.getMonth())
                                    .getTimeInMillis();
                                vdo.setNotice_time(noticeTime);
                                vud.setNotice_time(noticeTime);
                            }
                            // When a local record has the same vid, its notice time is shifted by
                            // the change in vaccinate time, keeping the gap between reminder and
                            // vaccination the user chose. Example: vaccinate 1000 to 1500 with
                            // local notice 800 gives 1300; a local -1 stays switched off. This
                            // overrides the notice time set above, including -1.
                            if (localVaccineUserDOs != null && localVaccineUserDOs.size() > 0) {
                                // Every local record with a matching vid is applied, so if several
                                // match, the last one wins.
                                for (VaccineUserDO vaccineUserDO : localVaccineUserDOs) {
                                    if (vaccineUserDO.getVid() == vdo.getVid()) {
                                        long minusVaccinate = vdo.getVaccinate_time() - vaccineUserDO.getVaccinate_time();
                                        long reduceNotice = vaccineUserDO.getNotice_time() == -1
                                            ? -1 : vaccineUserDO.getNotice_time() + minusVaccinate;
                                        vdo.setNotice_time(reduceNotice);
                                        vud.setNotice_time(reduceNotice);
                                    }
                                }
                            } else {
                                // With no local records at all, the notice time is recomputed from
                                // the birthday and month, replacing whatever the branch above set,
                                // -1 included.
                                long noticeTime = vaccineUserDOManager
                                    .get().getNoticeCalendar(getBabyBirthday(), vdo.getMonth()).getTimeInMillis();
                                vdo.setNotice_time(noticeTime);
                                vud.setNotice_time(noticeTime);
                            }
                            // The display text comes from the vaccine's month and the birthday
                            // captured once before the loop.
                            vdo.setVaccinateTimeByFormat(manager.get().formatDate(vdo.getMonth(), calendar));
                            userDOs.add(vud);
                        }
                        // One user record per server vaccine, built in the same order as the list.
                        vaccineUserDOManager.get().saveUserVaccines(getUserId(), userDOs);
                        Collections.sort(vaccines);
                        // 刷新界面
                        EventBus.getDefault().post(new VaccineListEvent(vaccines, 0));
                    }
                } else {
                    // 获取本地数据
                    loadCachedVaccines();
                }
            }
        });
    }

    /**
     * Fallback for the offline case: stored vaccines are merged with saved user records on a local
     * task and posted with the same flag 0 as the online path.
     */
    private void loadCachedVaccines() {
        submitLocalTask("VaccineGetCache", new HttpRunnable() {
            @Override
            public void run() {
                List<VaccineDO> vaccines = manager.get().getVaccineList();
                List<VaccineUserDO> userDOs = vaccineUserDOManager.get().getUserVaccines(
                    getBabyBirthday(), getUserId());
                // With no saved user records, the stored list is sorted and posted unchanged,
                // without a formatted date.
                if (userDOs != null && userDOs.size() > 0) {
                    Calendar calendar = getBabyBirthday();
                    for (VaccineDO vdo : vaccines) {
                        // Only the first record with a matching vid is copied because of the
                        // break; a vaccine with no match keeps its stored times.
                        for (VaccineUserDO vaccineUserDO : userDOs) { // 本地保存的接种数据
                            if (vaccineUserDO.getVid() == vdo.getVid()) {
                                vdo.setNotice_time(vaccineUserDO.getNotice_time());
                                vdo.setVaccinate_time(vaccineUserDO.getVaccinate_time());
                                vdo.setIs_mark(vaccineUserDO.getIs_mark());
                                break;
                            }
                        }
                        vdo.setVaccinateTimeByFormat(manager.get().formatDate(vdo.getMonth(), calendar));
                    }
                }
                Collections.sort(vaccines);
                // 刷新界面
                EventBus.getDefault().post(new VaccineListEvent(vaccines, 0));
            }
        });
    }

    /**
     * Copies the edited vaccine into a new user record and stores it, then announces the change;
     * no upload happens here.
     */
    public void updateVaccineUserDO(final Context context, final VaccineDO vaccine) {
        submitLocalTask("updataVaccineUserDO", new Runnable() {
            @Override
            public void run() {
                VaccineUserDO localVaccineUserDO = new VaccineUserDO();
                localVaccineUserDO.setNotice_time(vaccine.getNotice_time());
                localVaccineUserDO.setVaccinate_time(vaccine.getVaccinate_time());
                localVaccineUserDO.setIs_mark(vaccine.getIs_mark());
                localVaccineUserDO.setUserId(getUserId());
                localVaccineUserDO.setVid(vaccine.getVid());
                // Cleared so the record is not treated as uploaded; it is sent only by a later
                // upload call.
                localVaccineUserDO.setIsUpLoad(false);
                localVaccineUserDO.setUser_set_vaccinate_time(vaccine.getUser_set_vaccinate_time());
                vaccineUserDOManager.get().updateVaccine(getUserId(), localVaccineUserDO);
                notifyReminderChanged(context);
            }
        });
    }

    /**
     * Runs on a local task but still uploads through getHttpHelper after resetting.
     */
    public void resetVaccineUserData(final Context context) {
        submitLocalTask("resetVaccineUserData", new HttpRunnable() {
            @Override
            public void run() {
                long userId = getUserId();
                // Users with no saved records are skipped entirely: no reset, upload or
                // notification.
                if (vaccineUserDOManager.get().hasUserVaccines(userId)) {
                    vaccineUserDOManager.get().resetVaccinateTime(getBabyBirthday(), userId);
                    uploadVaccineUserData(getHttpHelper());
                    notifyReminderChanged(context);
                }
            }
        });
    }

    /**
     * Synchronous; callers run it inside a network or local task.
     */
    public void uploadVaccineUserData(HttpHelper helper) {
        vaccineUserDOManager.get().uploadUnsyncedVaccines(helper, getUserId());
    }

    /**
     * Runs on the caller's thread; updateVaccineUserDO and resetVaccineUserData call it from their
     * tasks after storing.
     */
    public void notifyReminderChanged(final Context context) {
        Intent intent = new Intent();
        intent.setAction("register.action.reminders");
        context.sendBroadcast(intent);
        // Posted after the broadcast with a null payload and flag 1.
        EventBus.getDefault().post(new HomeVaccineEvent(null, 1));
    }

    /**
     * Standalone upload of pending user records, queued as a network task.
     */
    public void submitVaccineUpload() {
        submitNetworkTask("VaccineUpLoad", new HttpRunnable() {
            @Override
            public void run() {
                uploadVaccineUserData(getHttpHelper());
            }
        });
    }
}

/*
 * Loads vaccine schedules for the current user and posts them as a VaccineListEvent on the default
 * EventBus. When the network is available, requestVaccines first uploads pending user rows through
 * syncVaccineUsers and then fetches the full list. It converts server seconds to milliseconds, or
 * fills missing times from the baby calendar, saves both the vaccine list and the user rows, and
 * posts the sorted list. Offline it falls back to loadCachedVaccines, which overlays the stored
 * user choices on the cached list. updateVaccineUser and resetVaccineUser change the stored user
 * rows on a local task and then send the reminders broadcast.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.manager.tools.VaccineManager;
import com.oblatia.pregnancy.manager.tools.VaccineUserDOManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineController extends PregnancyController {

    /**
     * Package-private so VaccineController$$InjectAdapter can assign it; it is null until
     * injectMembers has run.
     */
    @Inject
    VaccineManager manager;
    @Inject
    VaccineUserDOManager vaccineUserDOManager;

    @Inject
    public VaccineController(){
    }



    /**
     * With type 0 the event carries a whole list in vaccines; with type 1 it carries one changed
     * item in vaccine, as posted by VaccineDetailController.saveVaccineTime. The field that was
     * not set stays null.
     */
    public static class VaccineListEvent{

        public VaccineListEvent(VaccineDO vaccine,int type){
            this.vaccine=vaccine;
            this.type = type;
        }

        public VaccineListEvent(List<VaccineDO> vaccines,int type){
            this.vaccines= vaccines;
            this.type = type;
        }

        public VaccineDO vaccine;
        public List<VaccineDO> vaccines;
        public int type =0;//0=全部，1=只更新某一项


    }

     /**
      * Only account type 3 counts as special; accountManager is inherited from
      * PregnancyController.
      */
     public boolean isSpecialAccount() {
         return accountManager.getAccountType()== 3;
    }

    @Override
    public Calendar getBabyCalendar(){
        return babyManager.getBabyCalendar();
    }

    public void loadVaccine(Context mContext, final long vid){
        manager.showFinishReminder(mContext, vid);
    }

    /**
     * 拉取疫苗列表
     * @param mContext
     */
    public void requestVaccines(final Context mContext) {

        //执行长时间操作，放到后台线程中
        submitNetworkTask("VaccineRequest", new HttpRunnable() {
            public void run() {
                // Offline, the cached list is loaded instead. Online, a null or failed fetch posts
                // no event at all.
                if (NetWorkStatusUtil.isNetworkAvailable(mContext)){
                    List<VaccineDO> vaccines;
                    //先上传本地未同步的疫苗数据
                    syncVaccineUsers(getHttpHelper());

                    //拉取网络疫苗列表
                    HttpResult<List<VaccineDO>> result = manager.fetchFullVaccineList(getHttpHelper());
                    // A null result or a failed result both leave vaccines null, which skips all
                    // the storing and posting below.
                    vaccines = result != null &&result.isSuccess() ?result.getResult() : null;
                    //刷新提醒时间
                    if (vaccines != null) {
                        //同步网络疫苗
                        manager.replaceVaccines(vaccines);
                        //生成用户疫苗数据
                        List<VaccineUserDO> estimates = new ArrayList<VaccineUserDO>();
                        // Read once here for the display text; the fallback branches call
                        // getBabyCalendar again for each vaccine.
                        Calendar calendar = getBabyCalendar();

                        for (VaccineDO vaccine: vaccines) {
                            //获取接种时间，如没有，需要根据接种时间补齐
                            VaccineUserDO vdo = new VaccineUserDO();
                            vdo.setVid(vaccine.getVid());
                            vdo.setUserId(accountManager.getUserId());
                            vdo.setIs_mark(vaccine.getIs_mark());
                            vdo.setMonth(vaccine.getMonth());
                            // Zero means the server sent no time. Otherwise the value is in
                            // seconds, so 1500000000 becomes 1500000000000 ms. When zero, the
                            // month start for vaccine.getMonth() taken from the baby calendar is
                            // used instead.
                            if(vaccine.getVaccinate_time() != 0){
                                //网络返回的单位为秒，客户端为毫秒，所以此处需要乘以1000转换成毫秒
                                vaccine.setVaccinate_time(vaccine.getVaccinate_time()*1000);
                                vdo.setVaccinate_time(vaccine.getVaccinate_time());
                            }else{
                                long vaccinate_time = vaccineUserDOManager.getMonthStart(getBabyCalendar(), vaccine.getMonth()).getTimeInMillis();
                                vaccine.setVaccinate_time(vaccinate_time);
                                vdo.setVaccinate_time(vaccinate_time);
                            }
                            // -1 means no reminder and is kept unscaled on both objects. Any other
                            // non-zero value is scaled from seconds to milliseconds. Zero falls
                            // back to getNoticeTime for the vaccine's month.
                            if(vaccine.getNotice_time() == -1){
                                vaccine.setNotice_time(-1);
                                vdo.setNotice_time(-1);
                            }else if (vaccine.getNotice_time() != 0)
                            {
                                //网络返回的单位为秒，客户端为毫秒，所以此处需要乘以1000转换成毫秒
                                vaccine.setNotice_time(vaccine.getNotice_time()*1000);
                                vdo.setNotice_time(vaccine.getNotice_time());
                            }else {
                                long notice_time = vaccineUserDOManager.getNoticeTime(getBabyCalendar(), vaccine.getMonth()).getTimeInMillis();
                                vaccine.setNotice_time(notice_time);
                                vdo.setNotice_time(notice_time);
                            }
                            //设置客户端页面显示
                            vaccine.setVaccinateTimeByFormat(manager.formatMonthOffset(vaccine.getMonth(),calendar));
                            estimates.add(vdo);

                        }
                        //保存疫苗列表到数据库中
                        vaccineUserDOManager.replaceUserVaccines(accountManager.getUserId(),estimates);
                        // Uses VaccineDO's natural ordering.
                        Collections.sort(vaccines);
                        EventBus.getDefault().post(new VaccineListEvent(vaccines, 0));

                    }

                }else {
                    //加载缓存数据
                    loadCachedVaccines();
                }
            }
        });


    }


    /**
     * 加载缓存数据作为疫苗列表
     */
    final void loadCachedVaccines(){
        submitLocalTask("VaccineGetCache", new HttpRunnable() {
            @Override
            public void run() {
                List<VaccineDO> vaccines = manager.getVaccines();
                //根据用户选择刷新提醒时间
                List<VaccineUserDO> userSelections = vaccineUserDOManager.getUserVaccines(getBabyCalendar(),accountManager.getUserId());
                // When the user has no stored rows, the cached list is posted as it is, without
                // display text being set.
                if(userSelections != null && userSelections.size() > 0){
                    Calendar calendar = getBabyCalendar();
                    for (VaccineDO vaccine:vaccines){

                        // Linear match on vid, and the first matching row wins. A vaccine with no
                        // row keeps its cached times and mark.
                        for(VaccineUserDO vdo :userSelections){
                            if(vdo.getVid() == vaccine.getVid()){
                                vaccine.setNotice_time(vdo.getNotice_time());
                                vaccine.setVaccinate_time(vdo.getVaccinate_time());
                                vaccine.setIs_mark(vdo.getIs_mark());
                                break;
                            }
                        }
                        vaccine.setVaccinateTimeByFormat(manager.formatMonthOffset(vaccine.getMonth(),calendar));
                    }

                }
                Collections.sort(vaccines);
                EventBus.getDefault().post(new VaccineListEvent(vaccines, 0));
            }
        });
    }


    /**
     * Builds a fresh user row from the edited VaccineDO. isUpLoad false marks the row as not yet
     * sent, so a later syncVaccineUsers can send it.
     */
    public void updateVaccineUser(final Context mContext, final VaccineDO vdo){
        submitLocalTask("updataVaccineUserDO", new Runnable() {
            @Override
            public void run() {
                VaccineUserDO vudo = new VaccineUserDO();
                vudo.setNotice_time(vdo.getNotice_time());
                vudo.setVaccinate_time(vdo.getVaccinate_time());
                vudo.setIs_mark(vdo.getIs_mark());
                vudo.setUserId(accountManager.getUserId());
                vudo.setVid(vdo.getVid());
                vudo.setIsUpLoad(false);
                vaccineUserDOManager.updateUserVaccine(accountManager.getUserId(),vudo);
                // Sent only after the row is saved, so a receiver that rebuilds reminders reads
                // the new times.
                sendReminderBroadcast(mContext);
            }
        });
    }

    /**
     * 重新初始化提醒
     * @param mContext
     */
    public void resetVaccineUser(final Context mContext) {
        submitLocalTask("resetVaccineUserData", new Runnable() {
            @Override
            public void run() {
                //判断用户是否有缓存的提醒数据
                long accountId = getAccountId();
                boolean hasUserVaccines = vaccineUserDOManager.hasUserVaccines(accountId);
                // If the account has no stored rows, nothing is rescheduled and no broadcast is
                // sent.
                if(hasUserVaccines){
                    //重置用户提醒数据
                    vaccineUserDOManager.rescheduleVaccines(getBabyCalendar(), accountId);
                    sendReminderBroadcast(mContext);
                }
            }
        });

    }

    /**
     * 同步未上传数据到服务器
     * @param httpHelper
     */
    public void syncVaccineUsers(HttpHelper httpHelper){
        // Performs the upload on the calling thread; requestVaccines and uploadVaccineUsers call
        // it from inside network tasks.
        List<VaccineUserDO> pendingUploads = vaccineUserDOManager.getPendingUploads(accountManager.getUserId());
        if (pendingUploads != null) {
            Map<String, VaccineUserDO> data = new HashMap<String, VaccineUserDO>();
            for (VaccineUserDO vaccineUser : pendingUploads) {
                // Rows are flagged uploaded here, but the flag is saved only once the upload
                // succeeds (or nothing is left to send), so a failed upload is retried.
                vaccineUser.setIsUpLoad(true);
                //提醒时间为-1时保持不变，本地时间为毫秒所以此处除以1000
                if (vaccineUser.getNotice_time() != -1) {
                    vaccineUser.setNotice_time(vaccineUser.getNotice_time() / 1000);
                }
                // Local milliseconds become server seconds, for example 1500000000000 becomes
                // 1500000000.
                vaccineUser.setVaccinate_time(vaccineUser.getVaccinate_time() / 1000);
                // A row whose time is zero after the division is not sent; any value under 1000 ms
                // becomes zero. Rows are keyed by vid, so when two rows share a vid the last one
                // is kept.
                if (vaccineUser.getNotice_time() != 0 && vaccineUser.getVaccinate_time() != 0) {
                    data.put(String.valueOf(vaccineUser.getVid()), vaccineUser);
                }
            }
            // Called even when data is empty.
            HttpResult<List<VaccineUserDO>> result = vaccineUserDOManager.uploadUserVaccines(httpHelper, data);
            // updateUploadFlag receives the whole pendingUploads list, so rows skipped at the zero
            // check are flagged together with the ones that were sent.
            if (data.isEmpty() || (result != null && result.isSuccess())) {
                vaccineUserDOManager.updateUploadFlag(pendingUploads);
            }
        }
    }

    /**
     * A broadcast that carries only the action string and no extras; receivers registered for that
     * action react to it.
     */
    public void sendReminderBroadcast(Context mContext){
        Intent reminderIntent = new Intent();
        reminderIntent.setAction("register.action.reminders");
        mContext.sendBroadcast(reminderIntent);
    }

    /**
     * 上传本地未同步的疫苗数据
     */
    public void uploadVaccineUsers() {

        // Lets callers that are not already on a network task trigger the sync.
        submitNetworkTask("VaccineUpLoad", new HttpRunnable() {
            public void run() {
                syncVaccineUsers(getHttpHelper());
            }
        });

    }

}

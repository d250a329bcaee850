/*
 * Serves the antenatal-care home screen. getWeekList and getProgressDays read straight from the
 * manager. loadAllData submits a named network task that pushes this user's records not yet
 * uploaded, then downloads, through the manager's syncUserData. When the device is offline, that
 * task instead posts an empty AntenatalCareEvent so listeners can refresh from local data. The
 * manager is held through a Lazy, so it is first created when one of these methods calls get().
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.AntenatalCareEvent;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 产检主页Presenter
 */
public class AntenatalCareController extends PregnancyToolBaseController {
    /**
     * Lazy defers building the manager until the first get() call, which keeps controller
     * construction cheap.
     */
    @Inject
    Lazy<AntenatalCareUserDataManager> manager;

    @Inject
    public AntenatalCareController() {
        super();
    }

    public List<Integer> getWeekList() {
        AntenatalCareUserDataManager antenatalCareUserDataManager = manager.get();
        return antenatalCareUserDataManager.getCheckpointDays();
    }

    /**
     * 同步所有产检数据
     */
    public void loadAllData(final boolean bFromLoadMore) {
        // The body is handed to submitNetworkTask under the name "getAntenatalCareAllData" rather
        // than run in the caller.
        submitNetworkTask("getAntenatalCareAllData", new HttpRunnable() {
            @Override
            public void run() {
                // 角色模式不为0且不是模拟账号时才同步
                if (getRoleMode() != 0 && !isMockAccount()) {
                    if (NetWorkStatusUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                        // 同步产检数据
                        long userId = getUserId();
                        // 1.获取未上传的数据
                        List<AntenatalCareUserDataDO> unuploadList = manager.get().getUnuploadedUserData(userId);
                        // 2.上传+下载
                        manager.get().syncUserData(getHttpHelper(), userId,
                                getYuChanQi(), unuploadList, bFromLoadMore);
                    } else {
                        // 无网络时直接发送事件
                        EventBus.getDefault().post(new AntenatalCareEvent());
                    }
                }
            }
        });
    }

    public int getProgressDays(Context context) {
        return manager.get().getCurrentWeek(context, getYuChanQi(), getUserId());
    }
}

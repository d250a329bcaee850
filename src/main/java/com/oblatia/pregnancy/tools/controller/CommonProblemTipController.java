/*
 * Controller for the common-problem tips screen. It reads and records which items were read
 * through ReaderManager, fetches the tip list on a network task, and reports tip exposure. The
 * list request builds its parameters from the current role mode. It posts the outcome as a
 * CommonProblemTipEvent on the default EventBus rather than returning it, so callers must be
 * registered subscribers to get the list. Each manager is Lazy and is resolved with get inside the
 * method that uses it.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CommonProblemTipEvent;
import com.oblatia.pregnancy.tools.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class CommonProblemTipController extends PregnancyToolBaseController {
	@Inject
	Lazy<CommonProblemTipManager> manager;
    @Inject Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
    @Inject
    Lazy<ReaderManager> readerManager;
	@Inject
	public CommonProblemTipController() {
	}

	public List<ReadableDO> getReadables(List<String> uriList){
		List<ReadableDO> readables = readerManager.get().buildReadStates(uriList);
		return readables;
	}

	public void saveReadable(ReadableDO readable) {
		readerManager.get().markRead(readable);
	}

	public boolean isParentingMode(){
		// Mode 3 is the same value that the request below maps to parenting_info.
		return getRoleMode()==3;
	}
	/**
	 * 请求“常见问题”列表
	 */
	public void requestProblemTips(final int wid, final int catId) {
		submitNetworkTask("CommonProblemTipRequest", new HttpRunnable() {
			@Override
			public void run() {
				// A TreeMap keeps the parameters sorted by key, so they reach the manager in a
				// stable order.
				Map<String, String> paramMap = new TreeMap<String, String>();

				// 取参数
				String infoItem = "gestation_info";
				int mode = getRoleMode();
				switch (mode) {
				case 1:
					infoItem = "gestation_info";
					break;
				case 2:
					infoItem = "phase_info";
					break;
				case 3:
					infoItem = "parenting_info";

					// 育儿时
					Calendar calendar = Calendar.getInstance();
					// The returned array is read as year, month and day at indexes 0, 1 and 2.
					int[] defineinfo = PregnancyUtil.getYearMonthDayDiff(
							calendar, getBabyBirthday());
					paramMap.put("parenting_year", "" + defineinfo[0]);
					paramMap.put("month_of_year", "" + defineinfo[1]);
					paramMap.put("day_of_month", "" + defineinfo[2]);
					break;
				default:
					break;
				}

				// The info value is sent under the key chosen by mode; for example, mode 2 sends
				// it as phase_info.
				paramMap.put(infoItem, getInfo());
				paramMap.put("mode", "" + mode);
				paramMap.put("wid",String.valueOf(wid));
				paramMap.put("cat_id",String.valueOf(catId));

				HttpResult result = manager.get().loadCommonProblemTips(
						getHttpHelper(), paramMap);
				// modelList stays null on a null or failed result, and the event is posted anyway,
				// so subscribers receive null when the request did not succeed.
				List modelList = null;
				if (result != null && result.isSuccess()) {
					modelList = (List) result.getResult();
				}

				EventBus.getDefault().post(new CommonProblemTipEvent(modelList));
			}

		});

	}

    public void reportExposure(final Context context, final HomeTipsStaticDO tipsStatic){
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                // A null tip is checked only inside the task, so the task is still submitted but
                // sends nothing.
                if (tipsStatic!=null){
                    oblatiaStatisticalManager.get().sendTipsStatistics(context, tipsStatic, isLogined());
                }
            }
        });
    }
	public String getTipText(Context context, int tid) {
		return PregnancyCommonUtils.getTipText(context, tid);
	}

}

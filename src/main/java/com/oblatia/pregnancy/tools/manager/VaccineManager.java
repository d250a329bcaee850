package com.oblatia.pregnancy.tools.manager;

import android.content.Context;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.ui.tools.HomeReminderFinishDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 孕期工具 疫苗管理：疫苗列表的请求与本地保存、接种日期
 */
public class VaccineManager extends PregnancyToolBaseManager {

    @Inject
    public VaccineManager() {
    }

    /**
     * 相对于calendar偏移month个月的日期，格式为yyyy-MM-dd
     */
    public String formatDate(int month, Calendar calendar) {
        Calendar cl = (Calendar) calendar.clone();
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        cl.add(Calendar.MONTH, month);
        return new SimpleDateFormat("yyyy-MM-dd").format(cl.getTime());
    }

    /**
     * 标记接种完成：未到接种时间时只做提示，否则显示完成动画
     */
    public void showReminderDialog(Context context, long vaccinateTime) {
        if (new Date().getTime() < vaccinateTime) {
            ToastUtils.show(context, R.string.after_vaccine_time);
            return;
        }
        new HomeReminderFinishDialog(context, new HomeReminderFinishDialog.AfterShowAction() {
            @Override
            public void onAfterShow() {
                // 显示后无需额外操作
            }
        });
    }

    /**
     * 请求疫苗列表（含用户的接种数据）；失败时为null
     */
    public HttpResult<List<VaccineDO>> requestVaccineList(HttpHelper httpHelper, int type) {
        HttpResult<List<VaccineDO>> result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        try {
            result = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.VACCINE.getUrl(),
                    PregnancyToolAPI.VACCINE.getMethod(), new RequestParams(params), VaccineDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<List<VaccineDO>> requestVaccines(HttpHelper httpHelper, int type) {
        return requestVaccineList(httpHelper, type);
    }

    /**
     * 清空现有数据后保存
     */
    public void replaceAll(List<VaccineDO> list) {
        baseDAO.get().deleteAll(VaccineDO.class);
        baseDAO.get().insertAll(list);
    }

    /**
     * 优先从数据库中读取数据，没有时用本地数据并存入数据库
     */
    public List<VaccineDO> getVaccineList() {
        List<VaccineDO> list = baseDAO.get().queryAll(VaccineDO.class);
        if (list == null) {
            list = new VaccineLocalDO().getLocalData();
            if (list != null) {
                baseDAO.get().insertAll(list);
            }
        }
        return list;
    }
}

/*
 * Edits single B-scan values for a week and keeps them in the local user record. saveItemValue
 * loads or creates the record and swaps in the new value by key through toMap and fromMap. It
 * saves the record with the upload flag cleared, starts a network submit of the value when online,
 * and posts a TYPE_VALUE_UPDATE event.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.controller.tools.BScanController.BScanListEvent;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.manager.tools.BScanUserDataManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;

/**
 * B超单管理类
 */
public class BScanDetailController extends BScanBaseController {
    @Inject
    BScanUserDataManager manager;

    @Inject
    public BScanDetailController() {

    }

    /**
     * Returns the stored record for the week and current account, which can be null when nothing
     * is stored.
     */
    public BScanUserDataDO getUserDataByWeek(int week) {
        return manager.findUserData(week, accountManager.getUserId());
    }

    public void submitItem(final BScanDO item, final int week) {
        submitNetworkTask("BScanDetailSumit", new HttpRunnable() {

            @Override
            public void run() {
                String key = item.getItem_key();
                String val = item.getUser_value();
                // Strips the display unit before sending. It keeps the text before the first unit
                // match, or before the first "(" when there is no unit, so "45mm" with unit "mm"
                // sends "45".
                String[] splitted = TextUtils.isEmpty(item.getUnit()) ? val.split("\\(")
                        : val.split(item.getUnit());

                // The day offset week * 7 matches the one BScanController uses when fetching the
                // list.
                manager.submitScanValue(getHttpHelper(), week * 7, key,
                        splitted[0]);
            }
        });
    }

    public void saveUserData(BScanUserDataDO data, int week) {
        manager.replaceUserData(data, week, accountManager.getUserId());
    }

    /**
     * 保存单个B超数据项
     */
    public void saveItemValue(Context context, int week, BScanDO item) {
        /*数值不空且必须在周期内*/
        if (week >= 6
                && !TextUtils.isEmpty(item.getUser_value())) {
            // Values are kept only from week 6 on and only when non-empty. Otherwise nothing is
            // saved and no event is posted.
            BScanUserDataDO userData = getUserDataByWeek(week);
            /*不存在，新建一个*/
            if (userData == null) {
                // A new record gets the week and account id. The record rebuilt by fromMap has no
                // user id set, so replaceUserData receives the id as a separate argument.
                userData = new BScanUserDataDO();
                userData.setWeek(week);
                userData.setUserId(accountManager.getUserId());
            }
            /*转为Map以便更新*/
            Map<String, String> map = toMap(userData);
            /*替换成新值*/
            map.put(item.getItem_key(), item.getUser_value());
            /*转回去保存更新*/
            userData = fromMap(map);

            /*判断是否在线，若在线则除了保存在本地后还直接提交至服务器*/
            if (NetWorkStatusUtil.isConnected(context)) {
                // submitItem only queues the request, so the local save below does not wait for
                // it.
                submitItem(item, week);
                // Left marked as not uploaded, since the server has not replied yet; the sync
                // sends it again.
                userData.setIsUpLoad(false);
            } else {
                // Offline, the record is also left pending, for BScanController's upload path to
                // send once a connection exists.
                userData.setIsUpLoad(false);
            }

            /*保存*/
            saveUserData(userData, week);

            /*广播事件*/
            EventBus.getDefault().post(
                    new BScanListEvent(
                            BScanListEvent.TYPE_VALUE_UPDATE,
                            item.getItem_key() + "_"
                                    + item.getUser_value()));
        }
    }
}

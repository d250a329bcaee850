/*
 * Turns one item's entered value into numbers for display, and saves or sends that value for a
 * given week. Before reading the number, the parse helpers and submitDetail cut user_value at the
 * item's unit, or at the first "(" when no unit is set. submitDetail sends the cut value for day
 * week*7 inside a network task. saveBScanValue merges the value into the week's stored row, calls
 * submitDetail when online, and posts a BScanListEvent.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.BscanRemoteDO;
import com.oblatia.pregnancy.tools.event.BScanListEvent;
import com.oblatia.pregnancy.tools.manager.BScanManager;
import com.oblatia.pregnancy.tools.manager.BScanUserDataManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanDetailController extends BScanBaseController {
	@Inject
    Lazy<BScanUserDataManager> manager;

    @Inject
    Lazy<BScanManager> bScanManager;

    @Inject
	public BScanDetailController() {
	}

    /**
     * Takes the integer before the first occurrence of the unit: "12cm" with unit "cm" and min 10
     * gives 2. An empty value gives 0, and the text before the unit has to be an integer string.
     */
    public int getValueDelta(int min, BScanDO b) {
        String userValue = b.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            int max = Integer.valueOf(userValue.split(b.getUnit())[0]);
            return max - min;
        }
        return 0;
    }

    /**
     * Returns the digits after the decimal point as an int: "3.25cm" with unit "cm" gives 25. A
     * value with no decimal point gives 0.
     */
    public int getDecimalPart(BScanDO b) {
        String userValue = b.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            String[] stringArray = null;
            if (TextUtils.isEmpty(b.getUnit())) {
                stringArray = userValue.split("\\(");
            } else {
                stringArray = userValue.split(b.getUnit());
            }
            String[] decimalParts = stringArray[0].split("\\.");
            if (decimalParts.length < 2) {
                return 0;
            }
            String decimalValue = decimalParts[1];
            return Integer.valueOf(decimalValue);
        }
        return 0;
    }

    /**
     * Parses the cut value as a float and truncates it before subtracting min: "12.8(x)" with no
     * unit and min 10 gives 2.
     */
    public int getFloatDelta(int min, BScanDO b) {
        String userValue = b.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            String[] stringArray = null;
            if (TextUtils.isEmpty(b.getUnit())) {
                stringArray = userValue.split("\\(");
            } else {
                stringArray = userValue.split(b.getUnit());
            }
            float max = Float.valueOf(stringArray[0]);
            return (int) max - min;
        }
        return 0;
    }

    public String getBScanText(BScanDO bScanDO) {
        return bScanManager.get().getValueStatus(bScanDO);
    }

	public BScanUserDataDO getUserData(int week) {
		return manager.get().findByWeekAndUser(week,getUserId());
	}

    /**
     * userValue must not be null here; saveBScanValue only calls this after checking that the
     * value is not empty.
     */
    public void submitDetail(final BScanDO detailDO, final int week) {
        submitNetworkTask("BScanDetailSumit", new HttpRunnable() {

            @Override
            public void run() {
                String key = detailDO.getItem_key();
                String userValue = detailDO.getUser_value();
                String[] stringArray = null;
                if (TextUtils.isEmpty(detailDO.getUnit())) {
                    stringArray = userValue.split("\\(");
                } else {
                    stringArray = userValue.split(detailDO.getUnit());
                }
                String value = stringArray[0];
                List<BscanRemoteDO> list = new ArrayList<>();
                BscanRemoteDO remoteDO = new BscanRemoteDO();
                // The server keys values by day, so week 8 is sent as day 56.
                remoteDO.setDay(week * 7);
                remoteDO.setKey(key);
                remoteDO.setValue(value);
                list.add(remoteDO);
                // The reply is not read here; the stored row stays pending and is left for
                // uploadUserData in BScanController.
                manager.get().submitRemoteData(getHttpHelper(), list);
            }
        });

    }

	public void saveUserData(BScanUserDataDO data, int week) {
		 manager.get().replaceByWeek(data, week,getUserId());
	}

	/**
	 * Values are saved only from week 6 on and only when not empty. A row stays marked as not
	 * uploaded when a submit was started, since the server has not replied yet; the sync sends
	 * it again.
	 */
	public void saveBScanValue(final Context context, int week, BScanDO bScanDO) {
		if (week >= 6) {
			if (!TextUtils.isEmpty(bScanDO.getUser_value())) {
				BScanUserDataDO data = getUserData(week);
				if (data == null) {
					data = new BScanUserDataDO();
				}
				// Values already stored for the week are kept; only this item's key is
				// overwritten. The full map is then rebuilt into a row for this user and week.
				Map<String, String> valueMap = manager.get().toValueMap(data);
				valueMap.put(bScanDO.getItem_key(), bScanDO.getUser_value());
				data = buildUserData(valueMap,getUserId(),false);
				data.setUserId(getUserId());
				data.setWeek(week);

				if (NetWorkStatusUtils.isNetworkAvailable(context)) {
					submitDetail(bScanDO, week);
					data.setIsUpLoad(false);
				} else {
					data.setIsUpLoad(false);
				}
				saveUserData(data, week);
				// The payload joins the item key and the user value with an underscore, for
				// example "fl_3.2cm".
				BScanListEvent meventBus = new BScanListEvent(3, bScanDO.getItem_key()+"_"+bScanDO.getUser_value(), week);
				EventBus.getDefault().post(meventBus);
			}
		}
	}
}

/*
 * Supplies the picker's data: provinces and cities from a bundled JSON asset, and hospitals from
 * the server. The single instance caches both the asset text and its parsed list, so only the
 * first province or city lookup reads and parses the file. Provinces and cities come from the same
 * flat list and are told apart by parent id.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalController {

    private List<HospitalModel> hospitalCache;
    private String jsonCache;

    private HospitalController() {
    }

    /**
     * Holder idiom: the instance is created on the first call, when the holder class is
     * initialised.
     */
    static HospitalController getInstance() {
        return HospitalControllerHolder.INSTANCE;
    }

    private String readJsonAssets(Context context) {
        // The text is cached only after a successful read; after an IOException the field stays
        // empty and the next call reads the asset again.
        if (StringUtils.isEmpty(jsonCache)) {
            try (InputStream in = context.getResources().getAssets().open("provience_city_hospital.json")) {
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                jsonCache = new String(buffer, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonCache;
    }

    private List<HospitalModel> getAllModels(Context context) {
        if (hospitalCache == null) {
            // The list is assigned before parsing, so a JSON error leaves the records parsed so
            // far cached, and parsing is not tried again.
            hospitalCache = new ArrayList<>();
            try {
                JSONObject top = new JSONObject(readJsonAssets(context));
                JSONArray resultArray = top.getJSONArray("RECORDS");
                for (int i = 0; i < resultArray.length(); i++) {
                    HospitalModel model = new HospitalModel(resultArray.getJSONObject(i));
                    hospitalCache.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hospitalCache;
    }

    List<HospitalModel> getProvinces(Context context) {
        List<HospitalModel> provinces = new ArrayList<>();
        List<HospitalModel> all = getAllModels(context);
        for (HospitalModel m : all) {
            // parent_id 0, which is also the value when the field is absent, marks a top-level
            // entry. Example: {id 5, parent_id 0} is a province and {id 51, parent_id 5} one of
            // its cities.
            if (m.parentId == 0) {
                provinces.add(m);
            }
        }
        return provinces;
    }

    List<HospitalModel> getCities(Context context, int provinceId) {
        List<HospitalModel> cities = new ArrayList<>();
        List<HospitalModel> all = getAllModels(context);
        for (HospitalModel m : all) {
            if (m.parentId == provinceId) {
                cities.add(m);
            }
        }
        return cities;
    }

    List<HospitalModel> fetchHospitals(Context context, int cityId) {
        List<HospitalModel> hospitals = new ArrayList<>();
        try {
            HttpResult result = AccountManager.getInstance().queryCity(context, cityId);
            if (result != null && result.isSuccess()) {
                // The server result is parsed as JSON array text; on any exception the method
                // returns the hospitals parsed so far, possibly none, and never null.
                JSONArray array = new JSONArray(result.getResult().toString());
                for (int i = 0; i < array.length(); i++) {
                    hospitals.add(new HospitalModel(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitals;
    }

    private static class HospitalControllerHolder {
        public static final HospitalController INSTANCE = new HospitalController();
    }

}

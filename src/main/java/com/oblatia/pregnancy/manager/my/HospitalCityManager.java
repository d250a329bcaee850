/*
 * Builds hospital lists from a JSON asset whose `RECORDS` array holds `HospitalDO` entries linked
 * by `parent_id`. `getHospitalsByParent` filters the list parsed by `loadHospitals`, which reads
 * its text through `readHospitalJson`. Both the text and the parsed list are cached per instance,
 * so the asset is read and parsed at most once.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕道Tools 地址医院    市数据管理
 *
 *
 */
public class HospitalCityManager extends PregnancyManager {

    @Inject
    public HospitalCityManager(){
    }

    /**
     * 获取医院列表
     *
     * @return
     */
    public List<HospitalDO> getHospitalsByParent(int parent){
        // Scans the whole cached list on every call; a parent id with no matching rows gives an
        // empty list.
        List<HospitalDO> data = new ArrayList<HospitalDO>();
        List<HospitalDO> hospitals = loadHospitals();
        for(HospitalDO h:hospitals){
            if(h.getParent_id() == parent)
                data.add(h);
        }
        return data;
    }

    private List<HospitalDO> hospitals;
    private List<HospitalDO> loadHospitals(){
        // The list is assigned before parsing, so a JSONException leaves whatever was parsed so
        // far, and later calls reuse it without parsing again.
        if(hospitals == null){
            hospitals = new ArrayList<HospitalDO>();
            try {
                JSONObject object = new JSONObject(readHospitalJson());
                JSONArray array = object.getJSONArray("RECORDS");
                for(int i = 0; i < array.length(); i++){
                    HospitalDO hospitalDo = new HospitalDO(array.getJSONObject(i));
                    hospitals.add(hospitalDo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hospitals;

    }

    private String cachedJson;
    private String readHospitalJson(){
        // The asset is read again only while the cache is null or blank, for example after an
        // IOException.
        if(StringUtils.isBlank(cachedJson)){
            try{
                InputStream in = PregnancyApp.getContext().getResources().getAssets().open("provience_city_hospital");
                // available() is taken as the full asset size and one read fills the buffer; the
                // stream is closed afterwards.
                try{
                    int length = in.available();
                    byte[] buffer = new byte[length];
                    in.read(buffer);
                    cachedJson = new String(buffer, "utf-8");
                } finally {
                    in.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        return cachedJson;
    }
}

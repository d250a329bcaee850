/*
 * Lists the top-level hospital region entries, those with `parent_id` 0, from the same JSON asset
 * that is read in the city manager. The text is cached in `cachedJson` and the parsed `RECORDS`
 * list in `hospitals`. `getProvinces` filters the cached list, which is parsed on the first call
 * only.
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
 * 孕道Tools 地址医院    省数据管理
 *
 *
 */
public class HospitalProvinceManager extends PregnancyManager {

    @Inject
    public HospitalProvinceManager(){
    }

    /**
     * 获取省份列表
     *
     * @return
     */
    public List<HospitalDO> getProvinces(){
        // Returns a new list on every call, holding only the rows whose `parent_id` is 0.
        List<HospitalDO> data = new ArrayList<HospitalDO>();
        List<HospitalDO> hospitals = loadHospitals();
        for(HospitalDO h:hospitals){
            if(h.getParent_id() == 0)
                data.add(h);
        }
        return data;
    }

    private List<HospitalDO> hospitals;
    private List<HospitalDO> loadHospitals(){
        // Parsing happens only on the first call; the list is assigned first, so a parse error
        // leaves a partial list that is kept.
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
        // A blank or null cache causes another read of the asset; after a successful read the
        // stored text is reused.
        if(StringUtils.isBlank(cachedJson)){
            InputStream in = null;
            try{
                in = PregnancyApp.getContext().getResources().getAssets().open("provience_city_hospital");
                // available() is taken as the full asset size and one read fills the buffer.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                cachedJson = new String(buffer, "utf-8");
            } catch (IOException e){
                e.printStackTrace();
            } finally {
                // The stream is null when opening the asset threw, so it is closed only if it was
                // opened, and a close error is printed.
                if(in != null){
                    try{
                        in.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return cachedJson;
    }
}

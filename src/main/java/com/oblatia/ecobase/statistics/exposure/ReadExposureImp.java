/*
 * Collects the lines of one exposure file through the ReadExposureCallBack interface and sends
 * them when the end call arrives. A line starting with page fills pageMap from its JSON; other
 * lines are a number, "=", and a record JSON, merged per number in a SparseArray so that identical
 * repeats raise a count. At the end the records are gathered in ascending key order, the counts
 * for two page paths are adjusted, and the list goes to EcoExposureManager.
 */
package com.oblatia.ecobase.statistics.exposure;

import android.content.Context;
import android.util.SparseArray;

import com.oblatia.ecobase.entitys.ExposureItemDo;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.statistics.ReadExposureCallBack;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ReadExposureImp implements ReadExposureCallBack {
    String TAG = getClass().getSimpleName();
    /**
     * Filled from every page line of the file; a later value for the same key overwrites an
     * earlier one.
     */
    TreeMap<String,String> pageMap = new TreeMap<>();
    List<ExposureRecordDo> exposureRecords = new ArrayList<>();
    /**
     * Keyed by the number before =; SparseArray keeps its keys sorted, which sets the order of the
     * sent list.
     */
    SparseArray<ExposureItemDo> itemDoSparseArray = new SparseArray<>();
    @Override
    public void onReadFinished(String lineString, boolean isEnd) {
        if(isEnd) {
            // valueAt walks the entries in ascending key order.
            for(int i = 0;i < itemDoSparseArray.size(); i++) {
                exposureRecords.add(itemDoSparseArray.valueAt(i).itemDo);
            }
            onExposureRecordsLoaded(pageMap, exposureRecords);
            // Only the sparse array is cleared; pageMap and exposureRecords keep their contents,
            // so one instance serves one file.
            itemDoSparseArray.clear();
        } else {
            // Lines without = are ignored.
            if(lineString.contains(ExposureRecordManager.KEY_VALUE_SEPARATOR)) {
                // keyValue[1] is the text between the first and second =.
                String keyValue[] = lineString.split(ExposureRecordManager.KEY_VALUE_SEPARATOR);
                try {
                    if(lineString.startsWith("page")) {
                        JSONObject jsonObject = new JSONObject(keyValue[1]);
                        Iterator<String> itrator = jsonObject.keys();
                        while(itrator.hasNext()) {
                            String key = itrator.next();
                            pageMap.put(key, jsonObject.getString(key));
                        }
                    } else {
                        // A non-numeric prefix throws NumberFormatException, which is caught
                        // below, so the line is skipped.
                        int key = Integer.parseInt(keyValue[0]);
                        ExposureRecordDo item = ExposureRecordManager.getGson().fromJson(keyValue[1],ExposureRecordDo.class);
                        ExposureItemDo value = new ExposureItemDo(item, keyValue[1], key);
                        if(itemDoSparseArray.indexOfKey(key) >= 0) {
                            // Same key and identical JSON: the stored record's times grows by one,
                            // e.g. three identical lines for key 5 leave times two above the value
                            // in the first line.
                            if (itemDoSparseArray.get(key).json.equals(keyValue[1])){
                                if (itemDoSparseArray.get(key).itemDo != null){
                                    itemDoSparseArray.get(key).itemDo.times++;
                                }else{
                                    item.times ++;
                                    itemDoSparseArray.get(key).itemDo = item;
                                }
                            }
                            else{
                                // Same key but different JSON: append with a key not above the
                                // last one acts like put, so the new line replaces the stored
                                // entry.
                                itemDoSparseArray.append(key, value);
                            }
                        } else {
                            itemDoSparseArray.append(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onExposureRecordsLoaded(TreeMap<String, String> pageMap, List<ExposureRecordDo> exposureRecords){
        LogUtils.log(TAG, "sendExposure: map = " + new JSONObject(pageMap).toString());
        LogUtils.log(TAG, "sendExposure: list = " + ExposureRecordManager.getGson().toJson(exposureRecords));
        // An empty list sends nothing, although the page map is still logged above.
        if (exposureRecords.size() == 0){
            return;
        }
        Context context = QuavolixFramework.getContext();
        String path = pageMap.get("path");
        // Only these two page paths get their counts normalized.
        if ("024000000".equals(path) || "058000000".equals(path)){
            normalizeTimes(exposureRecords);
        }
        EcoExposureManager.getInstance().sendExposure(context, pageMap, exposureRecords);
    }

    // Up to three records count once each; otherwise the first and last take their neighbour's count.
    private void normalizeTimes(List<ExposureRecordDo> exposureRecords) {
        // E.g. five records with times 3,2,2,2,4 become 2,2,2,2,2, and two records with times 5
        // and 7 both become 1.
        if (exposureRecords != null){
            int size = exposureRecords.size();
            switch (size){
                case 1:
                    exposureRecords.get(0).times = 1;
                    break;
                case 2:
                    exposureRecords.get(0).times = 1;
                    exposureRecords.get(1).times = 1;
                    break;
                case 3:
                    exposureRecords.get(0).times = 1;
                    exposureRecords.get(1).times = 1;
                    exposureRecords.get(2).times = 1;
                    break;
                default:
                    // Only the ends change: the first copies the second and the last copies the
                    // second to last, while the middle records keep their counts.
                    exposureRecords.get(0).times = exposureRecords.get(1).times;
                    exposureRecords.get(size-1).times = exposureRecords.get(size -2).times;
            }

        }
    }
}

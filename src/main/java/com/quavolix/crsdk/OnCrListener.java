package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * 广告请求结果：按广告位 id 分组的广告，或失败原因
 */
public interface OnCrListener {
    void onComplete(HashMap<Integer, List<CRModel>> result);

    void onFail(String errStr);
}

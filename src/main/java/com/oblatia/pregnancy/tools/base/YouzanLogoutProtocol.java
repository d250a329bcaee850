/*
 * Collects request parameters through addParam and hands them out through generate(). A repeated
 * key keeps only its last value, and generate() returns the same live map rather than a copy.
 */
package com.oblatia.pregnancy.tools.base;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.Map;

public class YouzanLogoutProtocol implements HttpBizProtocol {

    protected HashMap<String, String> params = new HashMap<String, String>();

    public YouzanLogoutProtocol() {
    }


    /**
     * 生成
     */
    @Override
    public Map<String, String> generate() {
        return params;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

}

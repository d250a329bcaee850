/*
 * Supplies the header map that getUploadTokenFromNetwork passes to HttpHelper; the map starts
 * empty, nothing here adds entries, and the controller is only stored.
 */
package com.oblatia.framework.biz.util.qiniu;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.Map;

class QiniuHeaderProtocol implements HttpBizProtocol {
    HashMap<String, String> map;
    final QiniuController controller;

    QiniuHeaderProtocol(QiniuController controller) {
        this.controller = controller;
        map = new HashMap<String, String>();
    }

    @Override
    public Map<String, String> generate() {
        return map;
    }
}

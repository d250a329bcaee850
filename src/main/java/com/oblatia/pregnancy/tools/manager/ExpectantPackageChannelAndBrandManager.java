/*
 * Fetches from the server the shopping channels and, for a given package, its brands, each as a
 * JSON array parsed into ExpectantPackageChannelDO or ExpectantPackageBrandDO items through the
 * inherited requestWithinParseJsonArray. Both methods take their URL and HTTP method from
 * PregnancyToolAPI entries. Both print and swallow HttpException, ParseException and IOException
 * and then return null, while any other exception propagates.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 购物渠道和品牌manager.
 */
public class ExpectantPackageChannelAndBrandManager extends PregnancyToolBaseManager {

    @Inject
    public ExpectantPackageChannelAndBrandManager() {
    }

    /**
     * 获取品牌.
     */
    public HttpResult loadPackageBrands(HttpHelper httpHelper, int id) {
        Map<String, String> eventParams = new HashMap<>();
        // The int id is sent as its decimal string under package_id; for example, id 12 gives
        // package_id=12.
        eventParams.put("package_id", String.valueOf(id));

        HttpResult response = null;
        try {
            response = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_BRAND_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_BRAND_LIST.getMethod(), new RequestParams(eventParams), ExpectantPackageBrandDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Holds the parsed brand list on success, and null after a caught exception.
        return response;
    }

    /**
     * 获取购物渠道.
     */
    public HttpResult loadPackageChannels(HttpHelper httpHelper) {
        HttpResult response = null;
        try {
            // No parameters are built here: null is passed in place of RequestParams, so unlike
            // loadPackageBrands no package_id is sent.
            response = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_CHANNEL_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_CHANNEL_LIST.getMethod(),
                    null, ExpectantPackageChannelDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


}

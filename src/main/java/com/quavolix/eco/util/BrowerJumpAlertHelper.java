/*
 * Shows a toast taken from a URI. Each query parameter's key is URL-decoded, and its value is
 * base64-decoded with the URL-safe alphabet as UTF-8. The "params" value is then parsed as JSON,
 * and its alertMessage field is shown. Decoding and JSON errors are caught and logged, and in that
 * case no toast appears.
 */
package com.quavolix.eco.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器跳转提醒
 *
 */
public class BrowerJumpAlertHelper {

    /**
     * 从uri的params参数中取出alertMessage并toast提示
     * @param uri
     * @param context
     */
    public static void showAlertFromUri(Uri uri,Context context) {
    	String alertMessage = getAlertMessage(uri);
    	// No toast is shown for a null or empty message or a null context.
    	if (!TextUtils.isEmpty(alertMessage) && context != null) {
			ToastUtils.showToast(context, alertMessage);
		}
	}

	/**
	 * 解析params中json的alertMessage字段
	 * @param uri
	 * @return
	 */
	private static String getAlertMessage(Uri uri) {
		Map<String, String> map = parseQueryParams(uri);
        if (map != null && map.size() > 0 && map.containsKey("params")) {
            String json = map.get("params");

            try{
                JSONObject jo = new JSONObject(json);
                // getString throws JSONException when the key is absent; the catch below prints it
                // and null is returned.
                return jo.getString("alertMessage");
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
		
		return null;
	}	

    private static Map<String, String> parseQueryParams(Uri uri){
        // LinkedHashMap keeps the query order, and a repeated key keeps its last value.
        Map<String, String> result = new LinkedHashMap<String, String>();
        try{
            String qp = uri.getQuery();
            if(StringUtils.isNull(qp)){
                return result;
            }

            // A pair without '=' makes substring throw. The catch then ends the loop, so only the
            // pairs before it are kept.
            String[] paramArray = qp.split("&");
            for(String param :paramArray){
                int index = param.indexOf("=");
                String keyStr = URLDecoder.decode(param.substring(0, index), "UTF-8") ;
                // Values are base64 text, not URL-encoded text, unlike the keys.
                String value = decodeBase64(param.substring(index+1));
                result.put(keyStr, value);

            }
        }catch(Exception e){
            LogUtils.error( e.getLocalizedMessage());
        }
        return result;
    }

    // base64 解码
    @TargetApi(8)
    private static String decodeBase64(String str){
        // URL_SAFE expects '-' and '_' in place of '+' and '/'. Malformed input throws
        // IllegalArgumentException, which parseQueryParams catches.
        byte[] res = Base64.decode(str, Base64.URL_SAFE);
        String s = null;
        try {
            s = new String(res, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return s;
    }

}

/*
 * Splits query strings into decoded parameter maps. parseQueryParams reads an Android Uri and
 * keeps one value per key in query order, while parseUrlParams reads a plain URL string and
 * collects every value of a repeated key into a list.
 */
package com.oblatia.pregnancy.tools.utils;

import android.net.Uri;

import com.oblatia.dilutions.utils.DilutionsUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtocolUtils {

    /**
     * 解析Uri里的参数
     */
    public static Map<String,String> parseQueryParams( Uri uri) {
        Map<String,String> params = new LinkedHashMap<String, String>();
        // Any exception, such as a null uri, is printed, and the entries parsed so far are
        // returned.
        try{
            String query = uri.getEncodedQuery();
            if(!StringUtils.isEmpty(query)){
                String[] entities = query.split("&");
                for(String entity : entities) {
                    int i = entity.indexOf("=");
                    // A part without '=' is taken whole as the key with an empty raw value. A
                    // repeated key keeps its first position in the map but its last value.
                    String key = i < 0 ? entity : entity.substring(0, i);
                    String value = i < 0 ? "" : entity.substring(i+1);
                    params.put(Uri.decode(key), DilutionsUtil.decodeParam(Uri.decode(value)));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * 解析URL中的参数
     */
    public static Map<String, List<String>> parseUrlParams(String url) {
        try {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            // Only the text between the first and second '?' is read; with no '?' the returned map
            // is empty.
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // The limit of 2 keeps any further '=' inside the value; for example, "t=a=b"
                    // gives t -> [a=b].
                    String[] pair = param.split("=", 2);
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }
            return params;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported by the platform, so this branch is not expected to run.
            throw new AssertionError(ex);
        }
    }



}

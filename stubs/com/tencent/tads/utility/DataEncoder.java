// Stand-in for DataEncoder of the Tencent ad SDK; encodes request data (here URL-encoded UTF-8).
package com.tencent.tads.utility;

import java.net.URLEncoder;

public class DataEncoder {

    public static String encode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            return data;
        }
    }
}

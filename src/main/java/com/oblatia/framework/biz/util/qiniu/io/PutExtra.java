package com.oblatia.framework.biz.util.qiniu.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra settings of an upload: whether the server checks the file's CRC (1), its MIME type and
 * extra form fields.
 */
public class PutExtra {
    public int checkCrc;
    public String mimeType;
    public Map<String, String> params = new HashMap<String, String>();
}

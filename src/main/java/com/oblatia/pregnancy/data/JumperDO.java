package com.oblatia.pregnancy.data;

import android.content.Context;

/**
 * 跳转参数
 */
public class JumperDO {
    public String alias;
    public Context context;
    public SerializableMap serializableMap;
    public String strJumpTag;
    public String title;
    public String url;
}

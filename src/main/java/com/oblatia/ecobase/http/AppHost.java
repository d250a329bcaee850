package com.oblatia.ecobase.http;

/**
 * Host常量列表
 */

public class AppHost {
    /** 产品服务器地址 */
    public final static String SERVER_PRODUCT = "SERVER_PRODUCT";

    /** 数据服务器地址 */
    public final static String SERVER_DATA = "SERVER_DATA";

    /** 帮助说明服务器地址 */
    public final static String SERVER_EXPLAIN = "SERVER_EXPLAIN";
}

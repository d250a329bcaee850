/*
 * Declares three integer operation codes, 1 to 3, which the comments beside them label as save
 * only, upload only, and save then upload.
 */
package com.velmefen.baby.common.ui.webview;

public class WebViewOperationType {
    /**
     * 只保存
     */
    public static final int OPERATION_TYPE_1 = 1;
    /**
     * 只上传
     */
    static final int OPERATION_TYPE_2 = 2;
    /**
     * 保存并上传
     */
    public static final int OPERATION_TYPE_3 = 3;

}

package com.oblatia.framework.ui.webview;

/**
 * Carries a type code plus optional payload. Fields the chosen constructor does not set stay null.
 */
public class WebViewEvent {
    /**
     * 神树授权成功
     */
    public static final int SHENSHU_SUCCESS = 1;
    /**
     * 神树授权失败
     */
    public static final int SHENSHU_FAILED = 2;
    /**
     * 返回两次，退出webview ACTIVITY
     */
    public static final int WEBVIEW_BACK_TWICE = 3;
    /**
     * Webview刷新
     */
    public static final int WEBVIEW_RELOAD = 4;
    /**
     * 结束父ativity
     */
    public static final int WEBVIEW_FINISH_PARENT_ACTIVITY = 5;

    /**
     * 更新金币
     */
    public static final int WEBVIEW_UPDATE_COIN = 6;

    /**
     * 更新父ACTIVITY 的类型
     */
    public static final int UPDATE_PARENT_ACTIVITY = 13;

    /**
     * web页面加载url已是最终页面，按返回键可以直接退出
     */
    public static final int WEBVIEW_CAN_GO_BACK = 9;

    /**
     * web页面加载url不是最终页面，如果点击退出的话，还得返回上一页面
     */
    public static final int WEBVIEW_CAN_NOT_GO_BACK = 10;

    /**
     * webview ACTIVITY 销毁
     */
    public static final int WEBVIEW_ACTIVITY_DESTORY = 11;

    /**
     * webview刷新各个版本的webview
     */
    public static final int WEBVIEW_REFRESH = 12;


    /**
     * webview退出
     */
    public static final int WEBVIEW_QUIT = 8;

    /**
     * js回调
     **/
    public static final int WEBVIEW_JS = 14;
    /**
     * 通知webview加载url
     */
    public static final int WEBVIEW_JUMP = 15;

    /**
     * Holds one of the constants above, which are 1 to 6 and 8 to 15 with no 7. A new code needs
     * an unused number, since only this value tells events apart.
     */
    public int type;

    /**
     * 记录修改信息id
     */
    public String attr_id;
    /**
     * 记录修改信息名称
     */
    public String attr_text;

    /**
     * 记录js回调方法
     */
    public String jsName;

    /**
     * 记录js回调方法的结果
     */
    public String info;

    /** A JS listener to call (jsName) with info. */
    public static final int WEBVIEW_JS_LISTENER = 16;
    /** The page listens for the share's result. */
    public static final int WEBVIEW_SHARE_LISTEN = 17;

    /** For WEBVIEW_RELOAD: the address to load instead, or load the first address again. */
    private String reloadUrl;
    private boolean reloadOriginUrl;

    public WebViewEvent() {
    }

    public String getReloadUrl() {
        return reloadUrl;
    }

    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
    }

    public boolean isReloadOriginUrl() {
        return reloadOriginUrl;
    }

    public void setReloadOriginUrl(boolean reloadOriginUrl) {
        this.reloadOriginUrl = reloadOriginUrl;
    }

    public WebViewEvent(int type) {
        this.type = type;
    }

    /**
     * Fills the attr fields, leaving jsName and info null.
     */
    public WebViewEvent(int type, String attr_id, String attr_text) {
        this.type = type;
        this.attr_id = attr_id;
        this.attr_text = attr_text;
    }

    /**
     * Fills jsName and info, leaving the attr fields null.
     */
    public WebViewEvent(int type, String js, String result, String callback) {
        this.type = type;
        this.jsName = js;
        this.info = result;
    }


}

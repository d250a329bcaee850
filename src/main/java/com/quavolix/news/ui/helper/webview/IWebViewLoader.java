package com.quavolix.news.ui.helper.webview;

/**
 * 资讯正文网页的加载方式（直接加载网址，或用本地模板填入接口数据）
 */
public interface IWebViewLoader {

    /**
     * 附加在网址后的参数（用户身份等）
     */
    void setUrlParams(String params);

    /**
     * @return 是否开始了加载
     */
    boolean load();

    void reload();

    /**
     * 加载过程的状态说明（排查问题用）
     */
    String getTempInfo();
}

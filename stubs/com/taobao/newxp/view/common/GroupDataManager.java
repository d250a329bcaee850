// Stand-in for GroupDataManager of the Taobao (newxp) ad SDK: data of group feed pages; has none.
package com.taobao.newxp.view.common;

import android.content.Context;

public class GroupDataManager {

    private static final GroupDataManager INSTANCE = new GroupDataManager();

    public static GroupDataManager getInstance() {
        return INSTANCE;
    }

    public String getData(BaseGroupWebview webview, String params) {
        return null;
    }

    public String getInitContent(BaseGroupWebview webview) {
        return null;
    }

    public String getLayout(BaseGroupWebview webview, String params) {
        return null;
    }

    public boolean initContent(BaseGroupWebview webview, String params) {
        return false;
    }

    public boolean setLayout(BaseGroupWebview webview, String params) {
        return false;
    }

    public void msgToComponent(BaseGroupWebview webview, String params) {
    }

    public void open(BaseGroupWebview webview, String params, Context context) {
    }

    public void popUpWindow(BaseGroupWebview webview, String params) {
    }

    public void putData(BaseGroupWebview webview, String params) {
    }

    public void sendMsg(BaseGroupWebview webview, String params) {
    }
}

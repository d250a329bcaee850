/*
 * JavaScript bridge plugin whose methods each take a WindVane call context and a parameter string,
 * and route the call to the GroupDataManager singleton for the BaseGroupWebview that issued it.
 * getBaseGroupWebview resolves that webview from the context. When it cannot, or when the manager
 * call throws or reports failure, the method answers through WindVaneCallbacks with an error
 * instead of success. Each method logs its parameters first; sendMsg is the only one that sends no
 * answer at all.
 */
package com.taobao.newxp.view.common;

import android.text.TextUtils;

import com.taobao.munion.view.webview.windvane.WindVaneContext;
import com.taobao.munion.view.webview.windvane.WindVaneWebView;
import com.taobao.munion.view.webview.windvane.WindVaneCallbacks;
import com.taobao.munion.view.webview.windvane.WindVaneJsPlugin;
import com.taobao.newxp.common.Log;

public class SlidePlugin
extends WindVaneJsPlugin {
    /**
     * Returns the context's webview only when the context is a WindVaneContext whose webView is a
     * BaseGroupWebview, and null otherwise, including for a null context.
     */
    public BaseGroupWebview getBaseGroupWebview(Object context) {
        if (context != null && context instanceof WindVaneContext) {
            WindVaneWebView webView = ((WindVaneContext)context).webView;
            if (webView instanceof BaseGroupWebview) {
                return (BaseGroupWebview)webView;
            }
        }
        return null;
    }

    public void getData(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            if (baseGroupWebview != null) {
                // The manager's string is sent back as is, even when null or empty; unlike
                // getLayout there is no emptiness check here.
                String data = GroupDataManager.getInstance().getData(baseGroupWebview, params);
                WindVaneCallbacks.getInstance().success(context, data);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached when no group webview is found or any step above throws; this method and most
        // others send null with the error, while getLayout, initContent and setLayout send an
        // empty string.
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void getInitContent(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            if (baseGroupWebview != null) {
                // params are only logged; the content returned depends on the webview alone.
                String content = GroupDataManager.getInstance().getInitContent(baseGroupWebview);
                WindVaneCallbacks.getInstance().success(context, content);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void getLayout(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            if (baseGroupWebview != null) {
                String layout = GroupDataManager.getInstance().getLayout(baseGroupWebview, params);
                // A null or empty layout counts as failure and falls through to the error reply
                // below.
                if (!TextUtils.isEmpty(layout)) {
                    WindVaneCallbacks.getInstance().success(context, layout);
                    return;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, "");
    }

    public void initContent(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // The manager's boolean result decides the reply, so false gives the same error as a
            // missing webview; the manager is not called when no webview is found.
            if (baseGroupWebview != null && GroupDataManager.getInstance().initContent(baseGroupWebview, params)) {
                WindVaneCallbacks.getInstance().success(context, "");
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, "");
    }

    public void msgToComponent(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // Null or empty params are rejected before the manager is called and produce an error
            // reply.
            if (baseGroupWebview != null && !TextUtils.isEmpty(params)) {
                GroupDataManager.getInstance().msgToComponent(baseGroupWebview, params);
                WindVaneCallbacks.getInstance().success(context, null);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void open(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            if (baseGroupWebview != null && !TextUtils.isEmpty(params)) {
                // Unlike the other calls, open also hands the plugin's mContext to the manager
                // along with the webview and params.
                GroupDataManager.getInstance().open(baseGroupWebview, params, this.mContext);
                WindVaneCallbacks.getInstance().success(context, null);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void popUpWindow(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // As with open and msgToComponent, both a webview and non-empty params are required
            // before the manager is called.
            if (baseGroupWebview != null && !TextUtils.isEmpty(params)) {
                GroupDataManager.getInstance().popUpWindow(baseGroupWebview, params);
                WindVaneCallbacks.getInstance().success(context, null);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void putData(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // putData passes params through even when null or empty; only a missing webview or an
            // exception leads to the error reply.
            if (baseGroupWebview != null) {
                GroupDataManager.getInstance().putData(baseGroupWebview, params);
                WindVaneCallbacks.getInstance().success(context, null);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, null);
    }

    public void sendMsg(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // No success or error callback is sent here, whether the message goes through, is
            // skipped for empty params, or throws.
            if (baseGroupWebview != null && !TextUtils.isEmpty(params)) {
                GroupDataManager.getInstance().sendMsg(baseGroupWebview, params);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setLayout(Object context, String params) {
        Log.debug("munion", params);
        try {
            BaseGroupWebview baseGroupWebview = this.getBaseGroupWebview(context);
            // Success only when the manager accepts the layout; both replies carry an empty string
            // rather than null.
            if (baseGroupWebview != null && GroupDataManager.getInstance().setLayout(baseGroupWebview, params)) {
                WindVaneCallbacks.getInstance().success(context, "");
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        WindVaneCallbacks.getInstance().error(context, "");
    }
}

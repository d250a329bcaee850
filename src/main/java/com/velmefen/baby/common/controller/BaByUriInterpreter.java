/*
 * Turns URIs sent from a hosted web page into calls on this class's own methods. The constructor
 * loads a table from a bundled properties asset that maps each path to a method name. handleUri
 * decodes and parses the string, and action invokes the method named for the URI path, passing the
 * Uri. Handlers act on whichever activity and web view were bound last, and two of them share one
 * locally stored map.
 */
package com.velmefen.baby.common.controller;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.FileUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class BaByUriInterpreter extends UriInterpreter {
    private Activity activity;
    private CustomWebView webView;
    private PullToRefreshBase<CustomWebView> refreshView;
    /**
     * Used as the FileUtil storage key by both saveParamsToMap and getMapValuesToJs; MAP_GET_KEY
     * names the reply sent to JavaScript.
     */
    public static final String MAP_GET_KEY = "map/get";
    public static final String MAP_SET_KEY = "map/set";

    public BaByUriInterpreter(Activity activity,CustomWebView webView, PullToRefreshBase<CustomWebView> pr) {
        super(activity);
        this.webView = webView;
        this.refreshView = pr;
        this.activity = activity;
        try {
            // The inherited actionsMap is created before the asset is opened, so it is non-null
            // even when loading fails; errors are only logged and leave the table empty or
            // partial.
            actionsMap = new HashMap<String, String>();
            InputStream InputS = activity.getAssets().open("logicPathInterpreter.conf");
            Properties p = new Properties();
            try {
                p.load(InputS);
            } finally {
                InputS.close();
            }
            Enumeration<Object> keys = p.keys();//遍历配置文件中的路径，映射到对应的方法名
            while (keys.hasMoreElements()) {
                String keyName = (String) keys.nextElement();
                String methodName = p.getProperty(keyName);
                actionsMap.put(keyName, methodName);
            }
        } catch (Exception e) {
            LogUtils.log(e.getLocalizedMessage());
        }
    }

    /**
     * Repoints the handlers at a new activity and views without reloading the action table.
     */
    public void bindView(Activity activity,CustomWebView webView, PullToRefreshBase<CustomWebView> pr) {
        this.webView = webView;
        this.refreshView = pr;
        this.activity = activity;
    }

    @Override
    public void action(Uri uri) {
        try {
            String realPath = getUriPath(uri);//得到真实路径
            // Handlers must take exactly one Uri. A path with no entry passes null to
            // getDeclaredMethod, which throws; like any handler failure, this is caught and
            // printed, so the URI is dropped.
            Method method = this.getClass().getDeclaredMethod(actionsMap.get(realPath), Uri.class);
            method.invoke(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean handleUri(String uri_old) {
        try {
            // Decoding happens before parsing, so percent-escapes in query values are already
            // resolved when parameters are read; if decoding fails, the raw string is parsed. The
            // result is true whenever thisType accepts the URI, even if the handler failed.
            uri_old = URLDecoder.decode(uri_old,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse(uri_old);
        if (thisType(uri)) {
            action(uri);
            return true;
        }
        return false;
    }

    //得到uri的真实路径
    private String getUriPath(Uri uri) {
        // The lookup key is the path alone with its leading slash, so URIs with different hosts
        // but equal paths reach the same method.
        uri.getHost();
        return uri.getPath();
    }

    /**
     * 打开指定的url
     */
    public boolean openWebUrl(Uri uri){
        // Errors are printed, not returned, so the result is always true. Unlike openWebPage, an
        // empty URL is still passed to enterActivityOutside.
        try {
            String url = getUrlFromParams(uri);
            WebViewActivity.enterActivityOutside(activity,url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    public boolean openWebPage(Uri uri){
        try {
            String url = getUrlFromParams(uri);
            // An absent or empty url makes this a no-op.
            if(StringUtils.isEmpty(url)){
                return true;
            }
            WebViewActivity.enterActivity(activity,url,"",true,true,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 返回webView前一页url
     */
    public boolean goBack(Uri uri){
        // The bound view may be null; in that case the call is skipped.
        if(webView!=null){
            webView.goBack();
        }
        return true;
    }

    /**
     * 刷新webView
     */
    public boolean refreshWebView(Uri uri) {
        if(webView!=null){
            webView.refresh();
        }
        return true;
    }

    public boolean reloadWebView(Uri uri) {
        if(webView!=null){
            webView.refresh();
        }
        return true;
    }


    /**
     * 触发扩展操作
     */
    public boolean triggerOperation(Uri uri){
        // Both trigger handlers send the same operation code, with no argument, to the shared
        // ExtendOperationController.
        ExtendOperationController.getInstance().execute(-1060004, null);
        return true;
    }

    public boolean triggerOperationRefresh(Uri uri){
        ExtendOperationController.getInstance().execute(-1060004, null);
        return true;
    }

    public boolean parseUriPath(Uri uri){
        getUriPath(uri);
        return true;
    }


    /**
     * 将uri参数中的JSON词典合并到map中
     * 采用本地文件的形式进行存储
     */
    public boolean saveParamsToMap(Uri uri)
    {
        // Example: stored {a:1} and params {"a":2,"b":"x"} give {a:2,b:"x"}, because incoming keys
        // overwrite. Anything stored that is not a Map is replaced by a fresh map, and without
        // params the map is rewritten unchanged.
        try {
            Map<String,String> mapParam = getParamMap(uri);
            String params = mapParam.get("params");
            Object obj = FileUtil.readObject(activity, MAP_SET_KEY);
            HashMap<String,Object> map = null;
            if(obj != null && obj instanceof Map<?, ?>){
                map = (HashMap<String,Object>)obj;
            }
            else{
                map = new HashMap<String,Object>();
            }
            map = (HashMap<String,Object>) mergeJsonIntoMap(map, params);
            FileUtil.saveObject(activity, map, MAP_SET_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 从map中获取一组数据，以json数据格式回调给js
     * 从本地文件中获取数据
     */
    public boolean getMapValuesToJs(Uri uri){
        // Example: stored {a:1,b:2} and params {"keys":"a,c"} send {"a":1}, because org.json drops
        // a key put with null. Keys are not trimmed. With nothing stored or no params, "{}" is
        // still sent; if params lack "keys", getString throws and nothing is sent.
        try {
            JSONObject json = new JSONObject();
            Object obj = FileUtil.readObject(activity, MAP_SET_KEY);
            HashMap<String,Object> map = null;
            if(obj != null && obj instanceof Map<?, ?>){
                map = (HashMap<String,Object>)obj;
                Map<String,String> mapParam = getParamMap(uri);
                String params = mapParam.get("params");
                if(!StringUtils.isEmpty(params)){
                    JSONObject j = new JSONObject(params);
                    String keys = j.getString("keys");
                    if(!StringUtils.isEmpty(keys)){
                        String aKeys[] = keys.split(",");
                        for(String key : aKeys){
                            json.put(key,map.get(key));
                        }
                    }
                }
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, MAP_GET_KEY,json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 将URL路径中斜杠后面的所有字符串作为事件记录
     */
    private boolean recordEvent(Uri uri){
        // Example: path "/share/click" logs event "share/click", while a path of "/" or none logs
        // nothing. action can reach this method because getDeclaredMethod also finds private
        // methods.
        String host = uri.getHost();
        String uriPath = uri.getPath();
        if(uriPath != null && uriPath.length() > 1){
            String eventName = uriPath.substring(1,uriPath.length());
            YouMentEventUtils.getInstance().logEvent(activity, eventName, -334, "");
        }
        return true;
    }

    /**
     * 按参数中的value设置webView背景透明度
     */
    public boolean setWebAlpha(Uri uri) {
        try {
            Map<String, String> mapParam = getParamMap(uri);
            String params = mapParam.get("params");
            // The default is fully opaque: a value of 1 becomes 255, and 0.5 becomes 127.5, which
            // the int cast truncates to 127.
            double value = 1;
            if(!StringUtils.isEmpty(params)){
                JSONObject j = new JSONObject(params);
                value = j.optDouble("value", 1);
            }
            value = 255 * value;
            if(this.webView != null){
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getBackground().setAlpha((int)value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Copies each top-level key of jsonStr into map, overwriting existing entries. Values keep
     * their org.json types, so nested objects are stored as JSONObject. The same map is mutated
     * and returned; empty input leaves it untouched, and malformed JSON throws.
     */
    public Map<String,Object> mergeJsonIntoMap(Map<String,Object> map, String jsonStr) throws JSONException {
        if(!StringUtils.isEmpty(jsonStr)){
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> it = json.keys();
            while (it.hasNext()){
                String key = it.next();
                map.put(key,json.get(key));
            }
        }
        return map;
    }

    public String getUrlFromParams(Uri uri) throws JSONException {
        Map<String,String> mapParam = getParamMap(uri);
        String params = mapParam.get("params");
        String url = "";
        if(!StringUtils.isEmpty(params)){
            JSONObject j = new JSONObject(params);
            url = j.optString("url");
        }
        if(!StringUtils.isEmpty(url)){
            if(!url.startsWith("http:") && !url.startsWith("https:")){
                url = "http://"+url;
            }
        }
        return url;
    }
}

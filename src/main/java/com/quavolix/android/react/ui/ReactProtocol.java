/*
 * Holds the string keys shared by fragment arguments and link configurations that select and
 * configure a React Native screen. ReactFragment binds ten of them to its fields: module name,
 * source, params, URL, loading flag, local bundle, background colour, cool, convert key and shared
 * bridge.
 */
package com.quavolix.android.react.ui;

public class ReactProtocol {
    public static final String reactNativeKey = "reactnative";
    public static final String sourceKey = "source";//网络地址
    public static final String convertKeyKey = "convertKey";//网络地址要转换到的本地的唯一key，需要保证所有的不同参数的url对应的这个key是一样的
    public static final String urlKey = "url";//H5地址
    public static final String paramsKey = "params";//参数
    public static final String titleKey = "title";//标题
    public static final String moduleNameKey = "moduleName";//react组件名称
    public static final String showLoadingViewKey = "showLoadingView";//显示原生loading
    public static final String localBundleKey = "localBundle";//本地assets的bundle文件名
    public static final String debugModeKey = "debugMode";//在线bundle文件是否调试模式
    public static final String coolKey = "cool";//是否不使用原生头部导航
    public static final String navBarStyleKey = "navBarStyle";//头部导航内容样式
    public static final String bgColorKey = "bgcolor";//背景色
    /**
     * The value is read as a string, and ReactFragment treats only "1" as enabled.
     */
    public static final String isShareBridgeKey="isShareBridge";
    public static final String hideNavBarBottomLineKey ="hideNavBarBottomLine";
}

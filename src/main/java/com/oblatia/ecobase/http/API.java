/*
 * Declares the app's server endpoints as static API objects. Each one passes a host, a path and a
 * server type number to APIBase. getUrl uses the parent's resolved address when it looks like an
 * HTTP URL, and otherwise joins the host and path given at construction. configureServerHosts
 * picks one address for each of the three AppHost keys according to the configured environment,
 * then loads them into HostConfig.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.APIBase;
import com.oblatia.framework.http.host.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * API列表
 */

public class API extends APIBase {

    /**
     * The third argument is the server type handed to APIBase; the entries here use 0 or 1.
     */
    public static API coinMall = new API("http://coin.apphost.example", "/coin_mall", 0);
    public static API myCoin = new API("https://data.apphost.example", "/users/me/my_coin", 0);
    /**
     * 货币使用规则
     */
    public static API ubRules = new API( "http://view.apphost.example/help","/ub-rules.html", 0);
    /**
     * 货币任务完成状态信息
     */
    public static API currencyTasks = new API("https://data.apphost.example", "/currency-tasks", 0);

    public static API currencyLog = new API("https://data.apphost.example", "/currency-log", 1);
    /**
     * 签到
     */
    public static API checkIn = new API("https://data.apphost.example", "/check_in", 0);

    /**
     * 请求用户总计货币
     */
    public static API usersTotalCurrency = new API("https://data.apphost.example", "/users_total_currency", 0);
    /**
     * 商城首页
     */
    public static API commerceHome = new API("https://data.apphost.example", "/commerce_home", 1);
    /**
     * 货币商品详情
     */
    public static API coinProductDetail = new API("http://coin.apphost.example", "/coin_product_detail", 0);
    /**
     * 兑换详情 (the H5 page of one exchange, with ?log_id=&type=)
     */
    public static API coinExchangeDetail = new API("http://coin.apphost.example", "/coin_exchange_detail", 0);


    /**
     * 去掉末尾字符的服务地址
     */
    public static String serverBaseUrl = EcoHttpServer.PRESENT_COIN_HOST.substring(0, EcoHttpServer.PRESENT_COIN_HOST.length() - 1);
    public static API presentCoinActivity = new API(serverBaseUrl, "/present_coin/activity", 0);
    public static API presentCoinExchange = new API(serverBaseUrl, "/present_coin/exchange_by_order", 0);
    public static API presentCoinRewardList = new API(serverBaseUrl, "/present_coin/reward_list", 0);
    public static API presentCoinCallback = new API(serverBaseUrl, "/present_coin/callback_prompt", 0);


    /**
     * Kept separately so getUrl has a fallback when the parent yields no usable address.
     */
    private String baseUrl;
    private String path;

    public API(String host, String path, int serverType) {
        super(host, path, serverType);
        this.baseUrl = host;
        this.path = path;
    }

    /**
     * 父类地址无效时, 使用构造时的host与path拼接
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        // The "http" prefix test also accepts "https" addresses.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return url;
        }
        return baseUrl + path;
    }

    /**
     * 初始化各层环境下的server base地址.
     */
    public static void configureServerHosts(Context context) {
        Map<String, String> configs = new HashMap<>();
        ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();
        // PRE_PRODUCT and the final else branch put in identical addresses; only TEST maps the
        // keys to other hosts.
        if (env == ConfigManager.Environment.PRE_PRODUCT) {
            configs.put(AppHost.SERVER_PRODUCT, "http://coin.apphost.example");
            configs.put(AppHost.SERVER_DATA, "https://data.apphost.example");
            configs.put(AppHost.SERVER_EXPLAIN, "http://view.apphost.example/help");
        } else if (env == ConfigManager.Environment.TEST) {
            configs.put(AppHost.SERVER_PRODUCT, "http://test.coin.apphost.example");
            configs.put(AppHost.SERVER_DATA, "http://test.data.apphost.example");
            configs.put(AppHost.SERVER_EXPLAIN, "http://test.view.apphost.example/help");
        } else {
            configs.put(AppHost.SERVER_PRODUCT, "http://coin.apphost.example");
            configs.put(AppHost.SERVER_DATA, "https://data.apphost.example");
            configs.put(AppHost.SERVER_EXPLAIN, "http://view.apphost.example/help");
        }
        // The map always holds the same three AppHost keys, whichever branch ran.
        HostConfig.getInstance(context).loadHosts(configs);
    }
}

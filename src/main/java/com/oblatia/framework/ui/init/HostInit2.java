/*
 * Fills the same caller-supplied map as HostInit, per environment, with two kinds of keys:
 * SERVER_* names mapped to base URLs, and URL-prefix keys mapped to replacement base URLs.
 * HostInit calls each loader here after writing its own entries, so these puts come last and
 * override it for shared keys. The name keys carry the same hosts HostInit gives the matching
 * prefixes; for example SERVER_CALENDAR and the diaries prefix both get the diaries host of the
 * current environment. The extra loader takes its input from an entry this class never writes.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.IHostImpl;

import java.util.Map;

public class HostInit2 implements IHostImpl{

    @Override
    public void loadCommonHosts(Map<String, String> hosts) {
        // Name keys for the two common hosts; HostInit puts the same two addresses under their
        // URL-prefix keys.
        hosts.put("SERVER_OBLATIA", "http://www.app.example");
        hosts.put("SERVER_WEIXIN_API", "https://api.weixin.qq.com");
    }

    @Override
    public void loadProductHosts(Map<String, String> hosts) {
        // The name does not follow the subdomain: SERVER_CALENDAR holds the diaries host,
        // SERVER_FRIEND the users host and SERVER_PRODUCT the coin host.
        hosts.put("SERVER_S", "http://s.services.example");
        hosts.put("SERVER_YOUZIJIE", "http://h5.m.app.example");
        hosts.put("SERVER_DATA", "https://data.services.example");
        hosts.put("SERVER_CALENDAR", "http://diaries.services.example");
        hosts.put("SERVER_NEWS", "http://news.services.example");
        hosts.put("SERVER_COMMUNITY", "http://circle.services.example");
        hosts.put("SERVER_PRODUCT", "http://coin.services.example");
        hosts.put("SERVER_FRIEND", "https://users.services.example");
        hosts.put("SERVER_DYNAMIC", "http://friends.services.example");
        hosts.put("SERVER_VIEW", "http://view.services.example");
        hosts.put("SERVER_GA", "https://ga.services.example");
        hosts.put("SERVER_HAWKEYE", "http://hawkeye.services.example");
        hosts.put("SERVER_NEWS_NODE", "https://news-node.services.example");
        hosts.put("SERVER_AD", "https://ad.services.example");
        // From here the keys are URL prefixes again, repeating several of HostInit's production
        // entries with identical values, so for these keys the override changes nothing.
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx.app.example/api"); //微商相册API
        hosts.put("https://tools-node.seeyouyima.com", "https://tools-node.services.example"); //工具
        hosts.put("https://mp.oblatia.com", "https://mp.app.example"); //导购
        hosts.put("https://gravidity.seeyouyima.com", "https://gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://try.services.example"); //试用
        hosts.put("http://data.seeyouyima.com/", "http://data.services.example/");//数据平台
        // Same key and value as three lines above, so this put leaves the map unchanged.
        hosts.put("https://gravidity.seeyouyima.com", "https://gravidity.services.example");
        hosts.put("http://api.yunqi.youzibuy.com","http://api.shop.example"); //运气
        hosts.put("https://tools.seeyouyima.com","https://tools.services.example"); //跑步
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com");//喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://nodejs-user.services.example"); //用户安全
    }

    @Override
    public void loadTestHosts(Map<String, String> hosts) {
        hosts.put("SERVER_S", "http://test.s.services.example");
        hosts.put("SERVER_YOUZIJIE", "http://test.h5.m.app.example");
        hosts.put("SERVER_DATA", "https://test-data.services.example");
        hosts.put("SERVER_CALENDAR", "http://test-diaries.services.example");
        hosts.put("SERVER_NEWS", "http://test-news.services.example");
        hosts.put("SERVER_PRODUCT", "http://test-coin.services.example");
        hosts.put("SERVER_FRIEND", "https://test-users.services.example");
        hosts.put("SERVER_COMMUNITY", "http://test-circle.services.example");
        hosts.put("SERVER_DYNAMIC", "http://test-friends.services.example");
        hosts.put("SERVER_VIEW", "http://test-view.services.example");
        hosts.put("SERVER_GA", "https://test-ga.services.example");
        hosts.put("SERVER_HAWKEYE", "http://test-hawkeye.services.example");
        hosts.put("SERVER_NEWS_NODE", "https://test-news-node.services.example");
        hosts.put("SERVER_AD", "https://test-ad.services.example");
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://test.wx.app.example/api"); //微商相册API
        // Replaces the value from the line above; this is the final value for the key in the test
        // map.
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx-1.app.example/api");
        hosts.put("https://tools-node.seeyouyima.com", "https://test-tools-node.services.example"); //工具
        hosts.put("https://mp.oblatia.com", "https://test-mp.app.example"); //导购域名
        hosts.put("https://gravidity.seeyouyima.com", "http://test-gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://test-try.services.example"); //试用域名
        // Unlike HostInit's test entry for this key, the value ends with a slash, and because this
        // put runs later the slash form is what remains.
        hosts.put("http://data.seeyouyima.com/", "https://test-data.services.example/");//数据平台
        hosts.put("https://gravidity.seeyouyima.com", "http://test-gravidity.services.example");
        hosts.put("http://api.yunqi.youzibuy.com","http://test-m-api.shop.example"); //运气
        hosts.put("https://tools.seeyouyima.com","https://test-tools.services.example"); //跑步
        //测试环境和线上环境使用一样
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com");//喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://test-baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://test-pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://test-nodejs-user.services.example"); //用户安全
    }

    @Override
    public void loadPreProductHosts(Map<String, String> hosts) {
        // SERVER_YOUZIJIE and SERVER_GA below reuse the test H5 and production ga hosts, matching
        // HostInit's pre-release entries for those prefixes.
        hosts.put("SERVER_S", "http://yf.s.services.example");
        hosts.put("SERVER_YOUZIJIE", "http://test.h5.m.app.example");
        hosts.put("SERVER_DATA", "https://yf-data.services.example");
        hosts.put("SERVER_CALENDAR", "http://yf-diaries.services.example");
        hosts.put("SERVER_NEWS", "http://yf-news.services.example");
        hosts.put("SERVER_COMMUNITY", "http://yf-circle.services.example");
        hosts.put("SERVER_PRODUCT", "http://yf-coin.services.example");
        hosts.put("SERVER_FRIEND", "https://yf-users.services.example");
        hosts.put("SERVER_DYNAMIC", "http://yf-friends.services.example");
        hosts.put("SERVER_VIEW", "http://yf-view.services.example");
        hosts.put("SERVER_GA", "https://ga.services.example");
        hosts.put("SERVER_HAWKEYE", "http://yf-hawkeye.services.example");
        hosts.put("SERVER_NEWS_NODE", "https://yf-news-node.services.example");
        hosts.put("SERVER_AD", "https://yf-ad.services.example");
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://partner-wx.example"); //微商相册API
        // Final pre-release value for this key, after the partner address on the line above is
        // replaced.
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx-1.app.example/api");
        hosts.put("https://tools.seeyouyima.com", "http://yf-tools.services.example"); //工具
        hosts.put("https://tools-node.seeyouyima.com", "https://yf-tools-node.services.example"); //工具
        // Written after HostInit's entry for this key, so this value is the one stored.
        hosts.put("https://mp.oblatia.com", "https://yf-mp.app.example"); //导购域名
        hosts.put("https://gravidity.seeyouyima.com", "http://yf-gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://yf-try.services.example"); //试用域名
        hosts.put("http://data.seeyouyima.com/", "https://yf-data.services.example/");//数据平台
        // Second put for gravidity replaces yf-gravidity with yf.gravidity, which is the
        // pre-release result.
        hosts.put("https://gravidity.seeyouyima.com", "http://yf.gravidity.services.example");
        hosts.put("http://api.yunqi.youzibuy.com","http://yf-api.shop.example"); //运气
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com");//喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://yf-nodejs-user.services.example"); //用户安全

    }

    @Override
    public void loadExtraHosts(Map<String, String> hosts) {
        hosts.put("SERVER_EXPLAIN", hosts.get("http://view.seeyouyima.com") + "/help");
    }
}

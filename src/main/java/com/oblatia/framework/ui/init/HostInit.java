/*
 * Fills a caller-supplied map that turns URL prefixes into base URLs for one deployment
 * environment (production, test or pre-release), plus a common set and an extra pass of derived
 * entries. Each loader writes its own prefix entries and then calls the same loader on a HostInit2
 * instance with the same map. HostInit2's puts therefore run last and win for any key both classes
 * write. The extra loader reads a value put by an environment loader, so it has to run after one
 * of them. Entries whose key and value are the same URL keep that service on one address in every
 * environment.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.IHostImpl;

import java.util.Map;

public class HostInit implements IHostImpl{
    /**
     * Created with the instance and reused by all five loaders; HostInit2 has no fields, so its
     * results depend only on the map passed in.
     */
    private HostInit2 fallback = new HostInit2();

    @Override
    public void loadCommonHosts(Map<String, String> hosts) {
        // Keys are the URL prefixes being mapped and values are their replacements; the weixin
        // entry maps to itself.
        hosts.put("http://www.oblatia.com", "http://www.app.example");
        hosts.put("https://api.weixin.qq.com", "https://api.weixin.qq.com");

        // Adds SERVER_OBLATIA and SERVER_WEIXIN_API alongside the two prefix keys above, carrying
        // the same two addresses.
        fallback.loadCommonHosts(hosts);
    }

    @Override
    public void loadProductHosts(Map<String, String> hosts) {
        hosts.put("http://s.seeyouyima.com", "http://s.services.example");
        hosts.put("http://h5.m.oblatia.com", "http://h5.m.app.example");
        hosts.put("https://data.seeyouyima.com", "https://data.services.example");
        hosts.put("http://diaries.seeyouyima.com", "http://diaries.services.example");
        hosts.put("http://news.seeyouyima.com", "http://news.services.example");
        hosts.put("http://circle.seeyouyima.com", "http://circle.services.example");
        hosts.put("http://coin.seeyouyima.com", "http://coin.services.example");
        hosts.put("https://users.seeyouyima.com", "https://users.services.example");
        hosts.put("http://friends.seeyouyima.com", "http://friends.services.example");
        hosts.put("http://view.seeyouyima.com", "http://view.services.example");
        hosts.put("https://ga.seeyouyima.com", "https://ga.services.example");
        hosts.put("http://hawkeye.seeyouyima.com", "http://hawkeye.services.example");
        hosts.put("https://news-node.seeyouyima.com", "https://news-node.services.example");
        hosts.put("https://ad.seeyouyima.com", "https://ad.services.example");
        // The next line puts the same key with the same value, so the map ends up as it would
        // after this line alone.
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx.app.example/api"); //微商相册API
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx.app.example/api");
        hosts.put("https://tools-node.seeyouyima.com", "https://tools-node.services.example"); //工具
        hosts.put("https://mp.oblatia.com", "https://mp.app.example"); //导购
        hosts.put("https://gravidity.seeyouyima.com", "https://gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://try.services.example"); //试用

        // This key ends with a slash and uses http, so it is a separate entry from the https data
        // key above; its production value keeps the trailing slash.
        hosts.put("http://data.seeyouyima.com/", "http://data.services.example/");
        hosts.put("https://gravidity.seeyouyima.com", "https://gravidity.services.example");

        hosts.put("http://api.yunqi.youzibuy.com","http://api.shop.example"); //运气
        hosts.put("https://tools.seeyouyima.com","https://tools.services.example"); //跑步
        // Mapped to itself, so this API address does not change between environments.
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com"); //喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://nodejs-user.services.example"); //用户安全
        hosts.put("https://try-api.seeyouyima.com","https://try-api.services.example"); //试用
        hosts.put("https://ad-ga.seeyouyima.com","https://ad-ga.services.example");//广告感知
        hosts.put("https://onlyou-api.seeyouyima.com","https://onlyou-api.services.example");

        // HostInit2 then rewrites many of these prefix keys with identical production values and
        // adds SERVER_* name keys, so the final map holds both forms.
        fallback.loadProductHosts(hosts);
    }

    @Override
    public void loadTestHosts(Map<String, String> hosts) {
        // Test targets put a test marker in front of the production hostname, sometimes test. and
        // sometimes test-, e.g. s becomes test.s.services.example but data becomes
        // test-data.services.example.
        hosts.put("http://s.seeyouyima.com", "http://test.s.services.example");
        hosts.put("http://h5.m.oblatia.com", "http://test.h5.m.app.example");
        hosts.put("https://data.seeyouyima.com", "https://test-data.services.example");
        hosts.put("http://diaries.seeyouyima.com", "http://test-diaries.services.example");
        hosts.put("http://news.seeyouyima.com", "http://test-news.services.example");
        hosts.put("http://coin.seeyouyima.com", "http://test-coin.services.example");
        hosts.put("https://users.seeyouyima.com", "https://test-users.services.example");
        hosts.put("http://circle.seeyouyima.com", "http://test-circle.services.example");
        hosts.put("http://friends.seeyouyima.com", "http://test-friends.services.example");
        hosts.put("http://view.seeyouyima.com", "http://test-view.services.example");
        hosts.put("https://ga.seeyouyima.com", "https://test-ga.services.example");
        hosts.put("http://hawkeye.seeyouyima.com", "http://test-hawkeye.services.example");
        hosts.put("https://news-node.seeyouyima.com", "https://test-news-node.services.example");
        hosts.put("https://ad.seeyouyima.com", "https://test-ad.services.example");
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://test.wx.app.example/api"); //微商相册API
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx-1.app.example/api");
        hosts.put("https://tools-node.seeyouyima.com", "https://test-tools-node.services.example"); //工具
        hosts.put("https://mp.oblatia.com", "https://test-mp.app.example"); //导购
        hosts.put("https://gravidity.seeyouyima.com", "http://test-gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://test-try.services.example"); //试用
        hosts.put("http://data.seeyouyima.com/", "https://test-data.services.example");
        hosts.put("https://gravidity.seeyouyima.com", "http://test-gravidity.services.example");
        hosts.put("http://api.yunqi.youzibuy.com","http://test-m-api.shop.example"); //运气
        hosts.put("https://tools.seeyouyima.com","https://test-tools.services.example"); //跑步
        //测试环境和线上环境使用一样
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com");//喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://test-baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://test-pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://test-nodejs-user.services.example"); //用户安全
        hosts.put("https://try-api.seeyouyima.com","https://test-try-api.services.example"); //试用
        hosts.put("https://ad-ga.seeyouyima.com","https://test-ad-ga.services.example"); //广告感知
        hosts.put("https://onlyou-api.seeyouyima.com","https://test-onlyou-api.services.example");

        // Runs last, so any key also written by HostInit2's test loader takes HostInit2's value.
        fallback.loadTestHosts(hosts);
    }

    @Override
    public void loadPreProductHosts(Map<String, String> hosts) {
        // Pre-release targets mostly use a yf marker; some keys reuse other environments'
        // addresses, such as the test H5 host here and the production ga, baby and pay hosts
        // below.
        hosts.put("http://s.seeyouyima.com", "http://yf.s.services.example");
        hosts.put("http://h5.m.oblatia.com", "http://test.h5.m.app.example");
        hosts.put("https://data.seeyouyima.com", "https://yf-data.services.example");
        hosts.put("http://diaries.seeyouyima.com", "http://yf-diaries.services.example");
        hosts.put("http://news.seeyouyima.com", "http://yf-news.services.example");
        hosts.put("http://circle.seeyouyima.com", "http://yf-circle.services.example");
        hosts.put("http://coin.seeyouyima.com", "http://yf-coin.services.example");
        hosts.put("https://users.seeyouyima.com", "https://yf-users.services.example");
        hosts.put("http://friends.seeyouyima.com", "http://yf-friends.services.example");
        hosts.put("http://view.seeyouyima.com", "http://yf-view.services.example");
        hosts.put("https://ga.seeyouyima.com", "https://ga.services.example");
        hosts.put("http://hawkeye.seeyouyima.com", "http://yf-hawkeye.services.example");
        hosts.put("https://news-node.seeyouyima.com", "https://yf-news-node.services.example");
        hosts.put("https://ad.seeyouyima.com", "https://yf-ad.services.example");
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://partner-wx.example"); //微商相册API
        hosts.put("http://oblatia.wx.jaeapp.com/api", "http://wx-1.app.example/api");
        hosts.put("https://tools.seeyouyima.com", "http://yf-tools.services.example"); //工具
        hosts.put("https://tools-node.seeyouyima.com", "https://yf-tools-node.services.example");
        hosts.put("https://mp.oblatia.com", " https://yf-mp.app.example"); //导购
        hosts.put("https://gravidity.seeyouyima.com", "http://yf-gravidity.services.example");
        hosts.put("http://try.seeyouyima.com", "http://yf-try.services.example"); //试用
        hosts.put("http://data.seeyouyima.com/", "https://yf-data.services.example");
        // Replaces the yf-gravidity value put three lines above with yf.gravidity; HostInit2
        // repeats both puts in the same order, so yf.gravidity stays.
        hosts.put("https://gravidity.seeyouyima.com", "http://yf.gravidity.services.example");
        hosts.put("http://api.yunqi.youzibuy.com","http://yf-api.shop.example"); //运气
        hosts.put("http://api.ximalaya.com","http://api.ximalaya.com");//喜马拉雅
        hosts.put("http://baby.seeyouyima.com","http://baby.services.example"); //宝宝
        hosts.put("https://pay.seeyouyima.com","https://pay.services.example"); //聚合支付域名
        hosts.put("https://nodejs-user.seeyouyima.com","https://yf-nodejs-user.services.example"); //预发布环境 用户安全
        hosts.put("https://try-api.seeyouyima.com","https://yf-try-api.services.example"); //试用
        hosts.put("https://ad-ga.seeyouyima.com","https://yf-ad-ga.services.example"); //广告感知
        hosts.put("https://onlyou-api.seeyouyima.com","https://yf-onlyou-api.services.example");
        // Called last, as in the other loaders, so HostInit2's values decide any shared key.
        fallback.loadPreProductHosts(hosts);
    }

    @Override
    public void loadExtraHosts(Map<String, String> hosts) {
        // help page host derived from the view host of the current environment
        hosts.put("http://view.seeyouyima.com/help", hosts.get("http://view.seeyouyima.com") + "/help");

        // HostInit2 reads the same view prefix key, which it only gets from entries written before
        // it, and stores a help URL under SERVER_EXPLAIN as well.
        fallback.loadExtraHosts(hosts);
    }
}

/*
 * Turns protocol calls, each carrying a params string, into navigation to orders, cart, search,
 * search results and login-gated redirects. Each handler reads its values from the params JSON,
 * fills gaps from SharedPreferences or string resources, and then opens either a native activity
 * or an H5 page in EcoWebViewActivity. The two search handlers share the search_h5_switch
 * preference, getSearchH5Url and encodeQueryValue to build H5 URLs. The host of those URLs depends
 * on whether ConfigManager reports a release build. handleCheckLogin opens its redirect_url at
 * once when EcoController reports a login, and otherwise only after a login callback reports
 * success.
 */
package com.oblatia.ecomain.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.ecobase.entitys.TbSessionDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.search.NewSearchActivity;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议处理助手类
 */
public class EcoMainProtocolHelper {
    private static final String TAG = "EcoMainProtocolHelper";
    /**
     * Base URL for the H5 search pages, picked by getSearchH5Url when ConfigManager reports a
     * non-release build.
     */
    private static final String SEARCH_H5_TEST_URL = "http://test.search.example";
    /**
     * Base URL for the H5 search pages in release builds.
     */
    private static final String SEARCH_H5_API_URL = "http://api.search.example";

    /**
     * 打开我的订单
     */
    public void handleMyOrder(String params) {
        Context mContext = QuavolixFramework.getContext();
        String jsonStr = EcoProtocolHelper.parseParams(params);
        String title = EcoStringUtils.getJsonString(jsonStr, "title");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank title falls back to
        // the localized order title.
        title = TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.eco_str_order) : title;
        EcoActivityCtrl.getInstance().jumpToMyOrder(mContext, title);
    }

    /**
     * 打开我的购物车
     */
    public void handleMyCart(String params) {
        Context mContext = QuavolixFramework.getContext();
        String jsonStr = EcoProtocolHelper.parseParams(params);
        String title = EcoStringUtils.getJsonString(jsonStr, "title");
        // Same fallback as in handleMyOrder, but using the cart title resource.
        title = TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.eco_str_cart) : title;
        EcoActivityCtrl.getInstance().jumpToCart(mContext, title);
    }

    /**
     * 打开搜索
     */
    public void handleSearch(String params) {
        Context mContext = QuavolixFramework.getContext();
        String jsonStr = EcoProtocolHelper.parseParams(params);
        // Starts empty, so a missing params string or a JSON parse error still opens search, just
        // without a keyword.
        String keyword = "";
        // The preference defaults to false, so the native NewSearchActivity opens unless the H5
        // switch has been stored as true.
        boolean isH5 = SharedPreferencesUtil.getBoolean(mContext, "search_h5_switch", false);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                keyword = EcoStringUtils.getJsonStringSafe(jsonObject, "keyword");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isH5) {
            NewSearchActivity.enterActivity(mContext, keyword);
        } else {
            String url_index = getSearchH5Url(mContext);
            url_index += "/search/h5/index";
            // Example: the keyword red shoes gives the base URL plus
            // /search/h5/index?placeholder=red%20shoes&mywtb_name=search.
            String url = url_index + "?placeholder=" + encodeQueryValue(keyword) + "&mywtb_name=search";
            WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                    .withNavBarStyle("white")
                    .withUseWebTitle(false)
                    .withShowTitleBar(false)
                    .build();
            EcoWebViewActivity.enterActivity(mContext, webViewParams);
        }
    }

    /**
     * 打开我的搜索结果
     */
    public void handleSearchResult(String params) {
        Context mContext = QuavolixFramework.getContext();
        String jsonStr = EcoProtocolHelper.parseParams(params);
        // Only the H5 branch uses this stored default keyword, as the placeholder query value.
        String placeholder = SharedPreferencesUtil.getString("search_default_keyword", mContext);
        String keyword = EcoStringUtils.getJsonString(jsonStr, "keyword");

        // An is_coupon value in the params overrides the stored isshow_coupon preference.
        // Examples: "1" gives 1, and an absent value with the preference set to true also gives 1.
        String isCouponStr = EcoStringUtils.getJsonString(jsonStr, "is_coupon");
        int isCoupon = 0;
        // A non-numeric is_coupon value makes parseInt throw NumberFormatException; it is caught
        // and isCoupon stays 0.
        if (!TextUtils.isEmpty(isCouponStr)) {//地址中有配置则优先
            try {
                isCoupon = Integer.parseInt(isCouponStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {//没有则默认配置
            boolean isshow_coupon = SharedPreferencesUtil.getBoolean(mContext, "isshow_coupon", false);
            isCoupon = isshow_coupon ? 1 : 0;
        }

        int SEARCH_LISTSTYLE_2 = 2;
        int SEARCH_LISTSTYLE_1 = 1;
        // A stored search_display of 1 maps to list style 2; any other value, including the
        // default 0, maps to style 1.
        int listStyle = SharedPreferencesUtil.getInt("search_display", mContext, 0) == 1 ? SEARCH_LISTSTYLE_2 : SEARCH_LISTSTYLE_1;

        boolean isH5 = SharedPreferencesUtil.getBoolean(mContext, "search_h5_switch", false);
        if (!isH5) {
            // The native result screen receives only keyword and isCoupon; the placeholder and the
            // list style reach the H5 page alone.
            NewSearchResultActivity.enterActivity(mContext, keyword, isCoupon);
        } else {
            //地址中加入list_style，sort_type参数
            String url_index = getSearchH5Url(mContext);
            url_index += "/search/h5/result";
            // sort_type is fixed at 0, keyword and placeholder are encoded, and the two ints are
            // appended as digits. Example: keyword tea, empty placeholder, isCoupon 1 and style 2
            // give
            // ?keyword=tea&placeholder=&is_coupon=1&list_style=2&sort_type=0&mywtb_name=search.
            String url = url_index + "?keyword=" + encodeQueryValue(keyword) + "&placeholder=" + encodeQueryValue(placeholder) + "&is_coupon=" + isCoupon + "&list_style=" + listStyle + "&sort_type=0" + "&mywtb_name=search";
            WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                    .withNavBarStyle("white")
                    .withShowTitleBar(false)
                    .withUseWebTitle(false)
                    .build();
            EcoWebViewActivity.enterActivity(mContext, webViewParams);
        }
    }


    /**
     * @return 根据环境返回h5的url
     */
    private String getSearchH5Url(Context mContext) {
        // Both search handlers read the release flag through this method, so the build
        // configuration alone decides which host they use.
        boolean isRelease = ConfigManager.getInstance(mContext).isRelease();
        return isRelease ? SEARCH_H5_API_URL : SEARCH_H5_TEST_URL;
    }

    /**
     * @return 编码后的url参数值
     */
    private static String encodeQueryValue(String value) {
        try {
            // URLEncoder does form encoding, which turns spaces into +, so swapping + for %20
            // leaves a literal plus (already %2B) untouched: "a b+c" becomes "a%20b%2Bc".
            // String.valueOf turns null into the text "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this empty-string fallback
            // is not expected to run.
            return "";
        }
    }

    /**
     * 检查是否已经登录：
     * 1.如果已登录，直接打开跳转地址
     * 2.如果未登录，先打开登录，登录成功后打开跳转地址
     */
    public void handleCheckLogin(String uri) {
        JSONObject mjson = EcoStringUtils.parseParamsJson(uri);
        /** 登录类型：
         *  4=用户登录，其他=淘宝登录
         */
        final int login_type = EcoStringUtils.getJsonInt(mjson, "login_type");
        final boolean isHomeSign = EcoStringUtils.getJsonBoolean(mjson, "is_home_sign");
        final String login_key = EcoStringUtils.getJsonStringSafe(mjson, "login_key");
        // Declared final so the anonymous login callbacks can capture it; it is the URI opened
        // once the user is known to be logged in.
        final String redirect_url = EcoStringUtils.getJsonStringSafe(mjson, "redirect_url");
        LogUtils.log(this.getClass().getSimpleName(), "handleCheckLogin onCheckLoginKey: login_key = " + login_key + " redirect_url = " + redirect_url);
        if (login_type == 4) {
            // Opens redirect_url only from onSuccess; onLoginActivity just defers to the base
            // class.
            LoginListener loginListener = new LoginListener() {
                @Override
                public void onSuccess(int action, HashMap params) {
                    super.onSuccess(action, params);
                    EcoUriHelper.handleUri(QuavolixFramework.getContext(), redirect_url);
                }

                @Override
                public void onLoginActivity(Activity activity) {
                    super.onLoginActivity(activity);
                }
            };
            try {
                // An existing login opens redirect_url straight away and returns before any login
                // flow starts.
                boolean has_u = EcoController.getInstance().isLogin();
                if (has_u) {
                    EcoUriHelper.handleUri(QuavolixFramework.getContext(), redirect_url);
                    return;
                }
                Context context = EcoProtocolHelper.getCurrentActivityOrContext();
                // Starts user login through the IEcoUserStub protocol proxy; opening redirect_url
                // then depends entirely on loginListener.onSuccess.
                ProtocolInterpreter.getDefault().create(IEcoUserStub.class).handleLogin(context, false, loginListener);
            } catch (Exception e) {
                // Any exception from the check or from starting login is printed and swallowed, so
                // nothing is opened.
                e.printStackTrace();
            }
        } else {
            // 淘宝登录
            try {
                // The same EcoController check as the user branch, so one login state decides for
                // both login types.
                boolean has_u = EcoController.getInstance().isLogin();
                if (has_u) {
                    EcoUriHelper.handleUri(QuavolixFramework.getContext(), redirect_url);
                    return;
                }
                Context context = EcoProtocolHelper.getCurrentActivityOrContext();
                // Starts TAE login through the IEcoAliTaeStub proxy. onFailure is empty, so a
                // failed login opens nothing, and only onSuccess opens redirect_url.
                ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class).taeLogin(context, new TaeLoginCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                    }

                    @Override
                    public void onSuccess(int code, TbSessionDo session) {
                        EcoUriHelper.handleUri(QuavolixFramework.getContext(), redirect_url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}

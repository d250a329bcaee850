/*
 * Turns the titles that WebView pages report into header titles through a TaeWebChromeListener.
 * When the view object allows custom titles, the page URL picks a title type: 0 for order detail,
 * 1 for cart, 2 for order list, 3 for a Taobao item, and 4 for another item page. In any other
 * case the listener may consume the raw title, and if it does not, the raw title is shown as is.
 * The listener can be swapped later through the setter.
 */
package com.oblatia.eco.tae.manager;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.SharedPreferencesUtil;

public class TaeWebChromeClient extends WebChromeClient {
    private Context context;
    private EcoTaeWebViewBaseVO mWebViewVO;
    private TaeWebChromeListener listener;

    public TaeWebChromeClient(Context context, EcoTaeWebViewBaseVO webViewVO, TaeWebChromeListener listener){
        this.context = context;
        mWebViewVO = webViewVO;
        this.listener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // With no listener there is nowhere to show a title, so only the base class handling runs.
        if(listener == null){
            return;
        }

        // 按页面类型设置自定义标题
        if (mWebViewVO != null && mWebViewVO.isNoCustomTitle() == false) {
            String httpUrl = view.getUrl();
            // The checks run in order and each one returns, so a URL matching several paths takes
            // the first match and never reaches the raw-title fallback below.
            if (httpUrl.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                // In these two apps the "kepler_switch" preference, false by default, picks
                // between a fixed string resource and the type-0 title.
                if (App.isYunqiApp() || App.isYunyuApp()) {
                    // 开关为true时显示订单详情标题资源
                    if (SharedPreferencesUtil.getBoolean(context, "kepler_switch", false)) {
                        listener.setTitle(context.getResources().getString(R.string.eco_tb_order_detail_title));
                    } else {
                        listener.setTitleForType(0);
                    }
                } else {
                    // The type title is reapplied only when the page title differs from it, which
                    // avoids setting the same header again.
                    if (!title.equals(listener.getTaeTitle(0))) {
                        listener.setTitleForType(0);
                    }
                }
                return;
            } if (httpUrl.contains(EcoTaePageEnum.CART.getPath())) {
                if (!title.equals(listener.getTaeTitle(1))) {
                    listener.setTitleForType(1);
                }
                return;
            } if (httpUrl.contains(EcoTaePageEnum.ORDER_LIST.getPath())) {
                if (!title.equals(listener.getTaeTitle(2))) {
                    listener.setTitleForType(2);
                }
                return;
            } if (UrlUtil.isItemDetailUrl(httpUrl)) {
                if (UrlUtil.isTaobaoItemDetailUrl(httpUrl)) {
                    if (!title.equals(listener.getTaeTitle(3))) {
                        listener.setTitleForType(3);
                    }
                } else {
                    if (!title.equals(listener.getTaeTitle(4))) {
                        listener.setTitleForType(4);
                    }
                }
                return;
            }
        }

        // Reached when custom titles are off, the view object is null, or the URL matches no known
        // page. A false return from the listener means it did not handle the title, so the raw
        // page title is shown.
        if(listener.receivedTitle(view, title) == false){
            listener.setTitle(title);
        }

    }

    public TaeWebChromeListener getListener() {
        return listener;
    }

    public void setListener(TaeWebChromeListener listener) {
        this.listener = listener;
    }
}

/*
 * Web fragment that ties page loads to the statistics stack and adds page-specific behaviour. When
 * the intent is read, it adds a missing scheme to the URL and maps the URL to a page type. It then
 * records activity statistics for that type and remembers the last model's source id, which
 * onDestroy restores. Going back inside the page pops the model that matches the current URL, and
 * a successful login reloads trusted pages with fresh parameters and headers. A URL carrying a
 * clear_last info flag closes the activity, lucky-draw pages get a share button, and
 * getScrollableView exposes the inner WebView to the scrollable container.
 */
package com.oblatia.ecobase.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.base.EcoWebViewClient;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.UrlToLinkType;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EcoWebViewFragment extends WebViewFragment implements
        EcoWebViewClient.OnUrlLoadingListener, ScrollableHelper.ScrollableContainer {
    private static final String TAG = EcoWebViewFragment.class.getSimpleName();
    /**
     * Source id of the last statistics model when the intent was read; onDestroy resets the model
     * stack to it.
     */
    String statisticsPage;
    private View rootView;
    private static final String LUCKY_DRAW_MARKER = "lucky_draw_view";

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http") && !mUrl.startsWith("file")) {
            mUrl = "http://" + mUrl;
        }
        String url = mUrl;
        boolean handleUriCall = this.shouldHandleUriCall();
        // Statistics work is skipped for an empty URL, or when the launching intent asked for no
        // path handling.
        if (!TextUtils.isEmpty(url) && handleUriCall) {
            String statisticsPageExtra = UrlToLinkType.convertUrlToType(url);
            if (!TextUtils.isEmpty(statisticsPageExtra)) {
                //添加激活统计
                recordActivityStatistics(statisticsPageExtra, url);
                EcoStatisticsManager.getInstance().prepareModel(statisticsPageExtra);
                if (getActivity() instanceof EcoBaseActivity) {
                    EcoBaseActivity ecoBaseActivity = (EcoBaseActivity) getActivity();
                    ecoBaseActivity.setStatisticsCurPage(statisticsPageExtra);
                }
            }
        }
        // Captured after the steps above; when there is no last model, statisticsPage stays null
        // and onDestroy passes null.
        StatisticsModel model = EcoStatisticsManager.getAppStatisticsController().getLastModel();
        if (model != null) {
            statisticsPage = model.sourceId;
        }
    }

    private boolean shouldHandleUriCall() {
        boolean shouldHandle = true;
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key defaults to "ebweb", so only an explicit "/ebweb/nopath" turns
                // handling off; a missing intent or missing extras keep the default of true.
                String uriCallPath = bundle.getString("uri-call-path", "ebweb");
                if ("/ebweb/nopath".equals(uriCallPath)) {
                    shouldHandle = false;
                }
            }
        }
        return shouldHandle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only URLs containing the lucky_draw_view marker get the share handler on the right title
        // button.
        if (!TextUtils.isEmpty(mUrl) && isLuckyDrawUrl(mUrl)) {
            setShareClickListener();
        }
    }

    private boolean isLuckyDrawUrl(@NonNull String url) {
        return url.contains(LUCKY_DRAW_MARKER);
    }

    /**
     * Returns the text between the first '=' after "activity_id" and the next '&' or the end. For
     * example, "...?activity_id=42&x=1" gives "42", and "...&activity_id=42" gives "42" through
     * the end-of-string case.
     */
    private String extractActivityId(@NonNull String url) {
        String key = "activity_id";
        int index = url.indexOf(key);
        int end = url.indexOf("&", index);
        // activity_id may be the last parameter
        if (end < 0) {
            end = url.length();
        }
        return url.substring(url.indexOf("=", index) + 1, end);
    }

    private String buildSharePath(@NonNull String url) {
        String path = "";
        try {

            String id = extractActivityId(url);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity_id", id);
            jsonObject.put("type", "lucky_draw");
            jsonObject.put("uriPath", "tae/web");
            String shareStr = jsonObject.toString();
            // Only the first backslash of the serialized JSON is removed, such as the escape
            // org.json puts before the slash in "tae/web". If there is no backslash, substring(0,
            // -1) throws and the catch returns an empty path.
            int index = shareStr.indexOf("\\");
            path = shareStr.substring(0, index) + shareStr.substring(index + 1, shareStr.length());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return path;
    }

    private void setShareClickListener() {
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String path = buildSharePath(mUrl);
                        // An empty path means buildSharePath failed, so no dialog is shown, but
                        // the click event is still logged.
                        if (!TextUtils.isEmpty(path)) {
                            String shareUrl = "meiyouecoshare:///" + path;
                            EcoTaeItemShareDialog.show(getActivity(), shareUrl);
                        } else {
                            LogUtils.log(TAG, "resetShareClickListener, parse Ucoin activity url path error");
                        }
                        //友盟统计
                        EventsUtils.getInstance().onEvent(mContext, "ybcj-djfx", -323, mContext.getResources().getString(R.string.umeng_event_ucoin_lucky_draw_share));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Kept for hideBackButtonIfNeeded, which initUI calls and which needs this root to have
        // been set already.
        rootView = view;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        hideBackButtonIfNeeded();
        applyTitleBarTheme();
        // Search pages hide the load progress bar and get the eco progress drawable; mUrl has to
        // be non-null at this point.
        if ((mUrl.contains("search/h5/index") || mUrl.contains("search/h5/result")) && pbLoadProgress != null) {
            pbLoadProgress.setVisibility(View.GONE);
            pbLoadProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.eco_web_progress_style));
        }
    }

    WebView innerWebView;

    @Override
    public View getScrollableView() {
        // Keeps the last WebView child found and caches it across calls. If none is found and none
        // is cached, a new unattached WebView is returned, so callers never get null.
        int size = mWebView.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mWebView.getChildAt(i);
            if (view != null && view instanceof WebView) {
                innerWebView = (WebView) view;
            }
        }
        if (innerWebView == null) {
            innerWebView = new WebView(getContext());
        }
        return innerWebView;
    }

    protected void applyTitleBarTheme() {
        if (rl_custom_title_bar != null) {
            ViewUtil.setBackgroundColorRes(rl_custom_title_bar, R.color.white_an);
        }
        if (web_iv_left != null) {
            ViewUtil.setImageRes(web_iv_left, R.drawable.nav_btn_back_black);
        }
        if (tvTitle != null) {
            ViewUtil.setTextColorRes(getActivity(), tvTitle, R.color.black_at);
        }
        if (tvClose != null) {
            ViewUtil.setTextColorRes(getActivity(), tvClose, R.color.black_at);
        }
        if (tvRight != null) {
            ViewUtil.setTextColorRes(getActivity(), tvRight, R.color.black_at);
        }
    }

    /**
     * Adds a full-width line at the bottom of the custom title bar, appended as the last child so
     * it draws over earlier ones; rl_custom_title_bar must exist.
     */
    protected void addTitleBarSeparator(int separatorResId) {
        View separator = new View(getActivity());
        separator.setBackgroundResource(separatorResId);
        int height = (int) getResources().getDimension(R.dimen.title_bar_bottom_separator_line_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_custom_title_bar.addView(separator, rl_custom_title_bar.getChildCount(), lp);
    }

    private void hideBackButtonIfNeeded() {
        Bundle data = getArguments();
        ImageView ivBack = (ImageView) rootView.findViewById(com.oblatia.framework.ui.R.id.web_iv_left);
        // When arguments are present, a missing show_back_button reads as false and hides the
        // button, as it does for fragments built by the embed factories. Without arguments, the
        // button is left as laid out.
        if (data != null && ivBack != null) {
            boolean showBackButton = data.getBoolean("show_back_button");
            ivBack.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // Created once and cached; registering this fragment as the URL-loading listener is what
        // routes loads to onUrlLoading.
        if (quavolixWebviewClient == null) {
            EcoWebViewClient webViewCallback = new EcoWebViewClient(getActivity(),
                    mWebView, loadingView, pull_scrollview,
                    tvTitle);
            webViewCallback.setUrlLoadingListener(this);
            quavolixWebviewClient = webViewCallback;
        }
        return quavolixWebviewClient;
    }

    @Override
    public void onUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> tParams = WebViewUrlUitl.getParamMap(uri);
        // A query parameter named info that holds JSON with a clear_last key, e.g.
        // ?info={"clear_last":1}, finishes the activity whatever the key's value is; bad JSON is
        // only logged.
        if (tParams != null && tParams.size() > 0) {
            String info = tParams.get("info");
            if (!StringUtils.isNull(info)) {
                finishOnClearLast(info);
            }
        }
    }

    @Override
    public void onPageLoaded(com.tencent.smtt.sdk.WebView view, String url) {
    }


    @Override
    public void handleClickBack() {
        // The statistics model is popped only when the page itself can go back, and before the
        // parent navigates, so the URL being compared is still the page being left.
        if (mWebView.canGoBack()) {
            popLastStatisticsModel();
        }
        super.handleClickBack();
    }

    private void popLastStatisticsModel() {
        StatisticsModel lastModel = EcoStatisticsManager.getAppStatisticsController().getLastModel();
        if (lastModel != null) {
            if (lastModel.action != null && lastModel.action.params != null) {
                String needPopModelKey = lastModel.action.params.get("url");
                // Pops only if the model recorded a url parameter that the current page URL
                // contains.
                if (!TextUtils.isEmpty(needPopModelKey) && mWebView.getUrl().contains(needPopModelKey)) {
                    EcoStatisticsManager.getAppStatisticsController().popModelForce();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent's teardown and rewinds the statistics models to the page recorded
        // when the intent was read.
        EcoStatisticsManager.getInstance().resetModelsTo(true, statisticsPage);
    }


    private void finishOnClearLast(String info) {
        try {
            JSONObject object = new JSONObject(info);
            // The key only has to be present; its value is never read.
            if (object.has("clear_last")) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEventMainThread(WebViewEvent event) {
        // Events of type 12 are swallowed here; every other type reaches the parent handler.
        if (event.type != 12)
            super.onEventMainThread(event);
    }


    /**
     * 登录之后，回调
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        if (event == null) return;

        if (event.isLoginSuccess()) {
            if (event.data != null) {
                if (mWebView == null) {
                    return;
                }
                // Only trusted pages are reloaded. The client is told to clear history, and the
                // params are appended to mUrl as they are, with the matching request headers.
                if (DomainManager.getInstance().isTrustedDomain(mUrl)) {
                    getWebViewClient().setNeedClearHistory(true);
                    int mode = BizHelper.getInstance().getMode();
                    String urlParams = WebViewController.getInstance().getWebUrlParams(
                            mUrl, mode);
                    String emUrl = mUrl
                            + urlParams;
                    HashMap<String, String> headerParams = WebViewController.getInstance().getWebRequestHeader(emUrl);
                    mWebView.loadUrl(emUrl, headerParams);
                }
            }
        }
    }

    private void recordActivityStatistics(String statisticsPageExtra, String url) {
        // Only the page type compared here copies the URL's activity_id into the shared page
        // params; other types, and URLs without the parameter, leave the params unchanged.
        if (statisticsPageExtra.equals("042001001")) {
            Map<String, String> urlParams = EcoStringUtils.parseQueryParams(url);
            if (urlParams.containsKey("activity_id")) {
                String id = urlParams.get("activity_id");
                Map<String, Object> data = EcoStatisticsManager.getInstance().getPageParams();
                data.put("activity_id", id);
                EcoStatisticsManager.getInstance().setPageParams(data);
            }
        }
    }


}

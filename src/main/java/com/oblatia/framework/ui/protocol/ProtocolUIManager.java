package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Knows the web page the web protocols act on: the title bars of the web screens in the order they
 * opened (the last is on top), the web views alive, the web view set on top by a screen that has
 * several, and the web view that sent the protocol being handled. The top web view is the one set
 * on top, else the one under the top title bar, else the last one made.
 */
public class ProtocolUIManager {
    private static final int MAX_HISTORY = 100;
    private static ProtocolUIManager instance;

    private final List<RelativeLayout> titleBars = new ArrayList<>();
    private final List<CustomWebView> webViews = new ArrayList<>();
    private final Set<String> ignoreTitleBarActivities = new HashSet<>();
    private CustomWebView topWebView;
    private CustomWebView sendProtocolWebView;

    public static synchronized ProtocolUIManager getInstance() {
        if (instance == null) {
            instance = new ProtocolUIManager();
        }
        return instance;
    }

    // --- title bars

    public void registerTitleBar(RelativeLayout titleBar) {
        if (titleBar != null) {
            titleBars.remove(titleBar);
            titleBars.add(titleBar);
        }
    }

    public void unRegisterTitleBar(RelativeLayout titleBar) {
        titleBars.remove(titleBar);
    }

    public RelativeLayout getTopTitleBar() {
        return titleBars.isEmpty() ? null : titleBars.get(titleBars.size() - 1);
    }

    /** Screens (by simple class name) whose title bar the protocols leave alone. */
    public void addIgnoreTitleBar(String activitySimpleName) {
        ignoreTitleBarActivities.add(activitySimpleName);
    }

    public boolean isInIgnoreTitleBarList(Context context) {
        Activity activity = findActivity(context);
        return activity != null && ignoreTitleBarActivities.contains(activity.getClass().getSimpleName());
    }

    // --- web views

    /** Called by each web view when it is attached (true) or gone (false). */
    public void onWebViewAttached(CustomWebView webView, boolean attached) {
        webViews.remove(webView);
        if (attached) {
            webViews.add(webView);
        } else {
            if (topWebView == webView) {
                topWebView = null;
            }
            if (sendProtocolWebView == webView) {
                sendProtocolWebView = null;
            }
        }
    }

    public List<CustomWebView> getCacheWebView() {
        return new ArrayList<>(webViews);
    }

    public void setTopWebView(CustomWebView webView) {
        this.topWebView = webView;
    }

    public CustomWebView getTopWebView() {
        if (topWebView != null) {
            return topWebView;
        }
        RelativeLayout titleBar = getTopTitleBar();
        if (titleBar != null) {
            CustomWebView found = findWebView(titleBar.getRootView());
            if (found != null) {
                return found;
            }
        }
        return webViews.isEmpty() ? null : webViews.get(webViews.size() - 1);
    }

    public void setSendProtocolWebView(CustomWebView webView) {
        this.sendProtocolWebView = webView;
    }

    public CustomWebView getSendProtocolWebView() {
        return sendProtocolWebView != null ? sendProtocolWebView : getTopWebView();
    }

    /** The pull-to-refresh view that holds the top web view, or null. */
    public PullToRefreshBase getTopPullToRefreshView() {
        CustomWebView webView = getTopWebView();
        ViewParent parent = webView == null ? null : webView.getParent();
        while (parent != null) {
            if (parent instanceof PullToRefreshBase) {
                return (PullToRefreshBase) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    // --- going back

    /** Goes back count pages in the top web view; with no page to go back to, its screen closes. */
    public void handleGoBack(int count) {
        CustomWebView webView = getTopWebView();
        if (webView == null) {
            return;
        }
        if (!webView.canGoBack()) {
            finish(webView);
            return;
        }
        for (int i = 0; i < count && webView.canGoBack(); i++) {
            webView.goBack();
        }
    }

    /** Goes back to the first page of the top web view. */
    public void handleGoBackTop() {
        CustomWebView webView = getTopWebView();
        for (int i = 0; webView != null && i < MAX_HISTORY && webView.canGoBack(); i++) {
            webView.goBack();
        }
    }

    /** Closes the screen of the top web view. */
    public void handleGoBackDismiss() {
        CustomWebView webView = getTopWebView();
        if (webView != null) {
            finish(webView);
        }
    }

    private void finish(View view) {
        Activity activity = findActivity(view.getContext());
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static CustomWebView findWebView(View view) {
        if (view instanceof CustomWebView && view.isShown()) {
            return (CustomWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                CustomWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

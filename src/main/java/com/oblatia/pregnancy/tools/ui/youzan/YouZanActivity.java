/*
 * Shows a store page in a YouzanBrowser. onCreate reads the title, url and token from the launch
 * extras, subscribes to browser events, syncs any token into the browser and loads the url, while
 * a progress bar tracks loading. When the browser raises an auth event, the injected
 * YouZanController logs in, opens the app login page or asks for an init token, and token results
 * arriving through the onEventMainThread handlers are synced into the browser. pendingLogin ties
 * an opened login page to the next onResume, where an abandoned login steps the page back or
 * closes the activity. finish replaces the live page with a bitmap snapshot and destroys the
 * browser.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.middleware.event.YouzanInitTokenEvent;
import com.oblatia.pregnancy.middleware.event.YouzanLoginEvent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.basic.web.plugin.YouzanChromeClient;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import javax.inject.Inject;

public class YouZanActivity extends PregnancyToolBaseActivity {
    /**
     * Extra key for the page to load; launchYouZanActivity writes it and onCreate reads it.
     */
    public static final String KEY_URL = "url";
    protected YouzanBrowser browser;
    private Bundle extras;
    protected TextView titleView;
    protected TextView closeView;
    @Inject
    YouZanController youZanController;
    /**
     * Set when an auth event opened the login page; onResume acts on it once and clears it.
     */
    private boolean pendingLogin;
    private boolean loginAllowed;
    private String url;
    private ImageView cacheView;
    private RelativeLayout contentLayout;
    private YouzanTokenDO tokenDO;
    /**
     * True after androidGetInfo was called for telephone state 1 or 3, and reset by state 0 or 2,
     * so each run of active states triggers one call.
     */
    private boolean telephoneActive;
    private ProgressBar progressBar;
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        setContentView(R.layout.youzan_activity);
        browser = (YouzanBrowser) findViewById(R.id.youzanBrowser);
        cacheView = (ImageView) findViewById(R.id.cacheView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The bar starts at 60 and the chrome client below ignores values of 60 or less, so the
        // bar never moves backwards.
        progressBar.setProgress(60);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        subscribeBrowserEvents();
        // Runs after events are subscribed and before the url loads, so a subclass can install its
        // own WebViewClient before the first request.
        onBrowserCreate();
        initTitle();
        url = extras.getString(KEY_URL);
        // launchYouZanActivity does not set token_do, so pages started that way load without a
        // synced token; syncYouzanToken ignores null.
        tokenDO = (YouzanTokenDO) extras.getSerializable("token_do");
        syncYouzanToken(tokenDO);
        browser.loadUrl(url);
        if (browser != null) {
            browser.performClick();
        }
        // Example: progress 45 leaves the bar at 60, 80 sets it to 80, and 100 sets it to 100 and
        // hides it; after that only the retry in setupLoadingView shows it again.
        browser.setWebChromeClient(new YouzanChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress > 60) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the no-network state and turns a tap on it into a retry that hides the loading view,
     * resets the bar to 60 and reloads url.
     */
    protected void setupLoadingView() {
        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(60);
                browser.loadUrl(url);
            }
        });
    }

    /**
     * tv_left closes the activity outright, while iv_left goes through onBackPressed and so first
     * steps back in web history.
     */
    public void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);
        ImageView leftView = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeView = (TextView) findViewById(R.id.tv_left);
        if (extras != null) {
            String tTitle = extras.getString("title");
            if (tTitle != null) {
                titleView.setText(tTitle);
            }
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void launchYouZanActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, YouZanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString(KEY_URL, url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A null title keeps the old text. The close button shows only while the browser can go back,
     * because otherwise back already closes the activity.
     */
    public void onTitleChanged(String title) {
        if (title != null) {
            titleView.setText(title);
        }
        if (browser.canGoBack()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses, called from onCreate once the views are found and before the url loads;
     * it is empty here.
     */
    public void onBrowserCreate() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browser != null) {
            browser.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Subscribes again on every resume, on top of the subscription made in onCreate.
        subscribeBrowserEvents();
        if (browser != null) {
            browser.onResume();
        }
        super.onResume();
        // The user came back from a login page opened by an auth event but is still not logged in:
        // the page steps back, or the activity closes if there is no earlier page. Clearing the
        // flag makes this run once per attempt.
        if (pendingLogin && !youZanController.isLogined()) {
            if (!browser.pageGoBack()) {
                finish();
            }
            pendingLogin = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        super.onDestroy();
    }

    /**
     * After super.finish, the content is drawn into a bitmap that cacheView shows in place of the
     * web view. The browser is then destroyed and set to null, so onDestroy skips its own destroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (browser != null && contentLayout != null) {
            contentLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(contentLayout.getDrawingCache());
            cacheView.setImageBitmap(bitmap);
            cacheView.setVisibility(View.VISIBLE);
            browser.destroy();
            browser = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first moves back in web history; the activity closes only when the browser has no
        // page to return to or is already gone.
        if (browser != null && browser.pageGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes chooser results, started by the AbsChooserEvent handler with the same request
        // code, back to the browser.
        browser.receiveFile(requestCode, data);
    }

    protected void subscribeBrowserEvents() {
        // Order of checks: a logged-in app user gets a Youzan login request; otherwise b true
        // opens the app login page and marks pendingLogin; otherwise an init token is requested.
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {
                loginAllowed = b;
                if (youZanController.isLogined()) {
                    youZanController.requestLogin(true);
                } else if (b) {
                    pendingLogin = true;
                    youZanController.openLoginPage(YouZanActivity.this);
                } else {
                    youZanController.requestInitToken();
                }
            }
        });
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int i) throws ActivityNotFoundException {
                startActivityForResult(intent, i);
            }
        });
        // Title refreshes can arrive after finish has set browser to null, hence the check.
        browser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                if (browser != null) {
                    onTitleChanged(browser.getTitle());
                }
            }
        });
    }

    public void onEventMainThread(YouzanLoginEvent event) {
        if (event.tokenDO != null) {
            syncYouzanToken(event.tokenDO);
        }
    }

    public void onEventMainThread(YouzanInitTokenEvent event) {
        if (event.tokenDO != null) {
            syncYouzanToken(event.tokenDO);
        }
    }

    /**
     * Copies the access token and cookie key and value into a YouzanToken and syncs it into the
     * browser; null input does nothing.
     */
    public void syncYouzanToken(YouzanTokenDO tokenDO) {
        if (tokenDO != null) {
            YouzanToken youzanToken = new YouzanToken();
            youzanToken.setAccessToken(tokenDO.getAccess_token());
            youzanToken.setCookieKey(tokenDO.getCookie_key());
            youzanToken.setCookieValue(tokenDO.getCookie_value());
            browser.sync(youzanToken);
        }
    }

    protected void callGetInfo() {
        if (browser != null) {
            // Calls the page's androidGetInfo JavaScript function through a javascript: url.
            String js = "javascript:androidGetInfo()";
            browser.loadUrl(js);
        }
    }

    /**
     * Example: states 1, 1, 0, 3 call androidGetInfo on the first 1 and on the 3, because the 0 in
     * between resets the flag.
     */
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case 0:
            case 2:
                telephoneActive = false;
                break;
            case 1:
            case 3:
                if (!telephoneActive) {
                    callGetInfo();
                    telephoneActive = true;
                }
                break;
        }
    }

}

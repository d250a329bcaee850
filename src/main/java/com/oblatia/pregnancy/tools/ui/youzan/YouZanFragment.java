/*
 * Shows a Youzan page inside a fragment. onViewCreated takes the browser view from
 * YouZanWebViewFragment, subscribes its events, syncs the token from the arguments and loads the
 * url. Auth and chooser events follow the same paths as in YouZanActivity, but title changes go to
 * an OnTitleChangedListener set by the host. Login results arrive as LoginEvent, YouzanLoginEvent
 * and YouzanInitTokenEvent, and token-bearing ones end in syncYouzanToken. After an abandoned
 * login, pendingLogin makes the next onResume step back or finish the host activity.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.middleware.event.YouzanInitTokenEvent;
import com.oblatia.pregnancy.middleware.event.YouzanLoginEvent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import javax.inject.Inject;

public class YouZanFragment extends YouZanWebViewFragment {

    /**
     * Set by initBrowser in onViewCreated and null before that, so the event handlers that use it
     * need the view to exist.
     */
    private YouzanBrowser youzanBrowser;


    @Inject
    YouZanController youZanController;
    private boolean pendingLogin;
    /**
     * Flag from the last auth event; a later successful LoginEvent requests a Youzan login only if
     * it was true.
     */
    private boolean loginAllowed;
    private OnYouzanTokenSuccessListener tokenSuccessListener;
    private YouzanTokenDO tokenDO;
    /**
     * Same debounce as in YouZanActivity: true after androidGetInfo ran for state 1 or 3, reset by
     * 0 or 2.
     */
    private boolean telephoneActive;
    private OnTitleChangedListener titleListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBrowser must run first because subscribing, syncing and loading all use
        // youzanBrowser.
        initBrowser();
        subscribeBrowserEvents();
        // The arguments must hold url. token_do may be absent, and syncYouzanToken then does
        // nothing.
        String url = getArguments().getString("url");
        tokenDO = (YouzanTokenDO) getArguments().getSerializable("token_do");
        syncYouzanToken(tokenDO);
        youzanBrowser.loadUrl(url);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host once the activity exists, but only if a listener was set by then.
        if (titleListener != null) {
            titleListener.onFragmentCreated();
        }
    }

    private void initBrowser() {
        youzanBrowser = getBrowser();
    }

    private void subscribeBrowserEvents() {
        youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {
                loginAllowed = b;
                if (youZanController.isLogined()) {
                    youZanController.requestLogin(true);
                } else if (b) {
                    pendingLogin = true;
                    youZanController.openLoginPage(getContext());
                } else {
                    youZanController.requestInitToken();
                }
            }
        });
        youzanBrowser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int i) throws ActivityNotFoundException {
                startActivityForResult(intent, i);
            }
        });
        youzanBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                if (titleListener != null) {
                    titleListener.onTitleChanged(youzanBrowser.getTitle());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike in the activity, only RESULT_OK results reach the browser.
        if (resultCode == Activity.RESULT_OK) {
            youzanBrowser.receiveFile(requestCode, data);
        }
    }

    @Override
    protected int getBrowserViewId() {
        return R.id.youzanBrowser;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.youzan_fragment;
    }

    /**
     * Returns pageGoBack's result, so each call also tries to step the page back.
     */
    @Override
    public boolean isTitleVisible() {
        return getBrowser().pageGoBack();
    }

    /**
     * Calls super first. On success it requests a Youzan login only when the last auth event
     * allowed it. On failure it shows a login-failed toast and steps the page back.
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        if (event.isSuccess) {
            if (loginAllowed) {
                youZanController.requestLogin(true);
            }
        } else {
            ToastUtils.show(getContext(), "登录失败");
            youzanBrowser.pageGoBack();
        }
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
     * Copies the access token and cookie key and value into a YouzanToken and syncs it; null input
     * does nothing.
     */
    public void syncYouzanToken(YouzanTokenDO tokenDO) {
        if (tokenDO != null) {
            YouzanToken youzanToken = new YouzanToken();
            youzanToken.setAccessToken(tokenDO.getAccess_token());
            youzanToken.setCookieKey(tokenDO.getCookie_key());
            youzanToken.setCookieValue(tokenDO.getCookie_value());
            youzanBrowser.sync(youzanToken);
        }
    }

    public void setTitleChangedListener(OnTitleChangedListener listener) {
        titleListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is back from a login page opened by an auth event but still not logged in: step
        // back, or finish the host activity if there is no earlier page. Clearing the flag makes
        // this run once.
        if (pendingLogin && !youZanController.isLogined()) {
            if (!youzanBrowser.pageGoBack()) {
                getActivity().finish();
            }
            pendingLogin = false;
        }
    }

    public void onEventMainThread(ReceiverTelephoneEvent event) {
        // Example: states 3, 1, 2, 1 call androidGetInfo on the first 3 and on the last 1.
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


    public void setTokenSuccessListener(OnYouzanTokenSuccessListener listener) {
        tokenSuccessListener = listener;
    }

    protected void callGetInfo() {
        if (youzanBrowser != null) {
            String js = "javascript:androidGetInfo()";
            youzanBrowser.loadUrl(js);
        }
    }

    /**
     * Implemented by the host. onTitleChanged gets each browser title from the state event, and
     * onFragmentCreated fires from onActivityCreated.
     */
    public interface OnTitleChangedListener {
        void onTitleChanged(String title);

        void onFragmentCreated();
    }

    public interface OnYouzanTokenSuccessListener {
        void onTokenSuccess(YouzanToken token);
    }
}

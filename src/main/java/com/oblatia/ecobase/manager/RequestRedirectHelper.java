/*
 * Fetches a redirect description from an absolute URL and opens the redirect_url it contains.
 * redirect gives the URL to DataManager.ReloadData as the method of a GET data source with no
 * parameters, and the ReLoadCallBack passes the outcome to the listener. On success, a non-empty
 * redirect_url goes to EcoUriHelper; on failure, the error text is shown as a toast.
 */
package com.oblatia.ecobase.manager;

import android.text.TextUtils;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.entitys.RequestRedirectDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.listener.EcoTaskListener;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestRedirectHelper {

    public void redirect(String url, final EcoTaskListener listener) {
        // Empty or non-http URLs are ignored, and neither listener callback runs for them.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            loadRedirectData(url, new ReLoadCallBack<RequestRedirectDo>() {

                @Override
                public void loadSyccess(String methodName, RequestRedirectDo result) {
                    handleRedirect(methodName, result);
                }

                public void handleRedirect(String methodName, RequestRedirectDo result) {
                    // The listener is told of success, with null, before the redirect is opened,
                    // and also when redirect_url is empty.
                    if (listener != null)
                        listener.onSuccess(null);
                    if (result != null && !TextUtils.isEmpty(result.redirect_url)) {
                        EcoUriHelper.handleUri(QuavolixFramework.getContext(), result.redirect_url);
                    }
                }

                @Override
                public void loadFail(int errorCode, String errorMessage) {
                    if (listener != null)
                        listener.onFail(errorCode, errorMessage);
                    ToastUtils.showToast(QuavolixFramework.getContext(), errorMessage);
                }

                @Override
                public Class<RequestRedirectDo> getDataClass() {
                    return RequestRedirectDo.class;
                }
            });
        }
    }

    private void loadRedirectData(final String method, ReLoadCallBack<RequestRedirectDo> back) {
        // A new DataManager is created for each call; the anonymous data source returns the full
        // URL as its method.
        DataManager dataManager = new DataManager();
        LoadDataSource loadDataSource = new LoadDataSource() {
            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getParamsMap() {
                return new HashMap<>();
            }

            @Override
            public boolean isPost() {
                return false;
            }
        };
        dataManager.ReloadData(loadDataSource, back);
    }

}

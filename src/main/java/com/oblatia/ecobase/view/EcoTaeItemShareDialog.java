package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.statistics.EcoPathUtil;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewListener;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 商品分享对话框: the channels of the share sheet. The share link is "xxxecoshare:///" followed by
 * the JSON of what is shared; a click asks the server for the share texts of that JSON and hands
 * them to the app's share handler with the channel code (100 WeChat, 101 WeChat moments, 102 QQ,
 * 103 QQ zone, 104 copy).
 */
public class EcoTaeItemShareDialog extends Dialog implements View.OnClickListener {

    private static final String DEFAULT_IMAGE_URL = "http://img.example/img/share-logo.png";

    /** Hears which channel was clicked. */
    public interface ShareTypeClick {
        void onShareClick(View v);
    }

    protected Context context;
    protected String shareUrl;
    private ShareTypeClick shareTypeClick;
    private Map<String, ?> statisticsParams;

    public EcoTaeItemShareDialog(Context context, String shareUrl) {
        super(context);
        this.context = context;
        this.shareUrl = shareUrl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        bindChannels();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the share sheet of shareUrl.
     */
    public static EcoTaeItemShareDialog show(Context context, String shareUrl) {
        EcoTaeItemShareDialog dialog = new EcoTaeItemShareDialog(context, shareUrl);
        dialog.show();
        return dialog;
    }

    /**
     * The layout of the sheet.
     */
    public int getLayoutId() {
        return R.layout.layout_ecotae_share;
    }

    /**
     * Binds the channels of the sheet.
     */
    public void bindChannels() {
        int[] ids = {R.id.eco_tae_share_qq, R.id.eco_tae_share_qq_circle, R.id.eco_tae_share_wechat,
                R.id.eco_tae_share_wechat_circle, R.id.eco_tae_share_copy, R.id.eco_tae_share_cancel};
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setShareTypeClick(ShareTypeClick shareTypeClick) {
        this.shareTypeClick = shareTypeClick;
    }

    public void setStatisticsParams(Map<String, ?> statisticsParams) {
        this.statisticsParams = statisticsParams;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils.getScreenWidth(getContext());
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eco_tae_share_cancel) {
            dismiss();
            return;
        }
        if (shareTypeClick != null) {
            shareTypeClick.onShareClick(view);
        }
        int code = -1;
        if (id == R.id.eco_tae_share_wechat) {
            code = 100;
        } else if (id == R.id.eco_tae_share_wechat_circle) {
            code = 101;
        } else if (id == R.id.eco_tae_share_qq) {
            code = 102;
        } else if (id == R.id.eco_tae_share_qq_circle) {
            code = 103;
        } else if (id == R.id.eco_tae_share_copy) {
            code = 104;
        }
        if (code > 0) {
            if (statisticsParams != null) {
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload(EcoPathUtil.SHARE_EVENT_001, code, (Map) statisticsParams);
            }
            shareTo(code);
            dismiss();
        }
    }

    /**
     * What is shared: the text after the scheme of the share link.
     */
    private String shareParams() {
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        int i = shareUrl.indexOf(":///");
        return i >= 0 ? shareUrl.substring(i + 4) : shareUrl;
    }

    private void shareTo(final int code) {
        final Context appContext = context.getApplicationContext();
        final String params = shareParams();
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().loadShare(new HttpHelper(), appContext, params);
                if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject((String) result.getResult());
                    JSONObject data = json.optJSONObject("data");
                    return data != null ? data : json;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                if (!(result instanceof JSONObject) || !(context instanceof Activity)) {
                    return;
                }
                JSONObject obj = (JSONObject) result;
                WebViewDO webViewDO = new WebViewDO();
                webViewDO.setCode(code);
                webViewDO.setTitle(obj.optString("title"));
                webViewDO.setContent(obj.optString("content"));
                String image = obj.optString("imageURL");
                webViewDO.setImage_url(TextUtils.isEmpty(image) ? DEFAULT_IMAGE_URL : image);
                webViewDO.setUrl(obj.optString("fromURL"));
                WebViewListener listener = WebViewController.getInstance().getWebViewListener();
                if (listener != null) {
                    listener.handleShare((Activity) context, webViewDO);
                }
            }
        });
    }
}

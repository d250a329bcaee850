package com.quavolix.news.view;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.period.base.activity.PreviewImageWithDragCloseActivity;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsWebViewParser {
    private static final String TAG = NewsWebViewParser.class.getSimpleName();

    private Context context;
    private CustomWebView webView;
    /**
     * Copied into every NewsWebViewEvent this parser posts, so subscribers can match a load result
     * to this page.
     */
    private long newsId;
    // js call methods
    private static final String GALLERY_ACTION = "/gallery";
    private static final String CHAPTER_DETAIL_ACTION = "/novel/chapterDetail";
    private static final String CHAPTER_ACTION = "/novel/chapter";
    // scheme event call back
    private static final String LOADED_ACTION = "/news/detail/loaded";
    private static final String FAIL_ACTION = "/news/detail/fail";
    // native toast
    private static final String TOAST_ACTION = "/toast";

    public NewsWebViewParser(Context context, CustomWebView webView, long newsId) {
        this.webView = webView;
        this.context = context;
        this.newsId = newsId;
    }

    /**
     * Reads index, which is 0 when absent, and the images array, builds one PreviewImageModel per
     * entry and opens the preview at that index. If images is missing, array is null; the
     * exception is caught and printed, and no preview opens.
     */
    public static void showImagePreview(Context context, JSONObject object) {
        try {
            int index = object.optInt("index");
            JSONArray array = object.optJSONArray("images");
            List<PreviewImageModel> previewImageModels = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String url = array.optString(i);
                // Every occurrence of file: is removed, so file:/sdcard/a.jpg becomes
                // /sdcard/a.jpg; other URLs pass through unchanged.
                if (url.startsWith("file:")) {
                    url = url.replaceAll("file:", "");
                }
                PreviewImageModel model = new PreviewImageModel();
                model.url = url;
                previewImageModels.add(model);
            }

            PreviewUiConfig config = new PreviewUiConfig(1, previewImageModels, index, null);
            config.enableDragClose = true;
            config.showIndicator = true;
            config.textIndent = 0;
            PreviewImageWithDragCloseActivity.enterActivity(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerJsHandlers() {
        // 预览图片
        webView.getJsSdkHelper().registerMethodHandler(GALLERY_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                // Accepts both shapes of call: arguments nested under params, or the arguments
                // given as the top-level object.
                JSONObject params = jsonObject.optJSONObject("params");
                if (null == params) {
                    params = jsonObject;
                }
                showImagePreview(context, params);
                return null;
            }
        });

        // 下一章 上一章
        webView.getJsSdkHelper().registerMethodHandler(CHAPTER_DETAIL_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                // The whole call object is forwarded, and this happens before the host activity is
                // finished further down.
                dispatchScheme(CHAPTER_DETAIL_ACTION, jsonObject);
                // next is -1 when missing, which matches neither branch, so no event is counted;
                // only 1 and 0 select one of the two chapter events.
                int next = jsonObject.optInt("next", -1);
                if (next == 1) {
                    // 下一章
                    EventsUtils.getInstance().countEvent(context, "zjxq-xyz", -334, "");
                } else if (next == 0) {
                    // 上一章
                    EventsUtils.getInstance().countEvent(context, "zjxq-syz", -334, "");
                }

                // The current detail page closes after handing off navigation; a context of any
                // other type stays open.
                if (context instanceof NewsDetailH5Activity) {
                    ((NewsDetailH5Activity) context).finish();
                }

                if (context instanceof AudioDetailActivity) {
                    ((AudioDetailActivity) context).finish();
                }

                return null;
            }
        });

        // 返回到目录
        webView.getJsSdkHelper().registerMethodHandler(CHAPTER_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                EventsUtils.getInstance().countEvent(context, "zjxq-ml", -334, "");
                // Here the event is counted before dispatching, the reverse of the order in the
                // chapter detail handler.
                dispatchScheme(CHAPTER_ACTION, jsonObject);
                return null;
            }
        });

        webView.getJsSdkHelper().registerMethodHandler(LOADED_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                LogUtils.d(TAG, "NewsWebViewParser.....webView load success");
                // Carries newsId so a subscriber can tell which article's page finished loading.
                EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_DATA_SUCCESS));
                return null;
            }
        });

        webView.getJsSdkHelper().registerMethodHandler(FAIL_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                LogUtils.d(TAG, "NewsWebViewParser.....webView load fail");
                EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_DATA_FAIL));
                return null;
            }
        });

        webView.getJsSdkHelper().registerMethodHandler(TOAST_ACTION, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                LogUtils.d(TAG, "NewsWebViewParser.....toast:" + jsonObject.toString());
                // optString returns an empty string when message is absent, so a missing or empty
                // message shows no toast.
                String message = jsonObject.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(context, message);
                }
                return null;
            }
        });
    }

    private void dispatchScheme(String path, JSONObject objects) {
        String params = "oblatia://" + path + "?params=";
        params = params + new String(Base64Str.encode(objects.toString().getBytes()));
        QuavolixDilutions.getInstance().handleUri(params);
    }

    /**
     * Removes exactly the six paths that registerJsHandlers adds.
     */
    public void unregisterJsHandlers() {
        webView.getJsSdkHelper().unRegisterMethodHandler(GALLERY_ACTION);
        webView.getJsSdkHelper().unRegisterMethodHandler(CHAPTER_DETAIL_ACTION);
        webView.getJsSdkHelper().unRegisterMethodHandler(CHAPTER_ACTION);
        webView.getJsSdkHelper().unRegisterMethodHandler(LOADED_ACTION);
        webView.getJsSdkHelper().unRegisterMethodHandler(FAIL_ACTION);
        webView.getJsSdkHelper().unRegisterMethodHandler(TOAST_ACTION);
    }
}

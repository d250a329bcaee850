package com.quavolix.news.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.news_home.manager.NewsUriParseManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 资讯模块的小工具：进入用户主页、回复文字、地址参数、加载失败提示
 */
public class NewsUtils {
    private static final String TAG = "NewsUtils";

    /**
     * 进入用户主页；用户不可访问（error 不为空）时只提示 error
     */
    public static void openUserPage(Context context, int userId, String error) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(context, error);
            return;
        }
        if (userId > 0) {
            NewsOperateDispatcher.getInstance().jumpToPersonal(context, userId);
        }
    }

    public static void jumpToUserPage(Context context, int userId, String error) {
        openUserPage(context, userId, error);
    }

    public static void enterPublisherPage(Context context, int userId, String error) {
        openUserPage(context, userId, error);
    }

    /**
     * 二级回复的文字：“回复者：内容”，回复的不是主评论时为“回复者 回复 被回复者：内容”；名字可点，进入其主页
     */
    public static CharSequence buildSubReviewText(NewsReviewModel mainReview, NewsReviewModel review) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (review == null) {
            return builder;
        }
        appendName(builder, review.publisher == null ? null : review.publisher.screen_name,
                review.publisher == null ? 0 : review.publisher.id, review.publisher == null ? null : review.publisher.error);
        NewsReviewModel reference = review.reference;
        if (reference != null && reference.publisher != null
                && (mainReview == null || reference.id != mainReview.id)) {
            builder.append(" 回复 ");
            appendName(builder, reference.publisher.screen_name, reference.publisher.id, reference.publisher.error);
        }
        builder.append("：");
        if (review.content != null) {
            builder.append(review.content);
        }
        return builder;
    }

    private static void appendName(SpannableStringBuilder builder, String name, final int userId, final String error) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserPage(widget.getContext(), userId, error);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(QuavolixFramework.getContext().getResources().getColor(R.color.colour_a));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 键值表的文字（日志用）
     */
    public static String mapToString(Map map) {
        if (map == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    /**
     * 地址加上（或换掉）一个查询参数，返回新地址
     */
    public static String setUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals(key)) {
                    for (String v : uri.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, v);
                    }
                }
            }
            builder.appendQueryParameter(key, value);
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 视频资讯的跳转地址里的 params：[0] 网页播放器地址 h5_player_url，[1] 顶部信息 topParams（JSON）；没有的为 ""
     */
    public static String[] parseRedirectUrl(String redirectUrl) {
        String[] result = new String[]{"", ""};
        JSONObject params = NewsUriParseManager.parseParamsJson(redirectUrl);
        if (params != null) {
            result[0] = params.optString("h5_player_url");
            result[1] = params.optString("topParams");
        }
        return result;
    }

    /**
     * 详情加载失败：服务器给了原因时提示它
     */
    public static void handleLoadError(Activity activity, int newsId, Throwable throwable) {
        LogUtils.d(TAG, "load news " + newsId + " failed: " + (throwable == null ? "" : throwable.getMessage()));
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (throwable instanceof NetWorkException) {
            String message = ((NetWorkException) throwable).getServerErrorMassage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(activity, message);
            }
        }
    }
}

package com.oblatia.globalsearch.proxy;

import android.content.Context;
import android.widget.ImageView;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 搜索模块向工具模块要的：能吃能做的搜索和详情、工具详情、付费知识的模糊图、知识的曝光统计
 */
@ProtocolShadow("GlobalSearch2Tools")
public interface GlobalSearch2ToolsStub {

    void jumpToCanEatOrDoSearchActivity(Context context, int type, String keyword, int fromType);

    void jumpToCanEatDetailActivity(Context context, long foodId, String from, boolean isNotice);

    void jumpToCanDoDetailActivity(Context context, int id, String tabTitle);

    void jumpToToolsDetail(Context context, String url, String title, String from);

    void setImageBlur(Context context, ImageView imageView, String url, int blurRadius, int blurScale);

    void exposureTips(boolean show, String tipId, int position);
}

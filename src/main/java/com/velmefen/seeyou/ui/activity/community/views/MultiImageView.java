package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 一行图片：最多 maxCount 张，等宽等高，之间留 4dp；视频图上标出时长，最后一张上标出总图数。
 */
public class MultiImageView extends LinearLayout {

    /**
     * 一张要显示的图
     */
    public static class DisplayImageModel {
        public String url;
        public boolean isVideo;
        public String videoTime;       // 视频时长
        public int imageCount;         // 总图数，大于显示数时标在最后一张上
        public boolean isNews;
        public int newsType;
        public boolean fromTopic;
        public boolean fromCollect;
        public boolean clickable = true;
        public boolean visible = true;
        public boolean centerCrop;     // 裁剪填满
        public boolean autoLoad;       // 不受省流量设置影响，总是加载
        public boolean thumbnail;      // 加载缩略图
        public boolean isAd;           // 广告图
        public int viewTimes;          // 浏览数
    }

    private int spacing;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        spacing = DeviceUtils.dip2px(context, 4);
    }

    public void setImages(List<DisplayImageModel> models, int imageWidth, int imageHeight, int maxCount,
                          ImageLoadParams params) {
        removeAllViews();
        if (models == null || models.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(models.size(), Math.max(maxCount, 1));
        for (int i = 0; i < count; i++) {
            DisplayImageModel model = models.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            LayoutParams lp = new LayoutParams(imageWidth, imageHeight);
            if (i > 0) {
                lp.leftMargin = spacing;
            }
            cell.setLayoutParams(lp);
            cell.setVisibility(model.visible ? VISIBLE : INVISIBLE);
            LoaderImageView imageView = new LoaderImageView(getContext());
            cell.addView(imageView, new FrameLayout.LayoutParams(imageWidth, imageHeight));
            if (params != null) {
                params.resizeWidth = imageWidth;
                params.resizeHeight = imageHeight;
            }
            ImageLoader.getInstance().displayImage(getContext(), imageView, model.url, params, null);
            String mark = null;
            if (model.isVideo && !StringUtils.isEmpty(model.videoTime)) {
                mark = model.videoTime;
            } else if (i == count - 1 && model.imageCount > count) {
                mark = model.imageCount + "图";
            }
            if (mark != null) {
                TextView label = new TextView(getContext());
                label.setText(mark);
                label.setTextColor(Color.WHITE);
                label.setTextSize(10);
                label.setBackgroundColor(0x80000000);
                label.setPadding(spacing, 0, spacing, 0);
                cell.addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.RIGHT | Gravity.BOTTOM));
            }
            cell.setClickable(model.clickable);
            addView(cell);
        }
    }

    public void displayImages(List<DisplayImageModel> models, int imageWidth, int imageHeight, int maxCount,
                              ImageLoadParams params) {
        setImages(models, imageWidth, imageHeight, maxCount, params);
    }

    public void showImages(List<DisplayImageModel> models, int imageWidth, int imageHeight, int maxCount,
                           ImageLoadParams params) {
        setImages(models, imageWidth, imageHeight, maxCount, params);
    }

    /** 第 index 张图，没有时为 null */
    public View getImageAt(int index) {
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }
}

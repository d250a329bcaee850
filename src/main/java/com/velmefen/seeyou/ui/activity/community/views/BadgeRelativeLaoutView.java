/*
 * Shows one image in a RelativeLayout with an optional text badge in the bottom-right corner and a
 * centred video icon. Every constructor builds the three children in code through initViews.
 * displayImage and setData both reach setDataWithVideoIcon, which loads the image and then uses
 * the DisplayImageModel to choose the overlay: a duration badge for video items or an "N图" count
 * for multi-image items.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 网格显示图片控件
 *
 */

public class BadgeRelativeLaoutView extends RelativeLayout {




    /**
     * The newsType value that allows the image-count badge.
     */
    public static final int TYPE_IMAGE_COUNT = 3;
    /**
     * The newsType value that, together with a non-empty videoTime, shows the duration badge.
     */
    public static final int TYPE_VIDEO_LABEL = 4;

    private LoaderImageView imageView;
    private TextView badgeText;
    private ImageView videoIcon;
    public FrameLayout container;
    /**
     * Context kept from construction and passed to the image loader on every load.
     */
    private Context context;

    public BadgeRelativeLaoutView(Context context) {
        super(context);
        initViews(context);
    }

    public BadgeRelativeLaoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BadgeRelativeLaoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutParams params;
        // 5dp in pixels, shared by the badge margins and the badge's horizontal padding.
        final int margin = DeviceUtils.dip2px(context, 5);

        this.context = context;

        // 图片
        imageView = new LoaderImageView(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        // 标识
        badgeText = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setTextSize(10.0f);
        badgeText.setTextColor(context.getResources().getColor(R.color.white_a));
        badgeText.setPadding(margin, 0, margin, DeviceUtils.dip2px(context, 1));
        badgeText.setLayoutParams(params);

        // 视频图标
        videoIcon = new ImageView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        videoIcon.setLayoutParams(params);
        videoIcon.setBackgroundResource(R.drawable.apk_video_selector);
        // Hidden until a video model asks for it.
        videoIcon.setVisibility(View.GONE);

        // Add order sets drawing order: the image at the bottom, then the badge, then the video
        // icon on top.
        addView(imageView);
        addView(badgeText);
        addView(videoIcon);
    }

    /**
     * 同 {@link #setData(String, ImageLoadParams, MultiImageView.DisplayImageModel)}
     */
    public void displayImage(String path, ImageLoadParams options, MultiImageView.DisplayImageModel model) {
        setData(path, options, model);
    }

    public void setData(String path, ImageLoadParams options, MultiImageView.DisplayImageModel model) {
        setDataWithVideoIcon(path, options, model, true);
    }

    public void setDataWithVideoIcon(String path, ImageLoadParams options, MultiImageView.DisplayImageModel model, boolean needShowVideoIcon) {
        // The path is URL-encoded as UTF-8 before loading, and no load listener is passed.
        ImageLoader.getInstance().displayImage(context, imageView, URLEncoderUtils.encode(path, "UTF-8"), options, null);

        // Both overlays are reset first, so a reused view never keeps the previous item's badge or
        // icon.
        badgeText.setVisibility(GONE);
        videoIcon.setVisibility(GONE);
        // Overlays apply only to news items or models with a non-zero newsType. A null model shows
        // just the image.
        if (model != null && (model.isNews || model.newsType != 0)) {
            // 该条图片为视频
            if (!StringUtils.isNull(model.videoTime) && model.newsType == TYPE_VIDEO_LABEL) {
                badgeText.setText(model.videoTime);
                // For collected items, the video glyph moves into the badge as a left drawable and
                // the centred icon stays hidden.
                if (model.fromCollect) {// 图集
                    videoIcon.setVisibility(GONE);
                    badgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_ic_feeds_video, 0, 0, 0);
                } else {
                    badgeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Only non-collected video items honour needShowVideoIcon. setData always
                    // passes true.
                    if (needShowVideoIcon) {
                        videoIcon.setVisibility(VISIBLE);
                    } else {
                        videoIcon.setVisibility(GONE);
                    }
                }
                badgeText.setCompoundDrawablePadding(2);
                badgeText.setVisibility(VISIBLE);
                badgeText.setBackgroundResource(R.drawable.btn_black_transparent_normal);
            }
            // 多张图片 x图
            else if (model.imageCount > 0) {
                badgeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (model.newsType == TYPE_IMAGE_COUNT) {
                    badgeText.setText(model.imageCount + "图");
                    badgeText.setBackgroundResource(R.drawable.btn_black_transparent_normal);
                    badgeText.setVisibility(VISIBLE);
                }
            }
        }
    }

}

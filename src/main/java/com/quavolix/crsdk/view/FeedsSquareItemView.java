/*
 * Builds one feed item for an image ad, with a large image, a small image area and a grid for
 * several images. The constructor inflates the given layout into this view and caches its children
 * in public fields. setData sets the side of the promotion label and the size of the small image
 * area, then hands the view to the CRDataModel to fill. mSmallImageWidth and mSmallImageHeight
 * become that area's layout size in pixels.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FeedsSquareItemView extends LinearLayout {

    public LoaderImageView ivAvatar;// 左侧 icon
    public View rlContainer, top_divider, top_space_divider, v_space_divider;
    // 右侧内容，用于更新夜间模式
    public View llContent, llAvatarBottom, v_divider;
    public ImageView ivClose;
    public TextView tvName, tvContent, tvTuiguang;
    public LinearLayout llContentContainer; // 内容容器
    public LoaderImageView ivImage;  // 大图
    public LinearLayout llIvImage, llImageSmall;
    public LoaderImageView ivImageSmall; // 小图

    public MeasureGridView measureGridView; // 广告三张图的 gridview

    public FeedsSquareItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, int layoutId) {
        // With attachToRoot true the layout's children are added to this item and the returned
        // view is this item, so the lookups below search it.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);

        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        v_space_divider = view.findViewById(R.id.bottom_space_divider);
        top_space_divider = view.findViewById(R.id.top_space_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        llAvatarBottom = view.findViewById(R.id.ll_avatar_bottom);

        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        llIvImage = (LinearLayout) view.findViewById(R.id.ll_iv_image);
        measureGridView = (MeasureGridView) view.findViewById(R.id.gvImage);
        llImageSmall = (LinearLayout) view.findViewById(R.id.ll_image_small);
        ivImageSmall = (LoaderImageView) view.findViewById(R.id.iv_image_small);
    }

    /**
     * The label gravity and the small image size are applied before the data model runs, so its
     * handle call sees the area already sized. The label goes right for a video tab or when
     * isTuiguangLeft is false, and left otherwise.
     */
    public void setData(Params params) {
        // 视频tab 或 非靠左推广位时，推广标签靠右
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            tvTuiguang.setGravity(Gravity.RIGHT);
        } else {
            tvTuiguang.setGravity(Gravity.LEFT);
        }
        // . 设置小图区域的尺寸
        ViewGroup.LayoutParams layoutParams = llImageSmall.getLayoutParams();
        // LayoutParams sizes are pixels, with negative values reserved for MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2); a Params left at 0 gives the area no size.
        layoutParams.width = params.mSmallImageWidth;
        layoutParams.height = params.mSmallImageHeight;
        // Setting the params again requests a new layout pass, which makes the new size take
        // effect.
        llImageSmall.setLayoutParams(layoutParams);
        params.data.handleFeedsSquareItemView(getContext(), params.feedsAdapter, params.crRequestConfig,
                this, params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener,
                params.imageWidth, params.iconWH);
    }

    /**
     * Argument holder for setData; unlike the rect video item it carries no ImageSize, range or
     * margin, only the image widths and the icon size.
     */
    public static class Params {
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public int imageWidth, iconWH, mSmallImageWidth, mSmallImageHeight;
    }
}

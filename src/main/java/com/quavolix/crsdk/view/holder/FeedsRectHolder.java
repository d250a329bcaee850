package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.AdSponsorBottomTitleView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 信息流图文广告条目（ad_feeds_rect_item）的控件
 */
public class FeedsRectHolder {
    public View rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvSubContent;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public LinearLayout llContentContainer;
    public LoaderImageView ivImage;
    public LinearLayout llIvImage;
    public MeasureGridView measureGridView;
    public LinearLayout llImageSmall;
    public LoaderImageView ivImageSmall;
    public AdSponsorBottomTitleView llAvatarBottom;
    public View v_divider;
    public View top_divider;
    public View v_space_divider;
    public View top_space_divider;
    public final CRRequestConfig crRequestConfig;
    public final int width;
    public final int height;

    /**
     * @param view   条目或其中的 rl_ad_container
     * @param width  小图宽度（或标题区额外宽度），由绑定方使用
     * @param height 小图高度（或条目参考高度），由绑定方使用
     */
    public FeedsRectHolder(View view, CRRequestConfig crRequestConfig, int width, int height) {
        this.crRequestConfig = crRequestConfig;
        this.width = width;
        this.height = height;
        View container = view.findViewById(R.id.rl_ad_container);
        rlContainer = container != null ? container : view;
        llAvatarBottom = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        v_space_divider = view.findViewById(R.id.bottom_space_divider);
        top_space_divider = view.findViewById(R.id.top_space_divider);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvSubContent = (TextView) view.findViewById(R.id.tv_subcontent);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang_right);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        llIvImage = (LinearLayout) view.findViewById(R.id.ll_iv_image);
        measureGridView = (MeasureGridView) view.findViewById(R.id.gvImage);
        llImageSmall = (LinearLayout) view.findViewById(R.id.ll_image_small);
        ivImageSmall = (LoaderImageView) view.findViewById(R.id.iv_image_small);
    }

    /**
     * 底部分割线的可见性
     */
    public void setBottomDivider(int visibility) {
        if (v_divider != null) {
            v_divider.setVisibility(visibility);
        }
    }
}

package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.PregnancyBottomView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 孕期首页无赞助商头部的广告条目（ad_feeds_no_sponsor_new_item）的控件：
 * 纯文字/小图（llContentOne）与大图（rlContentTwo）两种内容区
 */
public class FeedsNoSponsorHolder {
    public View rlContainer;
    public View llContentOne;
    public View rlContentTwo;
    public View llSubContent;
    public View llImageTuiguang;
    public TextView tvContent;
    public TextView tvSubTitle;
    public TextView tvImgContent;
    public TextView tvImageTuiguang;
    public LoaderImageView ivIcon;
    public LoaderImageView ivImage;
    public ImageView ivCloseImage;
    public PregnancyBottomView mBottomView;
    public View top_divider;
    public View top_divider_new;
    public View bottom_divider;
    public View bottom_divider_new;
    public final CRRequestConfig crRequestConfig;

    public FeedsNoSponsorHolder(View view, CRRequestConfig crRequestConfig) {
        this.crRequestConfig = crRequestConfig;
        View container = view.findViewById(R.id.rl_ad_container);
        rlContainer = container != null ? container : view;
        llContentOne = view.findViewById(R.id.ll_content_one);
        rlContentTwo = view.findViewById(R.id.rl_content_two);
        llSubContent = view.findViewById(R.id.ll_sub_content);
        llImageTuiguang = view.findViewById(R.id.ll_image_tuiguang);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        tvImgContent = (TextView) view.findViewById(R.id.tv_img_content);
        tvImageTuiguang = (TextView) view.findViewById(R.id.tv_image_tuiguang);
        ivIcon = (LoaderImageView) view.findViewById(R.id.iv_icon);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        ivCloseImage = (ImageView) view.findViewById(R.id.iv_close_image);
        mBottomView = (PregnancyBottomView) view.findViewById(R.id.ll_avatar_bottom);
        top_divider = view.findViewById(R.id.top_divider);
        top_divider_new = view.findViewById(R.id.top_divider_new);
        bottom_divider = view.findViewById(R.id.divider);
        bottom_divider_new = view.findViewById(R.id.bottom_divider_new);
    }
}

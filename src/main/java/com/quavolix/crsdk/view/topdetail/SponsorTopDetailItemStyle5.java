package com.quavolix.crsdk.view.topdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.base.AdBaseItemView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 话题详情中的小图广告条目（样式 5：文字在左，图片在右）
 */
public class SponsorTopDetailItemStyle5 extends AdBaseItemView {
    public View llContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvDes;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public LoaderImageView ivImage;
    public View v_divider;
    public View top_divider;

    public SponsorTopDetailItemStyle5(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        llContainer = findView(R.id.rl_ad_container);
        ivAvatar = findView(R.id.iv_avatar);
        tvName = findView(R.id.tv_name);
        tvContent = findView(R.id.tv_content);
        tvDes = findView(R.id.tv_des);
        tvTuiguang = findView(R.id.tv_tuiguang);
        ivClose = findView(R.id.iv_title_close);
        ivImage = findView(R.id.iv_image);
        v_divider = findView(R.id.divider);
        top_divider = findView(R.id.top_divider);
    }

    /**
     * 底部分割线在不是最后一条时显示，顶部分割线在上一条是原列表的最后一条时显示
     */
    @Override
    public void initData(Params params) {
        super.initData(params);
        params.data.handleSponsorTopDetailStyle5ItemView(getContext(), params.crRequestConfig, this,
                params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth,
                !params.feedsAdapter.currentIsLast(params.position),
                params.feedsAdapter.upIsOrginalLastItem(params.position));
    }
}

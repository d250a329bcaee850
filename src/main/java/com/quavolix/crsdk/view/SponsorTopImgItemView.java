package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.framework.ui.views.MeasureGridView;

/**
 * 话题详情中的图片广告条目（大图或多图）
 */
public class SponsorTopImgItemView extends LinearLayout {
    public View llContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public View v_divider;
    public View top_divider;
    public LoaderImageView ivImage;
    public MeasureGridView measureGridView;

    public SponsorTopImgItemView(Context context, int layoutId) {
        super(context);
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        llContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        measureGridView = (MeasureGridView) view.findViewById(R.id.gvImage);
    }

    /**
     * 底部分割线在不是最后一条时显示，顶部分割线在上一条是原列表的最后一条时显示
     */
    public void setData(Params params) {
        params.data.handleSponsorTopImgItemView(getContext(), params.crRequestConfig, this,
                params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener,
                params.imageWidth,
                !params.feedsAdapter.currentIsLast(params.position),
                params.feedsAdapter.upIsOrginalLastItem(params.position));
    }

    public static class Params {
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
        public int imageWidth;
        public int position;
    }
}

package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 资讯详情推荐列表中的广告条目（ad_feeds_news_recommend_item）的控件，图片按给定宽高显示
 */
public class FeedsRecommendHolder {
    public View llContainer;
    public LoaderImageView ivImage;
    public TextView tvTitle;
    public TextView tvName;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public View ivDownLoad;
    public View top_divider;
    public View v_divider;
    public final CRRequestConfig crRequestConfig;

    public FeedsRecommendHolder(View view, CRRequestConfig crRequestConfig, int imageWidth, int imageHeight) {
        this.crRequestConfig = crRequestConfig;
        View container = view.findViewById(R.id.rl_ad_container);
        llContainer = container != null ? container : view;
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang_right);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        ivDownLoad = view.findViewById(R.id.iv_download);
        top_divider = view.findViewById(R.id.top_divider);
        v_divider = view.findViewById(R.id.divider);
        if (ivImage != null && imageWidth > 0 && imageHeight > 0) {
            android.view.ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
            if (lp != null) {
                lp.width = imageWidth;
                lp.height = imageHeight;
                ivImage.setLayoutParams(lp);
            }
        }
    }
}

/*
 * Inflates a layout chosen by the caller into itself and exposes its children as public fields for
 * a feed item with a picture on the right. No binding is done here. setData hands this view, the
 * adapter, the request config and its click listener to CRDataModel.handleRightPicTextItemView. It
 * also passes two flags computed from the adapter for the item's position.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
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

/**
 * 右侧图片的信息流item
 */
public class RightPicTextItemView extends LinearLayout {
    //关闭事件
    public ImageView ivClose;
    /**
     * 图片
     */
    public LoaderImageView ivImage;
    /**
     * 标题
     */
    public TextView tvTitle;
    /**
     * 内容
     */
    public LinearLayout llContainer;
    public TextView tvName;
    public TextView tvTuiguang;
    public View v_divider;
    public View top_divider;
    public LinearLayout llAvatarBottom;
    private LoaderImageView ivAvatar;

    /**
     * The layoutId must include tv_tuiguang and iv_avatar, because initView calls methods on both;
     * other ids may be absent and leave their fields null.
     */
    public RightPicTextItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    private void initView(Context context, int layoutId) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        llContainer = (LinearLayout) view.findViewById(R.id.rl_ad_container);
        llAvatarBottom = (LinearLayout) view.findViewById(R.id.ll_avatar_bottom);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        tvTuiguang.setGravity(Gravity.LEFT);
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        ivAvatar.setVisibility(GONE);//样式中忽略头像
    }

    /**
     * data, feedsAdapter and crRequestConfig are all dereferenced, so each must be set. The eighth
     * argument is true when currentIsLast reports that position is not the adapter's last.
     */
    public void setData(Params params) {
        params.data.handleRightPicTextItemView(getContext(),
                params.feedsAdapter,
                params.crRequestConfig,
                this,
                params.crRequestConfig.getOnCRClickListener(),
                params.onCRRemoveListener,
                params.radius,
                !params.feedsAdapter.currentIsLast(params.position),
                params.feedsAdapter.upIsOrginalLastItem(params.position));
    }

    /**
     * Plain holder filled by the caller before setData; radius is passed through unchanged and
     * position is used only for the two adapter queries.
     */
    public static class Params {
        public CRDataModel data;
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
        public FeedsAdapter feedsAdapter;
        public int radius;
        public int position;
    }

}

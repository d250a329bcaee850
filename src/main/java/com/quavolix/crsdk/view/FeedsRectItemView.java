/*
 * Holds the child views of one rectangular feed ad item and binds them through the item's data
 * model. It can inflate a layout into itself, or only look up the children of a view that is
 * already inflated. In both cases the public fields are the lookup results, and any id missing
 * from that layout leaves its field null. setData sizes the small-image box, lets
 * CRDataModel.handleFeedsRectItemView fill the fields from a Params bundle, and then sets the
 * sponsor bar's ad-tag side and data.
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

public class FeedsRectItemView extends LinearLayout {
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvSubContent;
    public TextView tvTuiguang;
    public ImageView ivClose;
    //普通item
    public LinearLayout llContentContainer;
    public View llContent;

    public LoaderImageView ivImage;//大图
    public LinearLayout llIvImage;
    public MeasureGridView measureGridView;//多图

    public LinearLayout llImageSmall;
    public LoaderImageView ivImageSmall;

    public View v_divider;
    public View top_divider;
    public View v_space_divider;
    public View top_space_divider;
    public View rlContainer;


    public AdSponsorBottomTitleView mAvatarBottom;


    public FeedsRectItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    /**
     * Here the children are looked up in the given view, and this constructor does not add that
     * view to this layout.
     */
    public FeedsRectItemView(Context context, View view) {
        super(context);
        initView(view);
    }

    private void initView(Context context, int layoutId) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        initView(view);
    }

    private void initView(View view) {
        mAvatarBottom = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        v_divider = view.findViewById(R.id.divider);
        top_divider =  view.findViewById(R.id.top_divider);
        v_space_divider =  view.findViewById(R.id.bottom_space_divider);
        top_space_divider =  view.findViewById(R.id.top_space_divider);
        rlContainer =  view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvSubContent = (TextView) view.findViewById(R.id.tv_subcontent);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang_right);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
        llIvImage = (LinearLayout) view.findViewById(R.id.ll_iv_image);
        measureGridView = (MeasureGridView) view.findViewById(R.id.gvImage);
        llImageSmall = (LinearLayout) view.findViewById(R.id.ll_image_small);
        ivImageSmall = (LoaderImageView)view.findViewById(R.id.iv_image_small);
    }


    public void setData(Params params) {
        // The small image box is resized before the data model binds the view. This relies on
        // ll_image_small being present in the layout.
        ViewGroup.LayoutParams pa = llImageSmall.getLayoutParams();
        pa.width = params.mSmallImageWidth;
        pa.height = params.mSmallImageHeight;
        llImageSmall.setLayoutParams(pa);
        // All other binding is handed to the data model, which receives this view and works
        // through its public fields. The click listener comes from the request config, so
        // crRequestConfig has to be non-null.
        params.data.handleFeedsRectItemView(getContext(), params.feedsAdapter, params
                .crRequestConfig, this, params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth, params.mSmallImageWidth,
                params.mSmallImageHeight, params.iconWH, params.showSubContent, params.mReportShow);
        // The ad tag goes on the left only when the config asks for it and the item is not in the
        // video tab; in the video tab it always goes on the right.
        if (!params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft()) {
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        }
        // The sponsor bar is filled last, with the item's CR model and the same icon size.
        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);
    }


    /**
     * Plain holder for the arguments of setData. data and crRequestConfig are dereferenced there,
     * so both have to be set.
     */
    public static class Params {
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
        public int imageWidth;
        public int iconWH;
        public int mSmallImageWidth;
        public int mSmallImageHeight;
        /**
         * Unless the caller changes them, the sub content is off and the show report is on.
         */
        public boolean showSubContent = false;
        public boolean mReportShow = true;
    }
}

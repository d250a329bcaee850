/*
 * Builds one feed item with a single large image. The constructor inflates the given layout into
 * this view and caches its children. setData passes the view, the listeners and two list-position
 * flags from the FeedsAdapter to the CRDataModel, then sets up the sponsor row under the avatar.
 * The view also holds a height that callers record through setViewHeight; it never measures that
 * height itself.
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

public class FeedsVTItemView extends LinearLayout {
    public View rlContainer; // 外侧背景
    public LoaderImageView ivAvatar;// 左侧 icon
    public View v_divider, top_divider;
    // 右侧内容，用于更新夜间模式
    public View llContent;
    public ImageView ivClose;
    public TextView tvName, tvContent, tvTuiguang;
    public LoaderImageView ivImage;  // 大图
    public LinearLayout llContentContainer; // 内容容器
    /**
     * Reads 0 until setViewHeight is called; nothing in this class updates it on layout.
     */
    private int mViewHeight;    // 该view的高度


    public AdSponsorBottomTitleView mAvatarBottom; // 头像下方，广告 & title

    public FeedsVTItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, int layoutId) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        v_divider = view.findViewById(R.id.divider);
        mAvatarBottom = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        top_divider = view.findViewById(R.id.top_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvTuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        ivImage = (LoaderImageView) view.findViewById(R.id.iv_image);
    }

    /**
     * Both flags come from the adapter for params.position: the first is true when that position
     * is not the last item, and the second is whatever upIsOrginalLastItem reports for it. Here
     * the ad-tag side is set before initData, the reverse of the order in the rect video item.
     */
    public void setData(Params params) {
        params.data.handleFeedsVTItemView(getContext(), params.crRequestConfig, this,
                params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener,
                params.imageWidth, params.iconWH, !params.feedsAdapter.currentIsLast(params.position)
                ,params.feedsAdapter.upIsOrginalLastItem(params.position));

        // 视频tab 或 非靠左推广位时，广告标签靠右
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        }
        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);// .设置presenter初始
    }

    public static class Params {
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public int imageWidth;
        public int iconWH;
        /**
         * Adapter position of this item; feedsAdapter must be set as well, since setData queries
         * it with this value.
         */
        public int position;
    }

    /**
     * 记录该 view 的高度
     * @param measuredHeight
     */
    public void setViewHeight(int measuredHeight) {
        // Only stores the value; the caller decides when it was measured.
        mViewHeight = measuredHeight;
    }

    public int getViewHeight() {
        return mViewHeight;
    }
}

/*
 * Builds one feed item that shows a video ad: the constructor inflates the given layout into this
 * LinearLayout and caches its child views in public fields. setData then hands the whole view to
 * the CRDataModel, which fills those fields, and after that prepares the sponsor row under the
 * avatar. Callers fill a Params object first. setData reads its fields directly, so a null Params,
 * data or crRequestConfig fails there.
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
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;

public class FeedsRectVideoItemView extends LinearLayout {

    public LinearLayout llContentContainer;
    public View rlContainer; // 外侧背景
    public LoaderImageView ivAvatar; // 左侧 icon
    public View v_divider, top_divider, v_space_divider, top_space_divider;
    // 右侧内容，用于更新夜间模式
    public View llContent;
    public ImageView ivClose;
    public TextView tvName, tvContent, tvTuiguang;
    public JCAdVideoView mJCAdVideoView;
    public AdSponsorBottomTitleView mAvatarBottom; // 头像下方，广告 & title

    public FeedsRectVideoItemView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, int layoutId) {
        // The layout is inflated with this as root and attachToRoot true, so the returned view is
        // this item and each lookup below searches it; an id absent from the layout leaves its
        // field null.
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
        mAvatarBottom = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        // . 视频相关
        mJCAdVideoView = (JCAdVideoView) view.findViewById(R.id.v_videocontainder);
    }

    /**
     * The data model binds content first, using the click listener taken from crRequestConfig.
     * Only after that does mAvatarBottom receive the CRModel, the icon size and the side of its ad
     * tag.
     */
    public void setData(Params params) {
        params.data.handleFeedsRectVideoItemView(getContext(), params.feedsAdapter, params.crRequestConfig,
                this, params.crRequestConfig.getOnCRClickListener(),
                params.onCRRemoveListener, params.imageSize, params.imageWidth, params.iconWH,
                params.rangStart, params.rangEnd, params.bottomMargin);// .设置具体参数
        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);// .设置presenter初始
        // 视频tab 或 非靠左推广位时，广告标签靠右
        if (params.crRequestConfig.isVideoTab() || !params.crRequestConfig.isTuiguangLeft()) {
            // The tag goes right whenever the request is a video tab, even if isTuiguangLeft is
            // true; it goes left only when it is not a video tab and isTuiguangLeft is true.
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        }
    }


    /**
     * Plain holder of the arguments that setData forwards; nothing is checked, so int fields left
     * unset arrive as 0.
     */
    public static class Params {
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public OnCRRemoveListener onCRRemoveListener;
        public ImageSize imageSize;
        public int imageWidth, iconWH, bottomMargin, rangStart, rangEnd;
    }
}

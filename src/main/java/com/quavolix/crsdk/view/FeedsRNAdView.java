/*
 * Hosts a React Native ad view inside a feed row, together with divider views, a title and a
 * sponsor bottom bar. The constructor chooses the layout by app id and sets the RN view's margin
 * offset and the paddings from the wideDivider flag. setData hides every divider, the title and
 * the bottom bar, and then passes the model to the RN view. The getters expose these child views
 * so that callers can show and fill them after setData.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.common.AppId;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FeedsRNAdView extends LinearLayout {

    private RNAdView mRNAdView;

    /**
     * These dividers are public and are also returned by the getters; setData hides all four on
     * each bind.
     */
    public View mNarrowTopDivider;
    public View mWideTopDivider;
    public View mNarrowBottomDivider;
    public View mWideBottomDivider;
    private TextView mTvTitle;

    /**
     * The bottom bar contains the avatar, name, tuiguang text and close icon, which are all looked
     * up inside it.
     */
    private AdSponsorBottomTitleView mBottomView;
    private LoaderImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTuiguang;
    private ImageView mIvClose;

    public FeedsRNAdView(Context context, boolean wideDivider) {
        super(context);
        initView(context, wideDivider);
    }

    private void initView(Context context, boolean wideDivider) {
        // App ids of 1 or lower get ad_feeds_rn_item; any higher id gets ad_feeds_rn_item_old.
        int layoutId = AppId.getAppId() <= 1 ? R.layout.ad_feeds_rn_item : R.layout.ad_feeds_rn_item_old;
        View view = ViewFactory.from(context).getLayoutInflater().inflate(layoutId, this, true);
        mRNAdView = (RNAdView) view.findViewById(R.id.rn);
        mNarrowTopDivider = view.findViewById(R.id.narrow_top_divider);
        mWideTopDivider = view.findViewById(R.id.wide_top_divider);
        mNarrowBottomDivider = view.findViewById(R.id.narrow_bottom_divider);
        mWideBottomDivider = view.findViewById(R.id.wide_bottom_divider);
        // This lookup starts from this view rather than from view; because the layout is inflated
        // into this, both find the same child.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBottomView = (AdSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        // The bar's children are looked up inside mBottomView, so this call has to come after
        // mBottomView is assigned.
        initBottomView();

        // A wide divider sets the RN margin offset to 0, removes the container's side padding
        // while keeping top and bottom, and gives the bottom bar space_m side padding. The narrow
        // case instead sets the offset to space_m.
        if (wideDivider) {
            mRNAdView.setMarginOffset(0);
            View container = findViewById(R.id.container);
            container.setPadding(0, container.getPaddingTop(), 0, container.getPaddingBottom());
            int padding = getResources().getDimensionPixelSize(R.dimen.space_m);
            mBottomView.setPadding(padding, mBottomView.getPaddingTop(), padding, mBottomView.getPaddingBottom());
        } else {
            mRNAdView.setMarginOffset(getResources().getDimensionPixelSize(R.dimen.space_m));
        }
    }

    private void initBottomView() {
        mIvAvatar = (LoaderImageView) mBottomView.findViewById(R.id.iv_avatar);
        mTvName = (TextView) mBottomView.findViewById(R.id.tv_name);
        mTvTuiguang = (TextView) mBottomView.findViewById(R.id.tv_tuiguang);
        mIvClose = (ImageView) mBottomView.findViewById(R.id.iv_title_close);
    }

    public void setData(CRModel crModel, boolean rnLazyLoad, OnRNShowListener onRNShowListener) {
        // 隐藏所有分割线、标题、BottomView
        mNarrowTopDivider.setVisibility(GONE);
        mWideTopDivider.setVisibility(GONE);
        mNarrowBottomDivider.setVisibility(GONE);
        mWideBottomDivider.setVisibility(GONE);
        mTvTitle.setVisibility(GONE);
        mBottomView.setVisibility(GONE);

        // Lazy loading is switched on before the model is passed over, so it is already set when
        // RNAdView receives the data.
        if (rnLazyLoad) {
            mRNAdView.setLazyLoad();
        }
        mRNAdView.setData(crModel, onRNShowListener);
    }

    public View getNarrowTopDivider() {
        return mNarrowTopDivider;
    }

    public View getWideTopDivider() {
        return mWideTopDivider;
    }

    public View getNarrowBottomDivider() {
        return mNarrowBottomDivider;
    }

    public View getWideBottomDivider() {
        return mWideBottomDivider;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public View getBottomView() {
        return mBottomView;
    }

    public LoaderImageView getAvatarView() {
        return mIvAvatar;
    }

    public TextView getNameView() {
        return mTvName;
    }

    public TextView getTuiguangView() {
        return mTvTuiguang;
    }

    public ImageView getCloseView() {
        return mIvClose;
    }

    public ReactView getReactView(){
        return mRNAdView.getReactView();
    }
}

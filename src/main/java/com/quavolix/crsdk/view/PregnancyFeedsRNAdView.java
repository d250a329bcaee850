/*
 * Wraps a RN ad view with four optional dividers and a PregnancyBottomView in one feed item.
 * initView inflates the layout into this LinearLayout and gives the RN view a margin offset of the
 * space_m dimension. setData() hides every divider and every part of the bottom bar, then passes
 * the model and listener to the RN view. The getters expose the dividers and the bottom-bar views
 * so callers can turn back on the ones they need after setData.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;

public class PregnancyFeedsRNAdView extends LinearLayout {

    public View mNarrowTopDivider;
    public View mWideTopDivider;
    public View mNarrowBottomDivider;
    public View mWideBottomDivider;
    private RNAdView mRNAdView;
    public PregnancyBottomView mBottomView;

    public PregnancyFeedsRNAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_pregnancy_feeds_rn_item_old, this, true);
        mNarrowTopDivider = view.findViewById(R.id.narrow_top_divider);
        mWideTopDivider = view.findViewById(R.id.wide_top_divider);
        mNarrowBottomDivider = view.findViewById(R.id.narrow_bottom_divider);
        mWideBottomDivider = view.findViewById(R.id.wide_bottom_divider);
        mRNAdView = (RNAdView) view.findViewById(R.id.rn);
        // The offset is a pixel size read from the space_m dimension resource.
        mRNAdView.setMarginOffset(getResources().getDimensionPixelSize(R.dimen.space_m));
        mBottomView = (PregnancyBottomView) view.findViewById(R.id.bv);
    }

    public void setData(CRModel model, boolean lazyload, OnRNShowListener listener, boolean lgnoreLawMargin) {
        // All dividers are reset to GONE on each call, so callers must show the right ones
        // afterwards through the getters.
        mNarrowTopDivider.setVisibility(View.GONE);
        mWideTopDivider.setVisibility(View.GONE);
        mNarrowBottomDivider.setVisibility(View.GONE);
        mWideBottomDivider.setVisibility(View.GONE);
        mBottomView.getTvTitle().setVisibility(View.GONE); // 标题栏固定隐藏
        mBottomView.getTvTag().setVisibility(View.GONE); // 隐藏 tag 内容
        mBottomView.getIvClose().setVisibility(View.GONE); // 不显示关闭按钮
        // Lazy loading is switched on before setData so the RN view has it when the data arrives.
        // Passing false does not turn off a lazy load set by an earlier call.
        if (lazyload) {
            mRNAdView.setLazyLoad();
        }
        mRNAdView.setData(model, listener);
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
        return mBottomView.getTvTitle();
    }

    public TextView getTuiguangView() {
        return mBottomView.getTvTag();
    }

    public ImageView getCloseView() {
        // The close view from the bottom bar is cast to ImageView; the cast throws if the layout
        // uses another view type.
        return (ImageView) mBottomView.getIvClose();
    }
    public void setPaddingZero() {
        mBottomView.setPaddingZero();
    }
}

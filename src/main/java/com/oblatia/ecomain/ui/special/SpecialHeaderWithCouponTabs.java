/*
 * Adds a tab strip, a horizontal coupon list and a remind text to the special-sale header, and
 * fills the coupon list from a CouponTabModel. initViews inflates the block and inserts it before
 * the timer container when the header holds one, otherwise at the end. bindCouponTabs depends on
 * those views: while they are still null it changes nothing. The exposure listener held here is
 * handed to each new HeaderCouponAdapter, so it must be set before binding. The goods and tab
 * callbacks from the base view do nothing here.
 */
package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.sdk.core.StringUtils;

import java.util.LinkedList;

/**
 * 带优惠券的头部:tab/优惠券列表
 */

public class SpecialHeaderWithCouponTabs extends SpecialHeaderBaseView {
    private TabLayout tabLayout;
    private RecyclerView couponRecyclerView;
    /**
     * Read only when bindCouponTabs builds an adapter, so a listener set afterwards does not reach
     * an adapter already in place.
     */
    private OnExposureRecordListener exposureListener;
    private TextView remindTextView;

    public SpecialHeaderWithCouponTabs(@NonNull EcoBaseFragment fragment, boolean timerShowing) {
        super(fragment, timerShowing);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Without the root layout nothing is inflated, so tabLayout and the coupon views stay null
        // and later binding has no effect.
        if (rootLayout == null) {
            return;
        }
        // indexOfChild gives -1 when the timer container is absent or not a direct child of
        // headerContainer, and the block then goes at the end. With the timer at index 2 the block
        // is inserted at 2 and the timer moves to 3, so the coupons sit above it.
        int index = headerContainer.indexOfChild(rootLayout.findViewById(R.id.layout_special_timer_container));
        if (index < 0) {
            index = headerContainer.getChildCount();
        }
        // No parent is passed, so the XML root's layout attributes are not applied; addView then
        // gives the block the container's default layout params.
        View tabCoupon = ViewUtil.getInflater(activity).inflate(R.layout.tablayout_special_coupons, null, false);
        tabLayout = (TabLayout) tabCoupon.findViewById(R.id.special_goods_tablayout);
        couponRecyclerView = (RecyclerView) tabCoupon.findViewById(R.id.recycler_view_header_coupons);
        remindTextView = (TextView) tabCoupon.findViewById(R.id.tv_header_coupon_remind);
        headerContainer.addView(tabCoupon, index);
    }

    /**
     * Null until initViews has run with a root layout.
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * A null model or an empty coupon_list hides both the coupon list and the remind text and
     * leaves the adapter as it was. Otherwise, once initViews has created the views, a new
     * horizontal layout manager and adapter replace any earlier ones on each call.
     */
    public void bindCouponTabs(CouponTabModel couponTabModel) {
        if (couponTabModel == null) {
            setCouponVisible(false);
            return;
        }

        LinkedList<CouponTabModel.Coupon> list = couponTabModel.coupon_list;
        if (list == null || list.size() <= 0) {
            setCouponVisible(false);
            return;
        }

        // Reached only with a non-empty list; if initViews never created the views there is
        // nothing to fill.
        if (couponRecyclerView == null || remindTextView == null) {
            return;
        }
        setCouponVisible(true);
        // The remind text was just made visible; with no bottom_title it is hidden again while the
        // coupon list stays shown.
        if (!StringUtils.isNull(couponTabModel.bottom_title)) {
            remindTextView.setText(couponTabModel.bottom_title);
        } else {
            remindTextView.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        couponRecyclerView.setLayoutManager(layoutManager);
        HeaderCouponAdapter adapter = new HeaderCouponAdapter(activity, list);
        adapter.setExposureListener(getExposureListener());
        // brandAreaId is inherited from the base view and goes to the adapter together with this
        // model's coupon category id.
        adapter.setCouponArgs(brandAreaId, couponTabModel.coupon_category_id);
        couponRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows or hides the list and the remind text together; each view is null-checked, so this can
     * be called before initViews.
     */
    private void setCouponVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        if (couponRecyclerView != null) {
            couponRecyclerView.setVisibility(vis);
        }
        if (remindTextView != null) {
            remindTextView.setVisibility(vis);
        }
    }

    @Override
    protected void onGoodsBound(SpecialGoodsModel goodsModel) {

    }

    @Override
    protected void onTabBound(SpecialTabModel tabModel) {

    }

    public OnExposureRecordListener getExposureListener() {
        return exposureListener;
    }

    public void setExposureListener(OnExposureRecordListener exposureListener) {
        this.exposureListener = exposureListener;
    }
}

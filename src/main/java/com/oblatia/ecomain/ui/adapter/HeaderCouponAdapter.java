/*
 * Binds a RecyclerView of coupon cards. Both bind entry points route to bindCouponHolder, which
 * runs the base bind, lets the HeaderCouponHolder fill itself and then records an exposure for
 * that position. The coupon group id and type set through setCouponArgs are handed to each holder
 * when it is created.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.HeaderCouponHolder;
import com.oblatia.ecomain.model.CouponTabModel;

import java.util.LinkedList;

/**
 * 优惠券的adapter
 */
public class HeaderCouponAdapter extends BaseRecyclerAdapter {
    private long couponGroupId;
    private long couponType;


    public HeaderCouponAdapter(Context context, LinkedList list) {
        super(context, list);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        HeaderCouponHolder couponHolder = (HeaderCouponHolder) holder;
        bindCouponHolder(couponHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderCouponHolder couponHolder = (HeaderCouponHolder) holder;
        bindCouponHolder(couponHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    /**
     * Call this before the RecyclerView creates holders. The values go into each holder's
     * constructor, so holders made earlier keep the old values, or 0 if this was never called.
     */
    public void setCouponArgs(long couponId, long couponType) {
        this.couponGroupId = couponId;
        this.couponType = couponType;
    }

    public HeaderCouponHolder createCouponHolder(ViewGroup parent, int type) {
        View view = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_header_special_coupon, parent, false);
        HeaderCouponHolder couponHolder = new HeaderCouponHolder(view, couponGroupId, couponType);
        couponHolder.setContext(getContext());
        return couponHolder;
    }

    public void bindCouponHolder(final HeaderCouponHolder couponHolder, int position) {
        super.onBindHolder(couponHolder, position);
        couponHolder.bind(HeaderCouponAdapter.this, position);
        // Runs on every bind, including the rebinding of a recycled holder.
        recordExposure(position);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        // Every item must be a CouponTabModel.Coupon for this cast. Only coupons with a non-empty
        // redirect_url are reported, under a 1-based position with their coupon_id attached, so
        // position 0 goes out as "1".
        CouponTabModel.Coupon coupon = (CouponTabModel.Coupon) getItem(position);
        if (coupon != null && !TextUtils.isEmpty(coupon.redirect_url)) {
            ExposureRecordDo erd = ExposureRecordDo.getDo("special_coupons", String.valueOf(position + 1));
            erd.coupons_id = String.valueOf(coupon.coupon_id);
            reportExposure(position, erd);
        }
    }
}

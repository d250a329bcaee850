package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTabModel;

/**
 * A coupon in the header of a special: its value, its condition and title; a tap opens the
 * coupon's redirect_url (where it is taken). The group id and type of the coupons are kept for
 * the page.
 */
public class HeaderCouponHolder extends BaseViewHolder {

    private final long couponGroupId;
    private final long couponType;
    private TextView priceView;
    private TextView conditionView;
    private TextView titleView;
    private CouponTabModel.Coupon coupon;

    public HeaderCouponHolder(View itemView, long couponGroupId, long couponType) {
        super(itemView);
        this.couponGroupId = couponGroupId;
        this.couponType = couponType;
    }

    @Override
    protected void initView(View view) {
        priceView = (TextView) view.findViewById(R.id.tv_header_coupon_price);
        conditionView = (TextView) view.findViewById(R.id.tv_header_coupon_condition);
        titleView = (TextView) view.findViewById(R.id.tv_header_coupon_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon != null && !TextUtils.isEmpty(coupon.redirect_url)) {
                    EcoUriHelper.openUri(getContext(), coupon.redirect_url);
                }
            }
        });
    }

    public long getCouponGroupId() {
        return couponGroupId;
    }

    public long getCouponType() {
        return couponType;
    }

    /** Shows the coupon at position of the adapter. */
    public void bind(BaseRecyclerAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        coupon = item instanceof CouponTabModel.Coupon ? (CouponTabModel.Coupon) item : null;
        if (coupon == null) {
            return;
        }
        priceView.setText(TextUtils.isEmpty(coupon.price) ? "" : "¥" + coupon.price);
        conditionView.setText(nonNullText(coupon.condition));
        titleView.setText(nonNullText(coupon.title));
    }
}

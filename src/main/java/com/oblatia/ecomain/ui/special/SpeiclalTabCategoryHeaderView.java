/*
 * Adds a horizontal coupon strip and an empty vertical separator layout to the special-page
 * header, then fills them from bound data. initViews inserts the coupon view just above the timer
 * container and the separator layout just above the bottom separator line. Either view is appended
 * at the end when its anchor is not a direct child of headerContainer. onGoodsBound shows the
 * first coupon tab's coupons only when the goods model hides tabs. onTabBound turns the tab list
 * into titles for a hosting SpecialTabCategoryMainFragment, and showCoupons relies on the views
 * that initViews created.
 */
package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 父类 {@link SpecialHeaderBaseView}
 */
public class SpeiclalTabCategoryHeaderView extends SpecialHeaderBaseView {

    public SpeiclalTabCategoryHeaderView(@NonNull EcoBaseFragment fragment,boolean showTimer) {
        super(fragment,showTimer);//页面顶部头

    }

    @Override
    protected void initViews() {
        // When rootLayout is null nothing is inserted, and the coupon and separator fields stay
        // null.
        if(rootLayout!=null){
            // indexOfChild is negative when the timer container is not a direct child of
            // headerContainer. Adding at the found index puts the coupons directly above the
            // timer.
            int index = this.headerContainer.indexOfChild(rootLayout.findViewById(R.id.layout_special_timer_container));//special_timer

            if(index < 0){
                index = this.headerContainer.getChildCount();
            }
            View view = ViewUtil.getLayoutInflater(activity).inflate(R.layout.layout_header_special_coupons_without_tab, null, false);
            this.headerCouponView = view;
            couponRecyclerView = (RecyclerView) view.findViewById(R.id.header_coupon_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            couponRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter starts with no data; showCoupons sets its arguments and list later.
            couponAdapter = new HeaderCouponAdapter(activity, null);
            couponRecyclerView.setAdapter(couponAdapter);

            this.headerContainer.addView(view, index);

            // Looked up after the coupon view was added, so the index already counts it. A
            // separator line at 3 moves to 4 once the coupons go in at 1, and the new layout lands
            // right above it.
            int segmentIndex = this.headerContainer.indexOfChild(rootLayout.findViewById(R.id.view_bottom_separator_line));

            if(segmentIndex < 0){
                segmentIndex = this.headerContainer.getChildCount();
            }
            // Nothing in this class adds children to this vertical layout; it is only kept in
            // separatorLayout.
            LinearLayout linearLayout = new LinearLayout(activity);
            separatorLayout = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(layoutParams);
            this.headerContainer.addView(linearLayout, segmentIndex);
        }

    }
    private View separatorLayout; // 分隔符
    private View headerCouponView; // 优惠券（无分类）
    private RecyclerView couponRecyclerView; // 优惠券(无分类)
    private HeaderCouponAdapter couponAdapter;


    @Override
    protected void initData() {
    }


    @Override
    protected void onGoodsBound(SpecialGoodsModel goodsModel) {
        // Acts only when the goods model hides tabs, and uses only the first coupon tab. A null or
        // empty first tab leaves the header as it is.
        if (goodsModel != null && goodsModel.is_hide_tab) {
            if (goodsModel.coupon_tabs != null && goodsModel.coupon_tabs.size() > 0 && goodsModel.coupon_tabs.get(0) != null
                    && goodsModel.coupon_tabs.get(0).coupon_list != null && goodsModel.coupon_tabs.get(0).coupon_list.size() > 0) {
                showCoupons(goodsModel.coupon_tabs.get(0).coupon_list, goodsModel.coupon_tabs.get(0).coupon_category_id);
            }
        }
    }

    /**
     * Shows or hides the coupon strip and its top separator together. The coupons are copied into
     * a new LinkedList for the adapter, and the brand area and category arguments are set before
     * the data.
     */
    private void showCoupons(List<CouponTabModel.Coupon> coupons, int categoryId) {
        if (coupons != null && coupons.size() > 0) {
            headerCouponView.setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.view_separator_top_coupons).setVisibility(View.VISIBLE); // 分类区顶部分隔线
            LinkedList<CouponTabModel.Coupon> coupoinList = new LinkedList<>();
            coupoinList.addAll(coupons);
            couponAdapter.setCouponArgs(brandAreaId, categoryId);
            couponAdapter.setData(coupoinList);
        } else {
            headerCouponView.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.view_separator_top_coupons).setVisibility(View.GONE); // 分类区顶部分隔线
        }
    }

    @Override
    protected void onTabBound(SpecialTabModel tabModel) {
        // True only for a non-null model with at least one tab entry; otherwise no tab views are
        // requested.
        boolean flag = tabModel != null && tabModel.brand_area_tab_list != null && tabModel.brand_area_tab_list.size() > 0;

        if (flag) {
            List<SpecialTabModel.TabTagModel> tabTags = tabModel.brand_area_tab_list;
            List<String> tabTitles = new ArrayList<>();
            for (SpecialTabModel.TabTagModel tagModel : tabTags) {
                if(tagModel != null){
                    // Null entries are skipped, so there can be fewer titles than tabs; an empty
                    // name shows as the fixed fallback label.
                    tabTitles.add(!TextUtils.isEmpty(tagModel.name) ?tagModel.name:"分类");
                }
            }
            // Only a SpecialTabCategoryMainFragment host receives the titles; with any other
            // fragment they are dropped.
            if(fragment instanceof SpecialTabCategoryMainFragment){
                ((SpecialTabCategoryMainFragment) fragment).createTabViews(tabTitles);
            }
        }

    }

}

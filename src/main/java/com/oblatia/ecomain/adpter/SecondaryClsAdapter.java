/*
 * Lists second-level classification items in one of two layouts chosen by layoutType: 1 gives
 * single-column rows and any other value gives double-column rows. Every item shares that one view
 * type. convert records exposure for items with a positive id and binds the chosen layout through
 * SecondaryAdapterHelper. It also sets a click listener that sends statistics with the category id
 * and the tab and sort state, and then opens the item's redirect URL. updateData replaces the
 * whole list and clears the exposure records.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.adapter.EcoBaseQuickAdapter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.SecondaryAdapterHelper;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecoui.brvah.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 二级分类adapter
 */
public class SecondaryClsAdapter extends EcoBaseQuickAdapter<SecondClassifyModle.SecondClassifyItemModel, BaseViewHolder> {

    private SecondaryAdapterHelper helper;
    /**
     * 1 selects the single-column layout and any other value the double-column one; it is also
     * returned as every item's view type.
     */
    private int layoutType;
    private String categoryId;
    /**
     * Sort tab for click statistics: 0 default, 1 new, 2 hot, 3 price; any other value reports
     * default.
     */
    private int categoryTabType;
    private boolean descending;   //排序 true:降序（高-低） false:升序(低-高)



    public SecondaryClsAdapter(Context context, @Nullable List<SecondClassifyModle.SecondClassifyItemModel> data, int layoutType) {
        super(data);
        this.helper = new SecondaryAdapterHelper(context);
        this.layoutType = layoutType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The chosen layout id is passed in the viewType argument of the base method.
        int layoutId = layoutType == 1 ? R.layout.default_single : R.layout.default_double;
        return super.onCreateDefViewHolder(parent, layoutId);
    }

    @Override
    protected LayoutInflater createInflater(Context context) {
        return ViewUtil.getLayoutInflater(context);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every item shares one view type, so the itemViewType check in convert comes down to
        // layoutType == 1.
        return layoutType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel item) {
        // Only items with a positive id record exposure.
        if(item.id>0){
            recordExposure(helper.getAdapterPosition());
        }
        int itemViewType = helper.getItemViewType();
        // this.helper is the SecondaryAdapterHelper field; the parameter named helper is the view
        // holder and shadows that field.
        if (itemViewType == 1) {
            //绑定图片
            this.helper.bindSinglePicture(helper, item);
            //顶部广告条
            this.helper.bindPromotion(helper, item);
            //原价
            this.helper.bindOriginalPrice(helper, item);
            //折扣、产地、服务等标签
            this.helper.bindDiscountTags(helper, item);
            //计时器
            this.helper.bindCountDownTimer(helper, item);
            //标题
            this.helper.bindTitle(helper, item);
            bindItemClick(helper.getView(R.id.rl_single_root), item.redirect_url, item.id, helper.getAdapterPosition());
        } else {
            //添加2列的外边距
            this.helper.setDoubleColumnMargin(helper, helper.getAdapterPosition());
            //图片
            this.helper.bindSquarePicture(helper, item);
            this.helper.bindPriceInfo(helper, item);
            //点赞、收藏、家，评论等信息
            this.helper.bindTagsRightBottom(helper, item);
            bindItemClick(helper.getView(R.id.default_double_root), item.redirect_url, item.id, helper.getAdapterPosition());
        }
    }


    /**
     * The URL, id and position are captured at bind; categoryId and the tab state are read when
     * the row is clicked. Any exception in the statistics is printed, and the navigation still
     * runs.
     */
    private void bindItemClick(View view, final String redirectUrl, final long id, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String item_id = EcoStringUtils.getParamValue("item_id", redirectUrl);
                    Map<String, String> params = new ArrayMap<String, String>();
                    params.put("item_id", item_id);
                    params.put("category_id", categoryId);
                    addTabParams(params);
                    EcoStatisticsManager.getInstance().prepareModel("024");
                    EcoStatisticsManager.getInstance().sendPageStatisticsWithClickId("001000", position, String.valueOf(id), params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EcoUriHelper.handleUri(mContext, redirectUrl);
            }
        });
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        SecondClassifyModle.SecondClassifyItemModel item = getItem(position);
        // Reports an extra exposure record built from item_id, skipped when getItem returns null
        // or item_id is empty.
        if (item != null && !TextUtils.isEmpty(item.item_id)) {
            ExposureRecordDo exposureRecordDo = ExposureRecordDo.get("", item.item_id);
            reportExposure(position, exposureRecordDo);
        }
    }

    private void addTabParams(Map<String, String> params) {
        if (params != null) {
            switch (categoryTabType) {
                case 0:
                    params.put("category_tab_type", "default");
                    break;
                case 1:
                    params.put("category_tab_type", "new");
                    break;
                case 2:
                    params.put("category_tab_type", "hot");
                    break;
                case 3:
                    // descending true reports price-drop; false reports price-rise.
                    params.put("category_tab_type", descending ? "price-drop" : "price-rise");
                    break;
                default:
                    params.put("category_tab_type", "default");
                    break;
            }
        }
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setTabType(int tabType) {
        this.categoryTabType = tabType;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** The list becomes the items given (in their order). */
    public void updateData(java.util.Collection<SecondClassifyModle.SecondClassifyItemModel> items) {
        // Copies the items before clearing, so passing mData itself still works; null gives an
        // empty list, and the old list's exposure records are cleared along with it.
        java.util.List<SecondClassifyModle.SecondClassifyItemModel> copy = new java.util.ArrayList<>();
        if (items != null) {
            copy.addAll(items);
        }
        mData.clear();
        mData.addAll(copy);
        clearExposure();
        notifyDataSetChanged();
    }
}

/*
 * Base for the special-area list adapters. RecyclerView's onCreateViewHolder and onBindViewHolder,
 * and the base adapter's onBindHolder, all route into createHolder and bindHolder, so subclasses
 * override only those two hooks. Exposure reporting reads the item at a position, fills a missing
 * item_id from the item_id parameter of its redirect_url, and hands an ExposureRecordDo to the
 * exposure listener.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.holder.BaseSpecialHolder;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：专场adapter基类
 *
 */
public class SpecialBaseAdapter<T extends TaeChildItemModel> extends BaseRecyclerAdapter {

    private List<Handler> handlers = new ArrayList<>();

    public SpecialBaseAdapter(Context context) {
        super(context);
    }


    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Returns null here; the subclasses override it, and the casts below need every holder to be a
     * BaseSpecialHolder.
     */
    public BaseSpecialHolder createHolder(ViewGroup listview, int viewType) {
        return null;
    }

    public void bindHolder(BaseSpecialHolder holder, int pos) {
        // Calls the base class's onBindHolder directly, because this class's override calls
        // bindHolder again and would recurse without end.
        super.onBindHolder(holder, pos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseSpecialHolder)holder, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        bindHolder((BaseSpecialHolder)holder, position);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        TaeChildItemModel model = (TaeChildItemModel) getItem(position);
        if (model != null) {
            LogUtils.log(getClass().getSimpleName(), "recordExposure:position = " + position + " name" + model.name);
            // The parsed id is written back onto the model, so later exposures skip the lookup.
            // Nothing is reported if both values are empty or no listener is set.
            if (TextUtils.isEmpty(model.item_id)) {
                model.item_id = EcoStringUtils.getParamValue("item_id", model.redirect_url);
            }
            if (!TextUtils.isEmpty(model.item_id)) {
                ExposureRecordDo erd = ExposureRecordDo.get("", model.item_id);
                if (getExposureListener() != null) {
                    getExposureListener().onExposureRecord(position, erd);
                }
            }
        }
    }

    public List<Handler> getHandlers() {
        return handlers;
    }
}

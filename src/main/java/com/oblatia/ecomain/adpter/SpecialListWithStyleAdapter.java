/*
 * Adapter for coupon lists whose row layout is fixed per instance by style: 1 gives single coupon
 * holders and any other value gives double ones. Each new holder gets the context and, if one has
 * been set, the data manager. Binding runs the base binding, records exposure, then has the holder
 * fill itself from this adapter and position. getHandlers returns this adapter's own list instead
 * of the base one.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.BaseSpecialHolder;
import com.oblatia.ecomain.holder.SpecialCouponDoubleHolder;
import com.oblatia.ecomain.holder.SpecialCouponSingeHolder;
import com.oblatia.ecomain.manager.SpecialTabCategoryDataManager;

import java.util.ArrayList;
import java.util.List;

public class SpecialListWithStyleAdapter extends SpecialBaseAdapter {
    private int style;
    protected SpecialTabCategoryDataManager dataManager;
    private List<Handler> handlers2 = new ArrayList<>();

    public void setDataManager(SpecialTabCategoryDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public SpecialListWithStyleAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }

    public int getItemCount() {
        return super.getItemCount();
    }

    public BaseSpecialHolder createHolder(ViewGroup listview, int viewType) {
        BaseSpecialHolder holder;
        View view;
        // The layout depends only on the style fixed at construction. viewType is ignored, so
        // every row in one adapter uses the same holder kind.
        if (style == 1) {
            view = ViewUtil.getInflater(getContext()).inflate(R.layout.item_special_coupon_single, listview, false);
            holder = new SpecialCouponSingeHolder(view);
            holder.setContext(getContext());
        } else {
            view = ViewUtil.getInflater(getContext()).inflate(R.layout.item_special_coupon_double, listview, false);
            holder = new SpecialCouponDoubleHolder(view);
            holder.setContext(getContext());
        }
        // Holders created before setDataManager is called get no data manager, so it has to be set
        // before the list first lays out.
        if (dataManager != null) {
            holder.setDataManager(dataManager);
        }
        return holder;
    }

    public void bindHolder(BaseSpecialHolder holder, int pos) {
        super.bindHolder(holder, pos);
        recordExposure(pos);
        holder.bindData(this,pos);

    }


    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
    }

    @Override
    public List<Handler> getHandlers() {
        // Callers of getHandlers get handlers2, never the list kept by SpecialBaseAdapter.
        return handlers2;
    }
}

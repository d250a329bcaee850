/*
 * Shows the activity_list of a ShopWindowModel as horizontally scrolling ShopWindowChildHolder
 * items. All of these holders share the CountDownManager passed in. A holder receives the model
 * and childParams once, when it is created, and receives childParams again, together with this
 * adapter and the position, on every bind. Because of this, setChildParams and setModel change
 * what initData receives only for holders created after the call.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.ShopWindowChildHolder;

public class ScrollShopAdapter extends BaseRecyclerAdapter {
     private ShopWindowModel model;
     private ShopWindowChildView.ChildViewParams childParams;
     private CountDownManager countDownManager;

    /**
     * model must be non-null, since its activity_list is read to seed the base data.
     */
    public ScrollShopAdapter(Context context, ShopWindowModel model, CountDownManager countDownManager) {
        super(context, model.activity_list);
        this.model = model;
        this.countDownManager = countDownManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildHolder((ShopWindowChildHolder) holder, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        bindChildHolder((ShopWindowChildHolder) holder, position);
    }

    public ShopWindowChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_shop_window_child, parent, false);
        ShopWindowChildHolder childHolder = new ShopWindowChildHolder(view,countDownManager);
        childHolder.setContext(getContext());
        // initData receives model and childParams as they are at creation, so setChildParams must
        // be called before holders are created for initData to see it.
        childHolder.initData(model, childParams);
        return childHolder;
    }

    public void bindChildHolder(ShopWindowChildHolder holder, int position) {
        super.onBindHolder(holder, position);
        // Each bind passes the current childParams, so later setChildParams calls do reach holders
        // that already exist.
        holder.bindData(childParams, this, position);
    }

    public void setChildParams(ShopWindowChildView.ChildViewParams childParams) {
        this.childParams = childParams;
    }

    /**
     * Only holders created afterwards receive the new model; the base data remains the
     * activity_list given at construction.
     */
    public void setModel(ShopWindowModel model) {
        this.model = model;
    }
}

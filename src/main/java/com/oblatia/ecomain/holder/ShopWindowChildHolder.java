package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;

/**
 * A picture of a scrolling shop window (one activity of the window).
 */
public class ShopWindowChildHolder extends BaseViewHolder {

    private ShopWindowChildView childView;
    private final CountDownManager countDownManager;
    private ShopWindowModel model;
    private ShopWindowChildView.ChildViewParams params;

    public ShopWindowChildHolder(View itemView, CountDownManager countDownManager) {
        super(itemView);
        this.countDownManager = countDownManager;
    }

    @Override
    protected void initView(View itemView) {
        childView = (ShopWindowChildView) itemView.findViewById(R.id.shop_window_child);
    }

    /** The window and the params its pictures share. */
    public void initData(ShopWindowModel model, ShopWindowChildView.ChildViewParams params) {
        this.model = model;
        this.params = params;
    }

    /** Shows the activity at position of the adapter's list. */
    public void bindData(ShopWindowChildView.ChildViewParams params, BaseRecyclerAdapter adapter, int position) {
        ShopWindowChildView.ChildViewParams p = params != null ? params : this.params;
        if (p == null) {
            p = new ShopWindowChildView.ChildViewParams();
        }
        p.countDownManager = countDownManager;
        if (model != null) {
            p.adId = model.id;
        }
        Object item = adapter.getItem(position);
        if (item instanceof ShopWindowActivityModel) {
            childView.bind(p, (ShopWindowActivityModel) item, position);
        }
    }
}

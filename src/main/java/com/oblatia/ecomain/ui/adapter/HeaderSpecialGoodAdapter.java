/*
 * Shows the banner list of a SpecialGoodsModel in a RecyclerView. The base adapter receives
 * banner_list as its data, while the whole model is kept and handed to each
 * HeaderSpecialGoodsHolder at bind time. Both bind entry points go through bindHolder.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.HeaderSpecialGoodsHolder;
import com.oblatia.ecomain.model.SpecialGoodsModel;

/**
 * description :专场商品的头部banner
 */
public class HeaderSpecialGoodAdapter extends BaseRecyclerAdapter {

    private SpecialGoodsModel goodsModel;

    public HeaderSpecialGoodAdapter(Context context, SpecialGoodsModel goodsModel) {
        // goodsModel must be non-null, since its banner_list is read before the field is set.
        super(context, goodsModel.banner_list);
        this.goodsModel = goodsModel;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        HeaderSpecialGoodsHolder goodsHolder = (HeaderSpecialGoodsHolder) holder;
        bindHolder(goodsHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderSpecialGoodsHolder goodsHolder = (HeaderSpecialGoodsHolder) holder;
        bindHolder(goodsHolder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderSpecialGoodsHolder createHolder(ViewGroup parent, int type) {
        View view = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_header_special_goods, parent, false);
        HeaderSpecialGoodsHolder holder = new HeaderSpecialGoodsHolder(view);
        holder.setContext(getContext());
        return holder;
    }

    public void bindHolder(final HeaderSpecialGoodsHolder headerHolder, int position) {
        super.onBindHolder(headerHolder, position);
        // The holder gets the adapter, the position and the full model, not just the banner at
        // that position.
        headerHolder.bind(HeaderSpecialGoodAdapter.this, position, goodsModel);
    }

    /**
     * Replaces only the model passed to later binds. The banner list given to the base adapter in
     * the constructor is unchanged, and no refresh is triggered here.
     */
    public void setGoodsModel(SpecialGoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }
}

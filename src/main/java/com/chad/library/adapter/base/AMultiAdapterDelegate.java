/*
 * Base for one item type in a multi-type list adapter: each subclass supplies a view type, a
 * layout id and the binding for items of that type, and can adjust a holder right after creation.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * MultiDelegateQuickAdapter元素，可注册到MultiDelegateQuickAdapter中，用于代理RecyclerView.Adapter的中的一元素，
 * 用此对象代理，可用于将不同的item，分离具体类去实现
 */

public abstract class AMultiAdapterDelegate {
    /**
     * The adapter passed to the constructor.
     */
    protected RecyclerView.Adapter a;

    protected Context b;

    public AMultiAdapterDelegate(RecyclerView.Adapter adapter) {
        this.a = adapter;
    }

    /**
     * 布局资源id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 绑定item数据
     */
    public abstract void convert(BaseViewHolder baseViewHolder, MultiItemEntity item);

    /**
     * item的viewType
     */
    public abstract int getItemType();

    public void onViewHolderCreated(BaseViewHolder baseViewHolder, int viewType) {

    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // b is only filled here, so it stays null until the adapter is attached to a RecyclerView.
        b = recyclerView.getContext();
    }
}

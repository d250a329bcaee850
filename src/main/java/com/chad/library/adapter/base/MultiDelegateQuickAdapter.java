/*
 * Multi-type adapter that hands each view type to a registered AMultiAdapterDelegate. The
 * constructor collects delegates through addDelegates and registers each delegate's type and
 * layout with the base adapter. Holder creation, binding and attachment then scan the delegates in
 * registration order and use the first one whose type matches.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型的adapter，用于整合AMultiAdapterDelegate元素
 * 子类要实现addDelegates方法，向adapter中添加AMultiAdapterDelegate元素
 */

public abstract class MultiDelegateQuickAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Filled once in the constructor through addDelegates.
     */
    private List<AMultiAdapterDelegate> i = new ArrayList<>();

    public MultiDelegateQuickAdapter(List data) {
        super(data);
        // 注册Delegate
        addDelegates(i);

        for (AMultiAdapterDelegate delegate : i) {
            addItemType(delegate.getItemType(), delegate.getLayoutId());
        }
    }

    /**
     *
     * @param delegates 子类重写此方法，在此方法中，向delegates中添加AMultiAdapterDelegate
     */
    protected abstract void addDelegates(List<AMultiAdapterDelegate> delegates);

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Every item must be a MultiItemEntity, or the cast throws ClassCastException.
        MultiItemEntity entity = (MultiItemEntity) item;
        bindByDelegate(baseViewHolder, entity);
    }

    protected void bindByDelegate(BaseViewHolder holder, MultiItemEntity item) {
        for (AMultiAdapterDelegate delegate : i) {
            // Matches on the holder's view type; if two delegates share a type, only the first is
            // used, and a type with no delegate is left unbound.
            if (delegate.getItemType() == holder.getItemViewType()) {
                delegate.convert(holder, item);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes straight to onCreateDefViewHolder so every holder passes through the delegate
        // hook below.
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        for (AMultiAdapterDelegate delegate : i) {
            if (delegate.getItemType() == viewType) {
                delegate.onViewHolderCreated(baseViewHolder, viewType);
                break;
            }
        }

        return baseViewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (AMultiAdapterDelegate delegate : i) {
            delegate.onAttachedToRecyclerView(recyclerView);
        }
    }
}

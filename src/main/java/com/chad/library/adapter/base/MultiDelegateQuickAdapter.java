package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型的adapter，用于整合AMultiAdapterDelegate元素
 * 子类要实现c方法，向adapter中添加AMultiAdapterDelegate元素
 */

public abstract class MultiDelegateQuickAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Delegates are matched by view type in list order; if two share a type, only the first is
     * used.
     */
    private List<AMultiAdapterDelegate> i = new ArrayList<>();

    public MultiDelegateQuickAdapter(List data) {
        super(data);
        // 注册Delegate
        c(i);

        for (AMultiAdapterDelegate delegate : i) {
            addItemType(delegate.b(), delegate.a());
        }
    }

    /**
     *
     * @param delegates 子类重写此方法，在此方法中，向delegates中添加AMultiAdapterDelegate
     */
    protected abstract void c(List<AMultiAdapterDelegate> delegates);

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        MultiItemEntity entity = (MultiItemEntity) item;
        a(baseViewHolder, entity);
    }

    /**
     * An item whose view type has no delegate is left unbound.
     */
    protected void a(BaseViewHolder holder, MultiItemEntity item) {
        for (AMultiAdapterDelegate delegate : i) {
            if (delegate.b() == holder.getItemViewType()) {
                delegate.a(holder, item);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        for (AMultiAdapterDelegate delegate : i) {
            if (delegate.b() == viewType) {
                delegate.a(baseViewHolder, viewType);
                break;
            }
        }

        return baseViewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (AMultiAdapterDelegate delegate : i) {
            delegate.a(recyclerView);
        }
    }
}

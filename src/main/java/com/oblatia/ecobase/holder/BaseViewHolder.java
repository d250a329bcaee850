package com.oblatia.ecobase.holder;

import android.content.Context;
import android.view.View;

/**
 * <p>ListAdapter里需要用到的ViewHolder的基类.
 * <p>一般重写以下两个方法即可:
 * <p>1.实现{@link #createView()}方法进行View的构造, 使用 new View或者ViewInflate两种方法都可以
 * <p>2.实现{@link #bindData(T)} 进行View的数据绑定
 */
public abstract class BaseViewHolder<T> {


    protected View itemView;

    protected T data;

    public Context context;

    /**
     * 构造函数, 保存context并构建视图
     *
     * @param context 当前活动的Activty
     */
    public BaseViewHolder(Context context) {
        this.context = context;
        // createView runs inside the base constructor, before any subclass field initializers.
        // Only context is set at that point, and subclass fields still hold their defaults.
        this.itemView = createView();
    }

    /**
     * 构建整个View, 使用 Inflate 或者 new 创建当前布局的视图
     */
    protected abstract View createView();

    /**
     * 接受T数据类型, 进行构造View下控件的数据绑定
     */
    protected abstract void bindData(T data);


    /**
     * 获取当前的{@link #itemView}字段视图
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 设置当前的{@link #data}字段值, 同时进行相关值的绑定
     * 到{@link #bindData(T)} 方法中去,
     * 因此若需要进行View的数据绑定, 直接重写{@link #bindData(T)} 方法
     */
    public void setData(T data) {
        // The field is set before bindData, so bindData can read either the argument or the field.
        // Null is passed through unchecked.
        this.data = data;
        bindData(data);
    }
}

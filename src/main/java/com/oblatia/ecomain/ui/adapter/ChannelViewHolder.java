/*
 * Base holder for channel list rows: it stores the adapter, a checked flag and a holder type taken
 * from the TYPE_ constants. Subclasses implement prepare and bindItem, with prepare setting the
 * adapter that bindItem's helpers later read through getAdapter.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

public abstract class ChannelViewHolder<Ad extends BaseRecyclerAdapter> extends BaseViewHolder {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_TAO_GOODS = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWENTY = 20;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Has package access and no default other than false. Subclasses such as ChannelTaoGoodsHolder
     * set it in prepare.
     */
    boolean checked;

    private int holderType;

    /** The kind of row this holder shows (one of the TYPE_ ids). */
    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public Ad getAdapter() {
        return adapter;
    }

    public void setAdapter(Ad adapter) {
        this.adapter = adapter;
    }

    Ad adapter;

    public ChannelViewHolder(View v) {
        super(v);
    }

    /**
     * Left empty here, so a subclass has to override it to look up its child views.
     */
    @Override
    protected void initView(View view) {

    }

    public abstract void prepare(Ad adapter, int position);

    public abstract void bindItem(Ad adapter, int position);
}

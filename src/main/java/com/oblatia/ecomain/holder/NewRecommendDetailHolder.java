package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

import java.io.Serializable;

/**
 * The holder of a row of the detail and collection lists: it gets its model (setModel, made sure
 * by ensureModel) and binds it at a position. Sizes are worked out (initDimens, initImageSize)
 * before the views are found.
 */
public abstract class NewRecommendDetailHolder extends BaseViewHolder {

    public NewRecommendDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void beforeInitView(View itemView) {
        initDimens();
        initImageSize();
    }

    /** Finds the views of the row; the rows add their own. */
    @Override
    protected void initView(View itemView) {
    }

    /** The sizes of the row. */
    protected void initDimens() {
    }

    /** The size of the row's picture. */
    protected void initImageSize() {
    }

    public abstract void setModel(HolderModel holderModel);

    /** Makes sure there is a model to bind. */
    public abstract void ensureModel();

    /** Binds the model at position. */
    public void bind(int position) {
    }

    /** What a row shows; the rows' own models extend it. */
    public static class HolderModel implements Serializable {
        /** The picture of a picture row. */
        public String picUrl;
    }
}

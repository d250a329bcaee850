/*
 * Shows a list of recommendation detail images, one RecommendDetailImageHolder per entry, inflated
 * from a single item layout. The adapter keeps its own list of image models and also hands that
 * list to the base adapter through setData. Both bind entry points go through bindImageHolder,
 * which runs the base bind and then passes the position and the entry's picture URL to the holder.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.RecommendDetailImageHolder;
import com.oblatia.ecomain.model.RecommendDetailImageModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecommendDetailImagesAdapter extends BaseRecyclerAdapter {
    /**
     * The adapter's own copy of the entries; bindImageHolder reads it by position.
     */
    private List<RecommendDetailImageModel> images;
    private LayoutInflater inflater;

    public RecommendDetailImagesAdapter(Context context) {
        super(context);
        this.inflater = ViewUtil.getLayoutInflater(context);
        images = new ArrayList<>();
    }

    /**
     * The raw list goes to the base constructor, and its entries are also copied into images; a
     * null list leaves images empty.
     */
    public RecommendDetailImagesAdapter(Context context, LinkedList listList) {
        super(context, listList);
        this.inflater = ViewUtil.getLayoutInflater(context);
        images = new ArrayList<>();
        if (listList != null) {
            images.addAll(listList);
        }
    }

    /**
     * A null list is ignored and keeps the current images; otherwise the contents are replaced and
     * the same list instance is passed to setData.
     */
    public void setImages(List<RecommendDetailImageModel> images) {
        if (images != null) {
            this.images.clear();
            this.images.addAll(images);
            setData(this.images);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    /**
     * Both this and onBindHolder route to bindImageHolder, so the RecyclerView path and the base
     * adapter's path bind the same way.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendDetailImageHolder imageHolder = (RecommendDetailImageHolder) holder;
        bindImageHolder(imageHolder, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        RecommendDetailImageHolder imageHolder = (RecommendDetailImageHolder) holder;
        bindImageHolder(imageHolder, position);
    }

    /**
     * 创建图片holder
     */
    public RecommendDetailImageHolder createImageHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_recommend_detail, parent, false);
        RecommendDetailImageHolder imageHolder = new RecommendDetailImageHolder(view);
        imageHolder.setContext(getContext());
        return imageHolder;
    }

    /**
     * 绑定图片holder
     */
    public void bindImageHolder(RecommendDetailImageHolder holder, int position) {
        super.onBindHolder(holder, position);
        // A null entry at the position gives the holder an empty URL instead of failing.
        RecommendDetailImageModel imageDo = images.get(position);
        holder.setImage(position, imageDo != null ? imageDo.picture_url : "");
    }
}

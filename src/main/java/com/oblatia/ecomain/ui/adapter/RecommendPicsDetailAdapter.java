/*
 * Image-only variant of the recommendation detail adapter: every row, whatever its type, is an
 * image row filled from the pic of the ChannelViewItemModel at that position. setItems keeps a
 * copy for building models and hands the list to the base class. bindHolder builds a model for
 * each call, reports it to each registered listener, then sets and binds it on the holder.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailImageHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐图片详情页用adapter
 */
public class RecommendPicsDetailAdapter extends BaseRecyclerAdapter {
    private final static String TAG = RecommendPicsDetailAdapter.class.getSimpleName();

    private List<ChannelViewItemModel> items;
    /**
     * Uses the listener interface declared in NewRecommendDetailAdapter, so one listener can be
     * registered on both adapters.
     */
    private List<NewRecommendDetailAdapter.ExposureRecordListener> exposureListeners;

    private LayoutInflater inflater;


    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        NewRecommendDetailHolder mHolder = (NewRecommendDetailHolder) holder;
        bindHolder(mHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewRecommendDetailHolder mHolder = (NewRecommendDetailHolder) holder;
        bindHolder(mHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendPicsDetailAdapter(Context context) {
        super(context);
        inflater = ViewUtil.getLayoutInflater(context, false);
        items = new ArrayList<>();
        exposureListeners = new ArrayList<>();
    }

    public void addExposureListener(NewRecommendDetailAdapter.ExposureRecordListener listener) {
        exposureListeners.add(listener);
    }

    public void removeExposureListener(NewRecommendDetailAdapter.ExposureRecordListener listener) {
        exposureListeners.remove(listener);
    }

    /**
     * Null is ignored. The row count is inherited from the base class and comes from setData,
     * while models read this copy, so both are replaced together to keep them aligned.
     */
    public void setItems(List<ChannelViewItemModel> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            setData(items);
        }
    }


    private final String nonNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private NewRecommendDetailHolder.HolderModel createHolderModel(int pos) {
        NewRecommendDetailHolder.HolderModel model = new NewRecommendDetailHolder.HolderModel();
        // Only the picture url is set, and a null or empty pic becomes the empty string.
        model.picUrl = nonNull(this.items.get(pos).pic);
        return model;
    }

    public NewRecommendDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        NewRecommendDetailHolder holder;
        // viewType is logged but does not change the layout; every row uses the image holder.
        switch (viewType) {
            case 3:
            default:
                view = inflater.inflate(R.layout.layout_item_recommend_detail, parent, false);
                holder = new NewRecommendDetailImageHolder(view);

        }
        holder.setContext(getContext());
        LogUtils.log(TAG, "onCreateViewHolder, view type: " + viewType);
        return holder;
    }

    public void bindHolder(NewRecommendDetailHolder mHolder, int pos) {
        if (exposureListeners != null && exposureListeners.size() > 0) {
            for (NewRecommendDetailAdapter.ExposureRecordListener listener : exposureListeners) {
                if (listener != null) {
                    // A separate model is built for each listener and another for the holder, so
                    // no two calls share an instance.
                    listener.onExposure(pos, createHolderModel(pos));
                }
            }
        }
        mHolder.setModel(createHolderModel(pos));
        mHolder.bind(pos);
        LogUtils.log(TAG, "onBindViewHolder, pos : " + pos);
    }
}

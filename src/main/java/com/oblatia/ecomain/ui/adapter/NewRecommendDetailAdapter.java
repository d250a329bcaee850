/*
 * Drives a mixed-type RecyclerView for a recommendation detail page from a list of
 * ChannelViewItemModel, whose item_type picks the row: 1 and 2 are title headers, 3 is an image
 * row and 4 is a double-item row. setItems copies the list and hands it to the base class.
 * getItemViewType reads the type, createHolder inflates the matching layout, and bindHolder builds
 * a per-type model, reports it to the exposure listeners and binds it. Unknown types fall back to
 * the image row.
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
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHeaderHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailImageHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐详情页用adapter
 */
public class NewRecommendDetailAdapter extends BaseRecyclerAdapter {
    private final static String TAG = NewRecommendDetailAdapter.class.getSimpleName();

    private List<ChannelViewItemModel> items;
    /**
     * Called in order of registration on each bind; a listener added twice is called twice.
     */
    private List<ExposureRecordListener> exposureListeners;

    private LayoutInflater inflater;
    /**
     * Subtracted from the position given to double-item holders; setItems resets it to 0.
     */
    private int headerCount;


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

    public NewRecommendDetailAdapter(Context context) {
        super(context);
        inflater = ViewUtil.getLayoutInflater(context, false);
        items = new ArrayList<>();
        exposureListeners = new ArrayList<>();
    }

    public void addExposureListener(ExposureRecordListener listener) {
        exposureListeners.add(listener);
    }

    public void removeExposureListener(ExposureRecordListener listener) {
        exposureListeners.remove(listener);
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise this adapter's copy
     * and the base class data are replaced together, so the count and the models stay in step.
     */
    public void setItems(List<ChannelViewItemModel> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            headerCount = 0;
            setData(items);
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // An empty list gives type 3, an out-of-range position is read as position 0, and a null
        // item also gives 3. For types [1, 3, 4], position 2 gives 4 and position 7 gives 1.
        int type = 3;
        if (this.items == null || this.items.size() == 0) {
            return type;
        }

        //防止越界
        if (pos < 0 || pos >= this.items.size()) {
            pos = 0;
        }

        if (this.items.get(pos) != null) {
            type = this.items.get(pos).item_type;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    private final String nonNull(String str) {
        // Turns null into the empty string and passes other strings through.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private NewRecommendDetailHolder.HolderModel createHolderModel(int pos) {
        NewRecommendDetailHolder.HolderModel model = new NewRecommendDetailHolder.HolderModel();
        if (this.items == null || this.items.size() <= 0) {
            return model;
        }
        // Each type gets its own model subclass: headers carry the title, image rows the pic url
        // and double rows the nested item. A type outside 1 to 4 keeps the plain empty model made
        // above.
        switch (getItemViewType(pos)) {
            case 1:
            case 2:
                model = new NewRecommendDetailHeaderHolder.HeaderModel();
                NewRecommendDetailHeaderHolder.HeaderModel headerModel = (NewRecommendDetailHeaderHolder.HeaderModel) model;
                headerModel.title = nonNull(this.items.get(pos).title);
                break;
            case 3:
                model = new NewRecommendDetailHolder.HolderModel();
                model.picUrl = this.items.get(pos) == null ? "" : nonNull(this.items.get(pos).pic);
                break;
            case 4:
                model = new ChannelRecommendDoubleHolder.RecommendDoubleHolderModel();
                ChannelRecommendDoubleHolder.RecommendDoubleHolderModel doubleModel = (ChannelRecommendDoubleHolder.RecommendDoubleHolderModel) model;
                doubleModel.item = this.items.get(pos).item;
                break;
        }
        return model;
    }

    public NewRecommendDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        NewRecommendDetailHolder holder;
        switch (viewType) {
            case 1:
            case 2:
                view = inflater.inflate(R.layout.item_header_channel_detail, parent, false);
                holder = new NewRecommendDetailHeaderHolder(view);
                break;
            case 4:
                // Inflated without the parent, unlike the other rows.
                view = inflater.inflate(R.layout.layout_channel_double_item, null, false);
                holder = new ChannelRecommendDoubleHolder(view);
                break;
            // Type 3 and any unrecognised type both get the image row.
            case 3:
            default:
                view = inflater.inflate(R.layout.layout_item_recommend_detail, parent, false);
                holder = new NewRecommendDetailImageHolder(view);

        }
        holder.setContext(getContext());
        LogUtils.log(TAG, "onCreateViewHolder, view type: " + viewType);
        return holder;
    }

    private int findDoubleItemPosition() {
        if (this.items == null) {
            return 0;
        }
        int pos = 0;
        for (ChannelViewItemModel item : this.items) {
            if (item != null && item.item_type == 4) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    public void bindHolder(NewRecommendDetailHolder mHolder, int pos) {
        // Each listener gets its own freshly built model and the holder gets another, so no two
        // calls share an instance.
        if (exposureListeners != null && exposureListeners.size() > 0) {
            for (ExposureRecordListener listener : exposureListeners) {
                if (listener != null) {
                    listener.onExposure(pos, createHolderModel(pos));
                }
            }
        }
        mHolder.setModel(createHolderModel(pos));
        if (mHolder instanceof ChannelRecommendDoubleHolder) {
            ChannelRecommendDoubleHolder holder = (ChannelRecommendDoubleHolder) mHolder;
            // With headerCount reset to 0 by setItems, position 5 is passed on as 5.
            holder.setPosition(pos - headerCount);
        }
        mHolder.bind(pos);
        LogUtils.log(TAG, "onBindViewHolder, pos : " + pos);
    }

    /**
     * Receives the adapter position and the model built for it each time a row is bound, before
     * the holder itself is bound. RecommendPicsDetailAdapter uses it as well.
     */
    public interface ExposureRecordListener {
        void onExposure(int position, NewRecommendDetailHolder.HolderModel model);
    }
}

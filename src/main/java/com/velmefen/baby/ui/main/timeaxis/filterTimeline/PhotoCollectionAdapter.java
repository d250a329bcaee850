/*
 * Sectioned list adapter holding a context and TimeLineModel entries keyed by long in a
 * LongSparseArray. It also defines header and item holder types that each keep their row's root
 * view.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.widget.sectionRecyclerAdapter.SectionedRecyclerViewAdapter;

public class PhotoCollectionAdapter extends SectionedRecyclerViewAdapter {
    /**
     * LongSparseArray keeps its keys sorted and stores the long keys without boxing them.
     */
    LongSparseArray<TimeLineModel> timeLineModels = new LongSparseArray<>();
    Context context;

    public PhotoCollectionAdapter(Context context) {
        this.context = context;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;


        HeaderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;


        ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }
}

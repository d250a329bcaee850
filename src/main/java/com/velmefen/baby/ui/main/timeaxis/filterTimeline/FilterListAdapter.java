/*
 * Feeds a vertical RecyclerView with rows inflated from item_filter_time. onCreateViewHolder
 * delegates to createFilterHolder, which inflates the row and wraps it in a FilterHolder that
 * looks up its five child views once. onBindViewHolder casts the holder back and hands it to
 * bindFilterHolder, which reads the holder's current adapter position. The row count is a constant
 * rather than the size of filterTimeModels, so the list shows 20 rows whatever the array holds.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.data.FilterTimeModel;
import com.velmefen.baby.ui.R;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FilterListAdapter extends RecyclerView.Adapter {
    private Context context;
    private SparseArray<FilterTimeModel> filterTimeModels = new SparseArray();

    /**
     * Caches the child views found by id, so binding a recycled row does not repeat the
     * findViewById lookups.
     */
    class FilterHolder extends RecyclerView.ViewHolder {
        LoaderImageView loadImageView;
        ImageView mongoliaImageView;
        ImageView playIconView;
        TextView firstNameView;
        TextView secondNameView;

        public FilterHolder(View itemView) {
            super(itemView);
            this.loadImageView = (LoaderImageView) itemView.findViewById(R.id.load_img_view);
            mongoliaImageView = (ImageView) itemView.findViewById(R.id.img_mongolia);
            playIconView = (ImageView) itemView.findViewById(R.id.img_play_icon);
            firstNameView = (TextView) itemView.findViewById(R.id.txt_first_name);
            secondNameView = (TextView) itemView.findViewById(R.id.txt_second_name);
        }
    }

    public FilterListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFilterHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createFilterHolder is the only source of holders for this
        // adapter.
        bindFilterHolder((FilterHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    public FilterHolder createFilterHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the actual attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_time, parent, false);
        FilterHolder filterHolder = new FilterHolder(view);
        return filterHolder;
    }

    public void bindFilterHolder(FilterHolder holder, int position) {
        int index = holder.getAdapterPosition();

    }
}

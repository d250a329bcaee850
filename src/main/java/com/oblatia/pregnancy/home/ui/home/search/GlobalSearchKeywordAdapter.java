/*
 * RecyclerView adapter that shows keyword strings as grid items. It keeps the caller's list
 * object, so changes the owner makes appear after notifyDataSetChanged. A tap posts a
 * SearchKeywordClickEvent on the default EventBus with sourceType as the event type, the word and
 * its position. The fragment and activity then route the event by type.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.event.SearchKeywordClickEvent;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GlobalSearchKeywordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> words;
    private int sourceType; //1 为历史词，2 为推荐词

    public GlobalSearchKeywordAdapter(final Context context, final List<String> words, final int sourceType) {
        this.context = context;
        this.words = words;
        this.sourceType = sourceType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout; viewType is not used.
        View v = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_globalsearch_faq, parent, false);
        return new GlobalSearchKeywordAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder h = (ViewHolder) holder;
        // The text comes from the position at bind time. The click handler looks the word up again
        // when clicked.
        h.titleView.setText(words.get(position));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's current adapter position at click time and ignores the click
                // while that position is pending or outside the list.
                int current = h.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION || current >= words.size()) {
                    return;
                }
                EventBus.getDefault().post(new SearchKeywordClickEvent(sourceType, words.get(current), current));
            }
        });
        if (sourceType == 1) {
            SearchKeywordStatisticController.Location location = SearchKeywordStatisticController.Location.PREGNANCY_HOME_SEARCH_HISTORY;
        } else if (sourceType == 2) {
            SearchKeywordStatisticController.Location location = SearchKeywordStatisticController.Location.PREGNANCY_HOME_RECOMMEND_WORG;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes whenever the owner edits that list.
        return words.size();
    }

    /**
     * Looks up the title view once per holder, so rebinding does not search the view tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;


        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}

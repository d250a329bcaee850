/*
 * Shows hot search words as plain text rows. Each row stores its word as the view tag, and one
 * shared click listener reads that tag and passes the word to the hosting Context when that
 * Context implements OnKeyWordClickListener; otherwise the click is ignored. The parent adapter is
 * optional and is null when the single-argument constructor is used.
 */
package com.oblatia.globalsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.globalsearch.R;

import java.util.List;

public class SearchHotWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private static final int ITEM_TYPE_FIRST = 1;
    private static final int ITEM_TYPE_SECOND = 2;
    private static final int ITEM_TYPE_THIRD = 3;
    private RecyclerView.Adapter parentAdapter;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (parentAdapter != null && parentAdapter instanceof ComprehensiveAdapter) {
                ComprehensiveAdapter adapter = (ComprehensiveAdapter) parentAdapter;

            }
            // The tag is the word set in convert, so the cast relies on convert having bound this
            // view first.
            String text = (String) v.getTag();
            Context context = v.getContext();
            if (context instanceof OnKeyWordClickListener) {
                ((OnKeyWordClickListener) context).onKeyWordClick(text);
            }
        }
    };

    public SearchHotWordAdapter(RecyclerView.Adapter parentAdapter, List<String> data) {
        super(R.layout.act_search_hot_word_item, data);
        this.parentAdapter = parentAdapter;
    }

    public SearchHotWordAdapter(List<String> data) {
        super(R.layout.act_search_hot_word_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.itemView.setOnClickListener(clickListener);
        helper.itemView.setTag(item);
        helper.setText(R.id.search_hot_word_tv, item);
        TextView tv = helper.getView(R.id.search_hot_word_tv);
        // Clears all four compound drawables on every bind, so a recycled row shows only its text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Implemented by the Context hosting the list to receive the clicked word.
     */
    public interface OnKeyWordClickListener {

        void onKeyWordClick(String keywords);

    }

}

/*
 * Lists search suggestion items in the hot word row layout, showing each title with its <em>
 * highlights in the theme color and routing clicks to one externally set listener.
 */
package com.oblatia.globalsearch.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.entity.SearchAssociateEntity;

import java.util.List;

public class SearchAssociateAdapter extends BaseQuickAdapter<SearchAssociateEntity.AssociateItem, BaseViewHolder> {

    private View.OnClickListener itemClickListener;

    public SearchAssociateAdapter(List<SearchAssociateEntity.AssociateItem> data) {
        super(R.layout.act_search_hot_word_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAssociateEntity.AssociateItem item) {
        // The listener is applied at bind time, so rows bound before setItemClickListener keep the
        // earlier value until they rebind.
        helper.itemView.setOnClickListener(itemClickListener);
        // The item is stored as the tag so the shared listener can find which suggestion was
        // clicked.
        helper.itemView.setTag(item);
        helper.setText(R.id.search_hot_word_tv, ComprehensiveAdapter.highlightToSpanned(item.getTitle()));
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}

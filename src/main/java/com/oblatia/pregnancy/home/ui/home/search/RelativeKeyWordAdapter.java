/*
 * Supplies the rows of the keyword suggestion list. Each row shows the keyword title, converted by
 * ComprehensiveAdapter.highlightToSpanned, and a result-count line when the count is positive.
 * Rows are recycled through a ViewHolder that is stored as the row view's tag.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.home.R;

import java.util.ArrayList;
import java.util.List;

public class RelativeKeyWordAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list and keeps that same
     * reference, so a caller that mutates its list and then calls notifyDataSetChanged sees the
     * change.
     */
    private List<AssociateKeywordModel> keywords = new ArrayList();
    private Context context;

    public RelativeKeyWordAdapter(Context context, List<AssociateKeywordModel> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int arg0) {
        return keywords.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id stays stable only while the list order is
        // unchanged.
        return arg0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so inflation and the
        // findViewById lookups are skipped.
        if (paramView != null) {
            holder = (ViewHolder) paramView.getTag();
        } else {
            holder = new ViewHolder();
            paramView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_globalsearch_relative_keyword, null);
            holder.bindViews(paramView);
            paramView.setTag(holder);
        }
        holder.titleView.setText(ComprehensiveAdapter.highlightToSpanned(keywords.get(paramInt).getTitle()));
        // The else branch is needed because a recycled row may still show the previous item's
        // count; a count of zero or less hides the view with GONE so it takes no space.
        if (keywords.get(paramInt).getRcount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText("\u7ea6" + keywords.get(paramInt).getRcount() + "\u4e2a\u7ed3\u679c");
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        return paramView;
    }

    class ViewHolder {
        private TextView titleView;
        private TextView countView;
        private View dividerView;

        private void bindViews(View paramView) {
            titleView = (TextView) paramView.findViewById(R.id.tv_title);
            countView = (TextView) paramView.findViewById(R.id.tv_count);
            dividerView = paramView.findViewById(R.id.divider);
        }
    }
}

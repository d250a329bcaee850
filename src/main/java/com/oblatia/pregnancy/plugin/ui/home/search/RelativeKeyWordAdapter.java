/*
 * Adapter that lists associated keywords for article search, one row per AssociateKeywordModel.
 * Each row shows the title, shows the result count only when it is above zero, and hides the
 * divider on the last row. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章搜索 联想词列表适配器
 */
public class RelativeKeyWordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the
     * caller's later changes appear after notifyDataSetChanged.
     */
    private List<AssociateKeywordModel> keywords = new ArrayList<AssociateKeywordModel>();

    public RelativeKeyWordAdapter(Context context, List<AssociateKeywordModel> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag; a new row is inflated and bound
        // once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_globalsearch_relative_keyword, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        // Only the last row hides its divider. The visibility is set on every call because
        // recycled rows keep their earlier state.
        if (position == (keywords.size() - 1)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(keywords.get(position).getTitle());
        if (keywords.get(position).getRcount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            // The text reads "about N results" in Chinese, for example 约12个结果 when the count is
            // 12.
            holder.countView.setText("约" + keywords.get(position).getRcount() + "个结果");
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView titleView;
        private TextView countView;
        private View dividerView;

        private void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            countView = (TextView) convertView.findViewById(R.id.tv_count);
            dividerView = convertView.findViewById(R.id.divider);
        }
    }
}

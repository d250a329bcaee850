/*
 * Lists suggested keywords under a search box, one row per AssociateWordDO. The row title comes
 * from one of three fields chosen by the search type set through setSearchType, is passed through
 * PregnancyStringToolUtils.formatHtml and rendered as HTML, and the divider is hidden under the
 * last row.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, held by reference, so
     * getCount and getView read the caller's list directly.
     */
    private List<AssociateWordDO> words = new ArrayList<>();
    /**
     * Defaults to 0, which matches no case in getView, so every title is blank until setSearchType
     * sets 1, 2 or 3.
     */
    private int searchType;
    private SearchKeywordStatisticController.Source source;
    private SearchKeywordStatisticController.Location location;


    public AssociateWordAdapter(Context context, List<AssociateWordDO> words, SearchKeywordStatisticController.Source source,
            SearchKeywordStatisticController.Location location) {
        this.context = context;
        this.words = words;
        this.source = source;
        this.location = location;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows come only from this method's inflate, so a recycled view's tag is taken to be this
        // ViewHolder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_associate_keyword, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }

        // Visibility is set on every bind because a recycled row may carry the other state; e.g.
        // with 5 words only position 4 hides the divider.
        if (position == (words.size() - 1)){
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // 1: 全部, 2: 饮食, 3: 运动
        String title = null;
        switch (searchType) {
            case 1:
                title = words.get(position).getTitle();
                break;
            case 2:
                title = words.get(position).getTaboo_title();
                break;
            case 3:
                title = words.get(position).getAct_title();
                break;
            default:
                break;
        }

        // A null or empty title shows an empty row instead of passing null to Html.fromHtml.
        viewHolder.titleView.setText(!TextUtils.isEmpty(title) ? Html.fromHtml(PregnancyStringToolUtils.formatHtml(title)) : "");
        return convertView;
    }

    class ViewHolder {

        private TextView titleView;
        private TextView countView;
        private View divider;

        private void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            countView = (TextView)convertView.findViewById(R.id.tv_count);
            divider = convertView.findViewById(R.id.divider);
        }

    }
}

/*
 * Lists search categories, one row per group: each row shows the group's title over a grid whose
 * cells come from a SearchCircleOverAllTagItemAdapter built on that group's keyList. Tapping a
 * cell records events and opens results for that keyword. The keyword goes either to the community
 * module's global search or to SearchResultActivity with a tag-search config, depending on
 * AppPlatformUtils.useGlobalSearch.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleOperateStub;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.GridViewEx;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchCircleOverAllPhraseAdapter extends BaseAdapter {

    private List<SearchCircleHomeItemBodyModel> items;
    private Context context;
    private LayoutInflater inflater;

    public SearchCircleOverAllPhraseAdapter(Context context, List<SearchCircleHomeItemBodyModel> items) {
        this.context = context;
        this.items = items;
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn; getItem still needs a real list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the grid's click listener below can read this row's group.
        final SearchCircleHomeItemBodyModel model = (SearchCircleHomeItemBodyModel) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_search_category_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvCategoryTitle);
            holder.grid = (GridViewEx) convertView.findViewById(R.id.gvCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty title clears the text, so a recycled row does not show an earlier
        // group's heading.
        if (model.title != null && !model.title.equals("")) {
            holder.title.setText(model.title);
        } else {
            holder.title.setText("");
        }
        // A fresh cell adapter and click listener are set on every bind; otherwise a recycled
        // row's grid would keep the tags and clicks of the group it showed before.
        SearchCircleOverAllTagItemAdapter adapter = new SearchCircleOverAllTagItemAdapter(context, model.keyList);
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                YouMentEventUtils.getInstance().onEvent(context, "ss-djrmctj", -334, null);
                if (AppPlatformUtils.useGlobalSearch()) {
                    // The cast needs the adapter's context to be an Activity whenever global
                    // search is on.
                    ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToGlobalSearchResultActivity((Activity) context, model.keyList.get(position), 2);
                } else {
                    // The local path sends both the keyword and its id at the same position, while
                    // the global path passes only the keyword.
                    SearchResultActivity.enterActivity(context, SearchConfigModel.newBuilder()
                    .keyword(model.keyList.get(position))
                    .clickWordId(model.idList.get(position))
                    .searchType(SearchType.SEARCH_TAG.value())
                    .source(0)
                    .sortType(0)
                    .entrance(1)
                    .build());
                }
                AnalysisClickAgent.onEvent(context, "ss-dy");
            }
        });
        return convertView;
    }

    static private class ViewHolder {
        private TextView title;
        private GridViewEx grid;
    }
}

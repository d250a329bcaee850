/*
 * Lists the tags of a circle; tapping a row reports a search-word event and opens
 * SearchResultActivity with a tag search for that tag's name and id. The type given to the
 * constructor is passed on as the search source, while the reported event uses fixed values. Rows
 * are recycled through a ViewHolder held in each view's tag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 圈子内查看标签相关帖子
 */
public class SearchCircleWithinTagAdapter extends BaseAdapter {

    private Context context;
    private List<BlockMarkModel> marks;
    private HashSet<Integer> selected = new HashSet<Integer>();
    /**
     * Passed unchanged as the source of each result page this adapter opens.
     */
    private int sourceType;

    public SearchCircleWithinTagAdapter(Context context, List<BlockMarkModel> marks, int type) {
        this.context = context;
        this.marks = marks;
        this.sourceType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.item_search_tags, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // name and id are final so the listener built for this row keeps the values of this
        // position. A new listener is set on every bind, replacing the one from the row's earlier
        // position.
        final String name = ((BlockMarkModel) getItem(position)).name;
        final int id = ((BlockMarkModel) getItem(position)).id;

        holder.title.setText(name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postBiClick(name);
                SearchResultActivity.enterActivity(context.getApplicationContext(), SearchConfigModel.newBuilder()
                .keyword(name)
                .clickWordId(id)
                .sortType(0)
                .searchType(SearchType.SEARCH_TAG.value())
                .source(sourceType)
                .entrance(2)
                .build());
            }
        });
        return convertView;
    }

    /**
     * Sends the tapped name to the /bi_searchword event with type 2 and with source and location
     * both fixed at 6. These fixed values do not follow sourceType, which only reaches the result
     * page.
     */
    private void postBiClick(String name) {
        LogUtils.debug("=====bi_searchword postBiClick info=" + name);

        // bi统计
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", name); // 关键词
        map.put("type", 2); // 搜索类型

        map.put("source", 6);
        map.put("location", 6);
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_searchword"
                , map);
    }

    /**
     * The final count and item methods read marks directly, so the list must be non-null and
     * positions must stay within its size.
     */
    @Override
    public final int getCount() {
        return marks.size();
    }

    @Override
    public final Object getItem(int position) {
        return marks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView title;

        public void bindViews(View v) {
            this.title = (TextView) v.findViewById(R.id.tags_name);
        }
    }


    /**
     * 清除所有的选择项。
     */
    public void clearSelected() {

        if (selected != null) {
            selected.clear();
        }
    }

}

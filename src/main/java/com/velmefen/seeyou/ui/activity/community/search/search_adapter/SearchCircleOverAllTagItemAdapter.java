/*
 * Backs the cell grid inside one category row of the phrase list, showing each tag string as one
 * text item.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class SearchCircleOverAllTagItemAdapter extends BaseAdapter {

    private List<String> tags;
    private LayoutInflater inflater;

    public SearchCircleOverAllTagItemAdapter(Context context, List<String> tags) {
        this.tags = tags;
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null tag list yields no cells, so a group without keywords shows an empty grid.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String text = (String) getItem(position);
        // Each call inflates a new cell and ignores convertView, so cells are never recycled.
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.layout_search_category_gv_item, null);
        ((TextView) view.findViewById(R.id.tvItem)).setText(text);
        return view;
    }


}

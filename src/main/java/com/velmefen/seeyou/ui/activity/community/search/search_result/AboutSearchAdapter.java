/*
 * Feeds a list of keyword strings into a two-column grid, putting each keyword into the tv_title
 * text view of its item. The count comes from the list held here.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.SearchDoubleColumnAdapter;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.ArrayList;

public class AboutSearchAdapter extends SearchDoubleColumnAdapter{


    private ArrayList<String> keywords = new ArrayList<>();

    public AboutSearchAdapter(LinearGrid root) {
        super(root);
    }


    /**
     * A null list is ignored, so the current keywords stay. Otherwise the contents are copied in
     * and the grid is told to redraw.
     */
    public void setKeywords(ArrayList<String> list){
        if(list != null){
            keywords.clear();
            keywords.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public void fillItemView(final int i, View convertView) {
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(keywords.get(i));
    }


}

/*
 * BaseAdapter that shows a list of keyword strings, one skinned row each. Each row keeps its ViewH
 * holder in the view tag, so recycled rows skip findViewById. A null list counts as empty in
 * getCount.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;

import java.util.List;

public class GridViewKWAdapter extends BaseAdapter {
    private List<String> keywords;
    Context context;

    public GridViewKWAdapter(Context context, List<String> list) {
        this.keywords = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (this.keywords == null) {
            return 0;
        }
        return this.keywords.size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list and 0 <= i < size; otherwise the list lookup throws. getView
        // makes the same assumption.
        return this.keywords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewH viewH;
        String keyword = this.keywords.get(i);
        if (view != null) {
            viewH = (ViewH) view.getTag();
        } else {
            ViewH viewH2 = new ViewH();
            // The row is inflated with a null parent, so layout params from the item layout's root
            // element are not applied.
            view = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.item_globalsearch_key, (ViewGroup) null);
            viewH2.bindViews(view);
            view.setTag(viewH2);
            viewH = viewH2;
        }
        // The background and text colour come from SkinManager on every call, for new and recycled
        // rows alike, so each row picks up the skin current at bind time.
        SkinManager.getInstance().setDrawableBackground(viewH.container, R.drawable.corner_shape_bg);
        viewH.keyText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        viewH.keyText.setText(keyword);
        return view;
    }

    public class ViewH {
        LinearLayout container;
        TextView keyText;

        public ViewH() {
        }

        public void bindViews(View view) {
            this.container = (LinearLayout) view.findViewById(R.id.ll_container);
            this.keyText = (TextView) view.findViewById(R.id.tv_key);
        }
    }
}

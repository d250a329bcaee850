/*
 * Renders the live suggestion list under a search box, one row per associate model showing its
 * title. The title's <em> highlight tags become font tags in the theme's red, so Html.fromHtml
 * colours the matched text. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 实时联想结果列表
 */
public class SearchCircleOverAllInstantAdapter extends BaseAdapter {

    private Context context;
    private List<SearchCircleInstantModel.AssociateModel> models;

    public SearchCircleOverAllInstantAdapter(Context context, List<SearchCircleInstantModel.AssociateModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its holder; a new row is inflated and its holder set as
        // the tag so later recycles can find it.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_search_circle_instant, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        // model
        SearchCircleInstantModel.AssociateModel model = models.get(position);
        // A null or empty title still sets text, so a reused row drops the previous suggestion.
        if (StringUtils.isNull(model.title)) {
            holder.title.setText("");
        } else {
            // For example "<em>ab</em>c" becomes "<font color='X'>ab</font>c", with X the theme
            // red hex, so only "ab" is shown in red.
            String content = model.title.replaceAll("<em>", "<font color='" + Helper.getThemeRedHex(QuavolixFramework.getContext()) + "'>");
            content = content.replaceAll("</em>", "</font>");
            holder.title.setText(Html.fromHtml(content));
        }


        return convertView;
    }

    static class ViewHolder {
        private TextView title;

        private void bindViews(View v) {
            title = (TextView) v.findViewById(R.id.tv_title);
        }
    }

}

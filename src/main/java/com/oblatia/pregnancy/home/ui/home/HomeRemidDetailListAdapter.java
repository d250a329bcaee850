/*
 * Renders the sections of a reminder detail. Each row shows an optional title, then either
 * HTML-formatted text or, when the section has no text, a nested list of sub-entries built with
 * HomeRemidDetailChilderListAdapter. Text passes through formatContent, which turns bold tags into
 * coloured font tags and CRLF breaks into br tags before Html.fromHtml parses it. Rows are
 * recycled through a ViewHolder kept as the view tag. For that reason every branch below sets
 * visibility in both directions, undoing state left by the previous item.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.RemindDetialDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;

import java.util.List;

public class HomeRemidDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<RemindDetialDO> reminders;

    public HomeRemidDetailListAdapter(Context context, List<RemindDetialDO> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        return reminders == null ? 0 : reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return getReminder(position);
    }

    public RemindDetialDO getReminder(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindDetialDO rddo = getReminder(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflation uses the application context from PregnancyHomeApp, while the nested
            // adapter below gets the context passed to this adapter.
            View view = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.layout_home_remind_detial_item, null);
            holder = new ViewHolder(view);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty title hides the title view. The else branch makes it visible again
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(rddo.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(rddo.getTitle());
        }

        // Any non-null content, even an empty string, takes the text branch; only null content
        // falls back to the nested list of getContent_arr entries.
        if (rddo.getContent() != null) {
            holder.contentView.setText(Html.fromHtml(formatContent(rddo.getContent())));
            holder.subList.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.subList.setVisibility(View.VISIBLE);
            // Each bind of such a row fetches the divider drawable from the current skin and
            // builds a fresh nested adapter.
            Drawable divider = SkinManager.getInstance().getDrawable(R.color.white_an);
            holder.subList.setDivider(divider);
            HomeRemidDetailChilderListAdapter adapter = new HomeRemidDetailChilderListAdapter(context, rddo.getContent_arr());
            holder.subList.setAdapter(adapter);
        }
        return convertView;
    }


    /**
     * Caches the three child views of one row, so that getView finds them by id only once per
     * inflated row.
     */
    class ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private MeasuredListView subList;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            subList = (MeasuredListView) view.findViewById(R.id.secondeListView);
        }
    }


    /**
     * Returns null for null input and leaves text without these markers unchanged. Example:
     * "<b>Tip</b>\r\nRest" becomes "<font color='#ff74b9'>Tip</font><br/>Rest".
     */
    private String formatContent(String content) {
        if (content != null) {
            if (content.contains("<b>")) {
                content = content.replace("<b>", "<font color='#ff74b9'>");
                content = content.replace("</b>", "</font>");
            }
            if (content.contains("\r\n")) {
                content = content.replace("\r\n", "<br/>");
            }
        }

        return content;
    }


}

/*
 * Binds MsgModel entries to notification rows in a ListView. It keeps the caller's list by
 * reference, so changes the activity makes show up after notifyDataSetChanged. getView inflates a
 * row only when no recycled view is given and caches its child views in a ViewHolder stored as the
 * row tag. The title, content, relative time and action area are then filled from the message at
 * that position.
 */
package com.oblatia.pregnancy.ui.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.ui.main.IconHolder;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

public class MyNotifyAdapter extends BaseAdapter{
    private Activity context;
    /**
     * Shared with MyNotifyActivity, not copied; getCount and getView read it live.
     */
    private List<MsgModel> messages;
    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }
    MyNotifyAdapter(Activity context, List<MsgModel> messages){
        this.context = context;
        this.messages = messages;
    }
    @Override
    public int getCount() {
        return messages.size();
    }

    public MsgModel getMessage(int position){
        return  messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a new row only when there is nothing to recycle; recycled rows reuse
        // the holder from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.velmefen.yunqi.R.layout.layout_community_my_notify_list_item,parent,false);
            holder.initViews(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        MsgModel msgModel = messages.get(position);
        bindTitle(msgModel, holder);
        // A null message blanks content and time, so a recycled row does not keep another
        // message's text.
        if (msgModel.message != null) {
            holder.contentView.setText(msgModel.message.content);
            String time = DateUtils.formatRelativeTime(msgModel.message.updated_date, false, 1,0);
            holder.timeView.setText(time);
        } else {
            holder.contentView.setText("");
            holder.timeView.setText("");
        }
        bindAction(msgModel, holder);
        return convertView;
    }

    private void bindAction(MsgModel msgModel, ViewHolder holder) {
        // A null message throws here and is caught, which leaves the action views as the recycled
        // row had them.
        try {
            // A positive uri_type shows the action row; a done message shows you_appealed in place
            // of url_title.
            if(msgModel.message.uri_type>0){
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                if(msgModel.is_done){
                    holder.actionView.setText(context.getString(R.string.you_appealed));
                }else{
                    holder.actionView.setText(msgModel.message.url_title);
                }
            }else{
                holder.actionLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTitle(MsgModel msgModel, ViewHolder holder) {
        // Title fallback order: msg_title, then title, then the app name followed by "通知".
        if (msgModel.message != null && !StringToolUtils.isEmpty(msgModel.message.msg_title)) {
            holder.titleView.setText(msgModel.message.msg_title);
        } else if (msgModel.message != null && !StringToolUtils.isEmpty(msgModel.message.title)) {
            holder.titleView.setText(msgModel.message.title);
        } else {
            holder.titleView.setText(StringToolUtils.concat(context.getResources().getString(com.facebook.R.string.app_name), "通知"));
        }
    }


    /**
     * Caches one row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder extends IconHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;

        private LinearLayout actionLayout;
        private View divider;
        private TextView actionView;

        private void initViews(View view) {
            timeView = (TextView) view.findViewById(com.velmefen.yunqi.R.id.tvTime);
            titleView = (TextView) view.findViewById(com.velmefen.yunqi.R.id.tvTitle);
            contentView = (TextView) view.findViewById(com.quavolix.eco.R.id.tvContent);
            actionLayout = (LinearLayout) view.findViewById(com.velmefen.yunqi.R.id.linearAction);
            divider = view.findViewById(com.velmefen.yunqi.R.id.line);
            actionView = (TextView) view.findViewById(com.velmefen.yunqi.R.id.tvAction);
        }
    }
}

package com.oblatia.pregnancy.ui.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

/**
 * 我的消息列表。直接显示页面的消息列表；点击、长按、点击操作按钮都交给MsgActionListener，位置为列表中的序号。
 */
public class MyMsgAdapter extends BaseAdapter {

    private final Activity context;
    private final List<MsgModel> messages;
    private final PullToRefreshListView listView;
    private final MsgActionListener listener;

    public MyMsgAdapter(Activity context, List<MsgModel> messages, PullToRefreshListView listView, MsgActionListener listener) {
        this.context = context;
        this.messages = messages;
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MsgModel getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_community_my_notify_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MsgModel msgModel = messages.get(position);
        bindTitle(msgModel, holder);
        holder.contentView.setText(msgModel.message == null ? "" : msgModel.message.content);
        holder.timeView.setText(msgModel.message == null ? "" : DateUtils.formatRelativeTime(msgModel.message.updated_date, false, 1, 0));
        // 未读的消息标题加粗
        holder.titleView.getPaint().setFakeBoldText(!msgModel.getIs_read());
        if (msgModel.message != null && msgModel.message.uri_type > 0) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.actionView.setText(msgModel.message.url_title);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, msgModel, v);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position, msgModel);
                return true;
            }
        });
        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position, msgModel);
            }
        });
        return convertView;
    }

    /**
     * 标题依次取msg_title、title，都没有时为“应用名+通知”
     */
    private void bindTitle(MsgModel msgModel, ViewHolder holder) {
        if (msgModel.message != null && !StringToolUtils.isEmpty(msgModel.message.msg_title)) {
            holder.titleView.setText(msgModel.message.msg_title);
        } else if (msgModel.message != null && !StringToolUtils.isEmpty(msgModel.message.title)) {
            holder.titleView.setText(msgModel.message.title);
        } else {
            holder.titleView.setText(StringToolUtils.concat(context.getString(R.string.app_name), "通知"));
        }
    }

    private static class ViewHolder {
        final TextView timeView;
        final TextView titleView;
        final TextView contentView;
        final LinearLayout actionLayout;
        final View divider;
        final TextView actionView;

        ViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.tvTime);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            actionLayout = (LinearLayout) view.findViewById(R.id.linearAction);
            divider = view.findViewById(R.id.line);
            actionView = (TextView) view.findViewById(R.id.tvAction);
        }
    }
}

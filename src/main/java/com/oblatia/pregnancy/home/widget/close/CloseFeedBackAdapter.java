package com.oblatia.pregnancy.home.widget.close;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.pregnancy.home.R;

import java.util.List;

/**
 * 关闭首页内容时的不喜欢原因，选中的原因高亮
 */
public class CloseFeedBackAdapter extends BaseAdapter {

    private final Context context;
    private final List<CloseFeedBackModel> models;

    public CloseFeedBackAdapter(Context context, List<CloseFeedBackModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public CloseFeedBackModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_home_close_feedback, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tvCloseReason);
        CloseFeedBackModel model = getItem(position);
        nameView.setText(model.name);
        nameView.setSelected(model.isSelect);
        return convertView;
    }
}

package com.quavolix.news.ui.news_home.hobby_tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣卡片的标签：每个标签一个文字块，选中的显示为选中状态
 */
public class HobbyTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<HobbyTagModel> tags = new ArrayList<>();

    public HobbyTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * 换成这些标签
     */
    public void setTags(List<HobbyTagModel> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 第 position 个标签
     */
    public HobbyTagModel getTag(int position) {
        return tags.get(position);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tags.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_news_hobby_tag, parent, false));
        HobbyTagModel model = tags.get(position);
        view.setText(model.getName());
        view.setSelected(model.isSelected());
        return view;
    }
}

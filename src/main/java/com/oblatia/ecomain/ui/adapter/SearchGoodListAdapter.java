/*
 * Shows a list of search results, one name per row, and greys out the first place where the
 * current keyword appears in each name. getView reuses rows through a ViewHolder kept as the view
 * tag. When the keyword is found, it splits the name around the match, HTML-escapes each piece,
 * wraps the match in a font tag and parses the result back into styled text. setKeyword only
 * affects rows bound after the call, since it does not refresh the list.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchItemModel;

import java.util.List;

public class SearchGoodListAdapter extends EcoBaseAdapter {

    private List<SearchItemModel.ItemModel> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, and every string contains the empty string, so any non-null name takes the
     * highlight path with an empty grey span until a keyword is set.
     */
    private String keyword = "";

    public SearchGoodListAdapter(Context context, List<SearchItemModel.ItemModel> items) {
        this.context = context;
        inflater = ViewUtil.getLayoutInflater(this.context);
        this.items = items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;// 声明变量
        if (convertView == null) {// 判断convertView是否为空
            holder = new ViewHolder();// 声明ViewHolder
            // 实例化布局
            convertView = inflater.inflate(R.layout.search_list_item, parent, false);
            // holder获取控件
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            convertView.setTag(holder);// 设置tag

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String itemName = items.get(position).name;
        // For example, with name "red apple" and keyword "app", index is 4 and length is 3, so pre
        // is "red ", mid is "app" and last is "le". Escaping each piece keeps characters such as <
        // in a name as literal text when Html.fromHtml parses it.
        if (itemName != null && itemName.contains(keyword)) {
            try {
                int index = itemName.indexOf(keyword);
                int length = keyword.length();
                String pre = TextUtils.htmlEncode(itemName.substring(0, index));
                String mid = TextUtils.htmlEncode(itemName.substring(index, index + length));
                String last = TextUtils.htmlEncode(itemName.substring(index + length, itemName.length()));
                String resText = pre + "<font color='#999999'>" + mid + "</font>" + last;
                holder.title.setText(Html.fromHtml(resText));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.title.setText(itemName);
        }
        return convertView;
    }


    /**
     * Holds the title view so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView title;
    }
}

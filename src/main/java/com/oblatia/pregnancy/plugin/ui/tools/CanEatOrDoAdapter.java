/*
 * Supplies rows for a list of CanEatOrDoDO items, each showing a round icon loaded by URL and a
 * title. The list passed to the constructor is kept as is and read on each count, item and view
 * request. getView reuses recycled rows through a Holder stored in the view tag and starts a new
 * image load for every bind.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 可吃，可做列表适配器
 *
 */
public class CanEatOrDoAdapter extends BaseAdapter {
    private List<CanEatOrDoDO> data; // 可吃，可做列表数据
    Context context;

    public CanEatOrDoAdapter(Context context, List<CanEatOrDoDO> listData) {
        // The list is kept by reference, so it must not be null and changes to it show up after
        // the adapter is notified.
        this.data = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    /**
     * Caches the icon and title views so a recycled row skips the findViewById lookups.
     */
    static class Holder {
        LoaderImageView icon;
        TextView title;

        Holder(View view) {
            this.icon = (LoaderImageView) view.findViewById(R.id.category_img);
            this.title = (TextView) view.findViewById(R.id.category_text);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.can_eat_or_do_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Fresh params per bind: a round placeholder shows during loading and on failure, and
        // isCircle crops the image to a circle.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.default_circle_bg; // 加载默认
        params.failureHolder = R.drawable.default_circle_bg; // 图片错误默认
        params.isCircle = true;
        // A recycled row gets a new load request for the current position, replacing the image
        // bound for its earlier item.
        ImageLoader.getInstance().displayImage(context, holder.icon, data.get(position).getIcon(), params, null);
        holder.title.setText(data.get(position).getTitle());
        return convertView;
    }

}

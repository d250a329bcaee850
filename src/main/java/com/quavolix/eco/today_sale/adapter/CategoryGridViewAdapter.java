/*
 * Fills a grid with categories, each cell showing a name and an image. A click is forwarded to an
 * optional listener with the model and its position. Views are recycled through a ViewHolder
 * stored as the view's tag. Any exception during binding is printed, and the view is returned as
 * it stands.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        public void onItemClick(CategoryModel item, int position);
    }

    /**
     * When this is null, clicks are ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private Context context;
    private List<CategoryModel> categories; // 分类目录
    private LayoutInflater inflater;

    public CategoryGridViewAdapter(Context context, List<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid. getItem and getView do not guard against null, but they
        // are not reached when the count is zero.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        try {
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                // Inflating against the parent without attaching it gives the cell the grid's
                // layout params.
                convertView = inflater.inflate(R.layout.today_category_item, parent, false);
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            }
            final CategoryModel model = categories.get(position);
            viewHolder.title.setText(model.name);
            // The text colour is applied again on every bind, on top of the colour set in
            // bindViews.
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), viewHolder.title, R.color.xiyou_gray);
            if (StringUtil.isEmpty(model.picture)) {
                // The placeholder is written into the model itself, so the list keeps it for later
                // binds.
                model.picture = "xxxx"; // 使用默认图标
            }
            ImageLoader.getInstance().displayImage(context, viewHolder.picture, model.picture, R.color.black_i, 0, 0, 0, true, ImageLoader.getDefaultImageSize(context), ImageLoader.getDefaultImageSize(context), null);
            // A new listener is created on every bind and captures this position's model, so a
            // recycled cell never reports the item it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(model, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The holder is an inner class so that bindViews can use the adapter's context for the skin
     * colour.
     */
    public class ViewHolder {
        public LoaderImageView picture; // 图标
        public TextView title; // 标题

        @SuppressLint("ResourceAsColor")
        public void bindViews(View view) {
            picture = (LoaderImageView) view.findViewById(R.id.pic);
            title = (TextView) view.findViewById(R.id.title);
            SkinEngine.getInstance().setViewTextColor(context, title, R.color.xiyou_gray);
        }

    }

}

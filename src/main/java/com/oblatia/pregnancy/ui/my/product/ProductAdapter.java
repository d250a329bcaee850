/*
 * Adapts a list of product records to rows that show each product's name and icon. getView
 * recycles rows through a ViewHolder kept in the view's tag. It then asks the shared ImageLoader
 * to load the logo URL into the icon at a fixed square size.
 */
package com.oblatia.pregnancy.ui.my.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.OblaTiaProductDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private List<OblaTiaProductDO> products;
    private Context context;
    /**
     * Icon edge length in dp; getView converts it to pixels with DeviceUtils.dipToPx for both
     * width and height.
     */
    private int imageSize = 60;

    public ProductAdapter(Context context, List<OblaTiaProductDO> products) {
        // The list is kept by reference, so the count and the rows follow later changes to it once
        // the view redraws.
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, not product ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows inflate the layout and store a holder in the tag; recycled rows reuse that
        // holder, so the tag must only ever hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_my_meiyouproduct, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(this.products.get(position).getApp_name());

        String iconUrl = this.products.get(position).getApp_logo();
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        // The same color fills the icon while it loads and after a failed load.
        imageLoadParams.failHolder = R.color.bg_default_loading;
        imageLoadParams.defaultHolder = R.color.bg_default_loading;
        imageLoadParams.height = DeviceUtils.dipToPx(this.context, this.imageSize);
        imageLoadParams.width = DeviceUtils.dipToPx(this.context, this.imageSize);
        ImageLoader.getInstance().displayImage(this.context, holder.icon, iconUrl, imageLoadParams, null);

        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private LoaderImageView icon;

        public void bindViews(View convertView) {
            this.name = (TextView)convertView.findViewById(R.id.tv_product_appName);
            this.icon = (LoaderImageView)convertView.findViewById(R.id.liv_product_appIcon);
        }
    }
}

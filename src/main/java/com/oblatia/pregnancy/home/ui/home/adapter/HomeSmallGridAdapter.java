/*
 * Binds small-grid home cells, each showing an item name and an image. Images are requested at a
 * fixed 44dp square with a flat colour as both loading and failed placeholder. The load params are
 * created once in the constructor and reused for every cell. Item ids are simply the positions.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSmallGridDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 小图宫格
 *
 */
public class HomeSmallGridAdapter extends HomeModuleListAdapter {
    public HomeSmallGridAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
        // Built once here so every bind reuses the same request size.
        initLoadParams();

    }

    ImageLoadParams loadParams;

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(int position, View convertView, IHomeViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The cast assumes every item is a HomeDataSmallGridDO.
        final HomeDataSmallGridDO entry = (HomeDataSmallGridDO) items.get(position);
        holder.nameView.setText(entry.getItemName());
        // A failed load shows failedPlaceholder, the same colour as the loading placeholder.
        ImageLoader.getInstance().displayImage(context, holder.imageView, entry.getImgeUrl(), loadParams, null);

    }

    public void initLoadParams() {
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.color.black_f;
        loadParams.failedPlaceholder = R.color.black_f;
        loadParams.width = DeviceUtils.dip2px(context, 44F);
        // Height copies width, so the request is square.
        loadParams.height = loadParams.width;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_small_grid_item;
    }


    /**
     * Caches the name and image views per inflated cell.
     */
    public class ViewHolder extends IHomeViewHolder {
        TextView nameView;
        LoaderImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        public void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tvItemName);
            imageView = (LoaderImageView) convertView.findViewById(R.id.loadingViewItem);
        }
    }

}

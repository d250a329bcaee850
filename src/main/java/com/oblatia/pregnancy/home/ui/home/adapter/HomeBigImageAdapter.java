/*
 * Binds big-image rows: a tagged title built by PregnancyHomeUtil, one wide image, and a divider
 * hidden on the last row. The image size is computed once from the screen width and applied to the
 * image view on each bind. Tapping a row calls onItemClick, which by default toasts the item's
 * name and can be overridden.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataBigImageDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * HomeBigImageItem 适配器
 */
public class HomeBigImageAdapter extends HomeModuleListAdapter {
    public HomeBigImageAdapter(Context con, List<? extends IHomeData> all, HomeFragmentController controller) {
        super(con, all, controller);
        initImageParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_big_image;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        final HomeDataBigImageDO item = (HomeDataBigImageDO) items.get(position);
        // The span builder gets the controller's role mode, the tag, the item name and the
        // position.
        h.title.setText(PregnancyHomeUtil.buildTagSpan(controller.getRoleMode3(), item.getTagName(), item.getItemName(), position));
        // Layout params are set on each bind so the view matches the size the loader is asked for.
        ViewGroup.LayoutParams params = h.image.getLayoutParams();
        params.height = imageParams.height;
        params.width = imageParams.width;
        h.image.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(context, h.image, item.getImgeUrl(), imageParams, null);
        if(position == items.size() - 1) {
            h.divider.setVisibility(View.GONE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind so that a recycled view reports the item it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item, position);
            }
        });
    }

    ImageLoadParams imageParams;
    public void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.placeholder = imageParams.errorholder = R.color.black_f;
        // Width is the screen less 15dp on each side, and height keeps a 142:345 ratio,
        // multiplying before dividing to limit integer rounding. A 1080px screen at density 3
        // gives 1080 - 90 = 990 wide and 990 * 142 / 345 = 407 high.
        imageParams.width = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 15f * 2);
        imageParams.height = imageParams.width * 142 / 345;
    }

    /**
     * Default click handling only toasts the item's name; subclasses override it.
     */
    protected void onItemClick(View v, IHomeData item, int position) {
        ToastUtils.showToast(context, item.getName());
    }

    public class ViewHolder extends IHomeViewHolder {
        TextView title;
        LoaderImageView image;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            title = (TextView)itemView.findViewById(R.id.tvItemName);
            image = (LoaderImageView)itemView.findViewById(R.id.loaderImageView);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}

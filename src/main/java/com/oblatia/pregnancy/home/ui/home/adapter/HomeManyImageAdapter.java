/*
 * Binds three-image rows: a tagged title, three equal image views side by side, and a divider
 * hidden on the last item. The shared size is worked out once from the screen width, applied to
 * all three views on every bind, and passed to the image loader. Tapping a row calls onItemClick,
 * whose default only toasts the item's name.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataManyImageDO;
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
 * HomeManyImage Adapter
 */
public class HomeManyImageAdapter extends HomeModuleListAdapter {
    public HomeManyImageAdapter(Context con, List<? extends IHomeData> all, HomeFragmentController controller) {
        super(con, all, controller);
        initImageParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_many_image;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        final HomeDataManyImageDO item = (HomeDataManyImageDO) items.get(position);
        // The title span takes the role mode, tag, item name and position, as in the big-image
        // rows.
        h.title.setText(PregnancyHomeUtil.buildTagSpan(controller.getRoleMode3(), item.getTagName(), item.getItemName(), position));
        // All three views get the same width and height so they line up, whatever size the
        // recycled view had before.
        ViewGroup.LayoutParams params1 = h.image1.getLayoutParams();
        params1.height = imageParams.height;
        params1.width = imageParams.width;
        h.image1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = h.image2.getLayoutParams();
        params2.height = imageParams.height;
        params2.width = imageParams.width;
        h.image2.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = h.image3.getLayoutParams();
        params3.height = imageParams.height;
        params3.width = imageParams.width;
        h.image3.setLayoutParams(params3);
        // Images load only when there are exactly three URLs; otherwise the views are reset to the
        // placeholder so recycled rows do not show the previous row's pictures.
        if(item.getImgeUrls() != null && item.getImgeUrls().size() == 3) {
            // URLs are used in list order for the first, second and third view.
            ImageLoader.getInstance().displayImage(context, h.image1, item.getImgeUrls().get(0), imageParams, null);
            ImageLoader.getInstance().displayImage(context, h.image2, item.getImgeUrls().get(1), imageParams, null);
            ImageLoader.getInstance().displayImage(context, h.image3, item.getImgeUrls().get(2), imageParams, null);
        } else {
            ImageLoader.getInstance().displayImage(context, h.image1, "", imageParams, null);
            ImageLoader.getInstance().displayImage(context, h.image2, "", imageParams, null);
            ImageLoader.getInstance().displayImage(context, h.image3, "", imageParams, null);
        }
        // The divider is hidden only for the last item.
        if(position == items.size() - 1) {
            h.divider.setVisibility(View.GONE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind so that a recycled view reports the current item
        // and position.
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
        // One color serves as both the placeholder and the error image.
        imageParams.placeholder = imageParams.errorholder = R.color.black_f;
        // Each image is a third of the screen less 36dp, and its height keeps a 75:113 ratio. A
        // 1080px screen at density 3 gives (1080 - 108) / 3 = 324 wide and 324 * 75 / 113 = 215
        // high, both by integer division.
        imageParams.width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 36f)) / 3;
        imageParams.height = imageParams.width * 75 / 113;
    }

    /**
     * Default click handling only toasts the item's name; subclasses override it.
     */
    protected void onItemClick(View v, IHomeData item, int position) {
        ToastUtils.showToast(context, item.getName());
    }

    public class ViewHolder extends IHomeViewHolder {
        TextView title;
        LoaderImageView image1;
        LoaderImageView image2;
        LoaderImageView image3;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            title = (TextView)itemView.findViewById(R.id.tvItemName);
            image1 = (LoaderImageView)itemView.findViewById(R.id.loaderImageView1);
            image2 = (LoaderImageView)itemView.findViewById(R.id.loaderImageView2);
            image3 = (LoaderImageView)itemView.findViewById(R.id.loaderImageView3);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}

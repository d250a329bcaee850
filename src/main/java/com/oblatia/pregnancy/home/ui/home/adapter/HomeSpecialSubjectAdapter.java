/*
 * Binds special-subject tiles, sized so three fit across the screen: a tag span, a title and a
 * cover image. initLoadParams derives the tile size once from the screen width. Each bind forces
 * the image view's layout size to that tile size before loading, so the view matches the requested
 * image size. Item ids are the positions.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSpecialSubjectDO;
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
 * 专题
 *
 */
public class HomeSpecialSubjectAdapter extends HomeModuleListAdapter {
    public HomeSpecialSubjectAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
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
        final HomeDataSpecialSubjectDO entry = (HomeDataSpecialSubjectDO) items.get(position);
        // An empty item name is passed, so the span holds only the tag. The title is set
        // separately below.
        holder.tagView.setText(PregnancyHomeUtil.buildTagSpan(controller.getRoleMode3(), entry.getTagName(), "", position));
        holder.titleView.setText(entry.getItemName());
        // Forcing the view to the computed tile size keeps every tile equal whatever size the
        // layout file declares.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = loadParams.height;
        params.width = loadParams.width;
        holder.imageView.setLayoutParams(params);
        // 加载图片
        ImageLoader.getInstance().displayImage(context, holder.imageView, entry.getImgeUrl(), loadParams, null);

    }

    public void initLoadParams() {
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.color.black_f;
        loadParams.failedPlaceholder = R.color.black_f;
        // Example at density 3: 38dp is 114px, so on a 1080px screen each tile is (1080 - 114) / 3
        // = 322px wide. Integer division drops any remainder.
        loadParams.width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 38F)) / 3;
        // Multiplying before dividing keeps precision: 322 * 153 / 112 = 439px tall, a 112:153
        // width-to-height ratio.
        loadParams.height = loadParams.width * 153 / 112;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_special_subject_item;
    }


    /**
     * Caches the tag, title and image views once per inflated tile.
     */
    public class ViewHolder extends IHomeViewHolder {

        TextView tagView;
        TextView titleView;
        LoaderImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        public void initViews(View convertView) {
            tagView = (TextView) convertView.findViewById(R.id.tvTagName);
            titleView = (TextView) convertView.findViewById(R.id.tvItemName);
            imageView = (LoaderImageView) convertView.findViewById(R.id.loadingViewItem);

        }
    }
}

/*
 * Binds large-image home rows: a tag-styled name from PregnancyHomeUtil.buildTagSpan, the content
 * text, a 113x75dp image and a divider. The content line limit follows the name's wrapped line
 * count, checked after layout. The divider is hidden on the last row. The load params are built
 * once in the constructor and shared by every row.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSingleImageDO;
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
 * 大图
 *
 */
public class HomeSingleImageAdapter extends HomeModuleListAdapter {
    public HomeSingleImageAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
        // Built here once per adapter rather than on every bind.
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
        final HomeDataSingleImageDO entry = (HomeDataSingleImageDO) items.get(position);
        // buildTagSpan also receives the controller's role mode and the row position.
        holder.nameView.setText(PregnancyHomeUtil.buildTagSpan(controller.getRoleMode3(), entry.getTagName(), entry.getItemName(), position));
        holder.contentView.setText(entry.getContent());
        // getLineCount reports 0 until the TextView has been laid out, so the check is posted to
        // run after layout.
        holder.nameView.post(new Runnable() {
            @Override
            public void run() {
                // Example: a name wrapping to 2 lines leaves content at 1 line, and a 1-line name
                // allows 2.
                if (holder.nameView.getLineCount() >= 2) {
                    holder.contentView.setMaxLines(1);
                } else {
                    holder.contentView.setMaxLines(2);
                }
            }
        });
        // 加载图片
        ImageLoader.getInstance().displayImage(context, holder.imageView, entry.getImgeUrl(), loadParams, null);
        // Only the last row hides its divider. Every other row re-shows it, because a recycled
        // view may come from the last position.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }


    public void initLoadParams() {
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.color.black_f;
        loadParams.failedPlaceholder = R.color.black_f;
        // Fixed 113x75dp request size, the same for every row.
        loadParams.width = DeviceUtils.dip2px(context, 113F);
        loadParams.height = DeviceUtils.dip2px(context, 75F);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_single_image;
    }


    /**
     * Child views are looked up once when the row view is created.
     */
    public class ViewHolder extends IHomeViewHolder {

        TextView nameView;
        TextView contentView;
        LoaderImageView imageView;
        View dividerView;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        public void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tvItemName);
            contentView = (TextView) convertView.findViewById(R.id.tvItemContent);
            imageView = (LoaderImageView) convertView.findViewById(R.id.loaderImageView);
            dividerView = convertView.findViewById(R.id.divider);

        }
    }

}

/*
 * Binds column article rows: author text, title, a 113x75dp icon and a divider hidden on the last
 * row. The author text's line limit depends on the title width. That width is measured directly
 * with the title's Paint and compared against the space left beside the icon. Because no layout
 * pass is needed, the limit is decided immediately during bind.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSpecialSubscriptionItemDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 专栏资讯
 *
 */
public class HomeSpecialSubscriptionAdapter extends HomeModuleListAdapter {
    public HomeSpecialSubscriptionAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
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
        // The divider is reset on each bind because a recycled row may have hidden it.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        final HomeDataSpecialSubscriptionItemDO entry = (HomeDataSpecialSubscriptionItemDO) items.get(position);
        holder.authorView.setText(entry.getAuthor());
        holder.titleView.setText(entry.getTitle());
        // 根据标题显示摘要行数
        float size = holder.titleView.getPaint().measureText(holder.titleView.getText().toString());
        // True when the title is wider than the screen width minus 158dp. Example at density 3 on
        // a 1080px screen: 158dp is 474px, leaving 606px. A 700px title gives true and caps the
        // author text at one line, while a 500px title allows two.
        boolean oneLine = (int) size > (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 158F));
        if (oneLine) {
            holder.authorView.setMaxLines(1);
        } else {
            holder.authorView.setMaxLines(2);

        }
        // 加载图片
        ImageLoader.getInstance().displayImage(context, holder.iconView, entry.getApp_img(), loadParams, null);

    }

    /**
     * Built once in the constructor, and every row shares this fixed 113x75dp request.
     */
    public void initLoadParams() {
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.color.black_f;
        loadParams.failedPlaceholder = R.color.black_f;
        loadParams.width = DeviceUtils.dip2px(context, 113F);
        loadParams.height = DeviceUtils.dip2px(context, 75F);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_module_special_subscription;
    }


    /**
     * Caches the icon, title, author and divider views per inflated row.
     */
    public class ViewHolder extends IHomeViewHolder {
        LoaderImageView iconView;
        TextView titleView;
        TextView authorView;
        View dividerView;

        public ViewHolder(View convertView) {
            super(convertView);
            initViews(convertView);
        }

        public void initViews(View convertView) {
            iconView = (LoaderImageView) convertView.findViewById(R.id.icon);
            titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            authorView = (TextView) convertView.findViewById(R.id.tvContent);
            dividerView = convertView.findViewById(R.id.divider);
        }
    }
}

/*
 * Shows tip records as reusable rows with a title, an introduction and an icon loaded through the
 * shared ImageLoader, keeping each row's views in a holder stored in its tag. The divider under a
 * row is hidden only on the last row, so the list ends without a trailing line. The tip list is
 * the caller's instance, held by reference.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.widget.ImageView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以吃可以做建议内容
 *
 */
public class CanEatDetailRecommendTipsAdapter extends BaseAdapter {
    List<CanEatDetailTipDO> tipList = new ArrayList<CanEatDetailTipDO>();
    private final Context context;

    public CanEatDetailRecommendTipsAdapter(Context context, List<CanEatDetailTipDO> tipList) {
        this.context = context;
        this.tipList = tipList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView never reads it.
        return tipList == null ? 0 : tipList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the tip, and getItemId gives 0 for every row.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView vHolder = null;
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_detial_recommend_tips_item, null);
            vHolder = new HolderView(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (HolderView) convertView.getTag();
        }
        CanEatDetailTipDO cedtdo = tipList.get(position);
        vHolder.titleView.setText(cedtdo.getTitle());
        vHolder.contentView.setText(cedtdo.getIntroduction());
        // New parameters on each bind: one color resource serves as both placeholder and failure
        // image, and the target box is 113 by 75 dp, converted to pixels for this device.
        // Center-crop scaling fills that box.
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholderRes = R.color.black_i;
        imageLoadParams.failureRes = R.color.black_i;
        imageLoadParams.width = DeviceUtils.dipToPx(context, 113);
        imageLoadParams.height = DeviceUtils.dipToPx(context, 75);
        imageLoadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Runs on every bind, recycled rows included, so the icon view is always asked for the
        // current tip's icon.
        ImageLoader.getInstance().displayImage(context, vHolder.iconView, cedtdo.getIcon(), imageLoadParams, null);

        // With 3 tips, position 2 hides the divider and positions 0 and 1 show it; the else branch
        // matters because a recycled former last row would otherwise keep its divider hidden.
        if (position == tipList.size() - 1) {
            vHolder.divider.setVisibility(View.GONE);
        } else {
            vHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @SuppressWarnings("unused")
    class HolderView {
        View divider;
        TextView titleView;
        TextView contentView;
        LoaderImageView iconView;

        HolderView(View view) {
            // The divider has the id drive; the holder keeps all four views so later binds do not
            // search the tree again.
            divider = view.findViewById(R.id.drive);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            iconView = (LoaderImageView) view.findViewById(R.id.icon);
        }
    }
}

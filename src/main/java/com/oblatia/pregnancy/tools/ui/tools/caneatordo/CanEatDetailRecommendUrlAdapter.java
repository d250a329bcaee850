/*
 * Shows recommended link records as reusable rows with a title, a content text and a square icon
 * loaded through ImageLoader. Each row's views are kept in a holder stored in its tag. The divider
 * is hidden only under the last row. The list is the one passed to the constructor, kept by
 * reference and not copied.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.widget.ImageView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDoRecomandUrlDO;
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
public class CanEatDetailRecommendUrlAdapter extends BaseAdapter {
    List<CanEatDoRecomandUrlDO> urlList = new ArrayList<CanEatDoRecomandUrlDO>();
    private final Context context;

    public CanEatDetailRecommendUrlAdapter(Context context, List<CanEatDoRecomandUrlDO> tipList) {
        this.context = context;
        this.urlList = tipList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called and never reads it.
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the record, and getItemId gives 0 for every row.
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
            // Inflated with no parent from the application context; the tag holder spares recycled
            // rows from repeating findViewById.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_detial_recommend_url_item, null);
            vHolder = new HolderView(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (HolderView) convertView.getTag();
        }
        CanEatDoRecomandUrlDO obj = urlList.get(position);
        vHolder.titleView.setText(obj.getTitle());
        vHolder.contentView.setText(obj.getContent());
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholderRes = R.color.black_i;
        imageLoadParams.failureRes = R.color.black_i;
        // The icon box is square: 90 dp on both sides, converted to pixels once and assigned to
        // width and height together, with a single color resource as placeholder and failure
        // image.
        imageLoadParams.width = imageLoadParams.height = DeviceUtils.dipToPx(context, 90);
        imageLoadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
        // The icon comes from getIcon_url on every bind, so a reused row never keeps the previous
        // record's image request.
        ImageLoader.getInstance().displayImage(context, vHolder.iconView, obj.getIcon_url(), imageLoadParams, null);

        // With 4 records only position 3 hides the divider; the else branch restores it on a
        // recycled row that was last before.
        if (position == urlList.size() - 1) {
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
            divider = view.findViewById(R.id.drive);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            iconView = (LoaderImageView) view.findViewById(R.id.icon);
        }
    }
}

/*
 * Supplies rows to a LinearGrid from a list of MsgCommunityDetailSubModel, one row per item
 * showing its title and icon. updateItems replaces the list and then asks the grid to redraw, and
 * the grid calls getCount and getView. The last row gets a rounded-bottom background and hides its
 * divider line, and every other row gets the plain background with the line visible.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgSubAdapter implements LinearGrid.GridAdapter {
    /**
     * The adapter keeps its own list and copies the given items into it, so later changes to the
     * caller's list do not affect it.
     */
    private List<MsgCommunityDetailSubModel> items = new ArrayList<>();
    private LinearGrid grid;
    private ImageLoadParams loadParams;

    public MsgSubAdapter(LinearGrid grid) {
        this.grid = grid;
        // Icons are requested at a 40dp square converted to pixels for the device, and that one
        // parameter object is shared by every row.
        int size = DeviceUtils.dip2px(grid.getContext().getApplicationContext(), 40.0f);
        loadParams = new ImageLoadParams();
        loadParams.width = size;
        loadParams.height = size;
        loadParams.placeholder = R.color.black_f;
    }

    /**
     * Passing null clears the grid instead of failing; the grid is notified in both cases.
     */
    public void updateItems(List<MsgCommunityDetailSubModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        grid.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int index, View convertView) {
        // Each call inflates a new row layout, and only the context is taken from convertView.
        View view = ViewFactory.from(convertView.getContext()).getLayoutInflater().inflate(R.layout.layout_msg_community_item_sub, null);
        TextView titleTV = (TextView) view.findViewById(R.id.msg_community_item_sub_TV);
        LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.msg_community_item_sub_IV);
        View lineV = view.findViewById(R.id.msg_community_item_sub_line_v);
        // With three items, only index 2 matches getCount() - 1 and gets the rounded bottom with
        // no divider.
        if (index == getCount() - 1) {
            //最后一个item
            SkinManager.getInstance().setDrawable(view, R.drawable.apk_bottom_white_round_selector);
            lineV.setVisibility(View.GONE);
        } else {
            SkinManager.getInstance().setDrawable(view, R.drawable.apk_white_selector);
            lineV.setVisibility(View.VISIBLE);
        }
        MsgCommunityDetailSubModel subModel = items.get(index);
        titleTV.setText(subModel.getTitle());
        ImageLoader.getInstance().displayImage(convertView.getContext(), imageView, subModel.getIcon(), loadParams, null);
        return view;
    }
}

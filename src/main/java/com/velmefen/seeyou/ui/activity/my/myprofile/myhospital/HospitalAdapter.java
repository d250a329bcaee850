/*
 * Binds HospitalModel names into rows for all three picker screens and styles each row by its
 * place in the list. getView inflates a row once, skins it and caches its views in a ViewHolder
 * tag. On every call it then resets the margin, divider and background for a first, middle or last
 * position, with a special case for a one-item list. The hideArrow flag lets the hospital list
 * drop the arrow image.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    private Context context;
    private List<HospitalModel> models;
    /**
     * Only ever hides the arrow; when false, rows keep the visibility set by the layout.
     */
    private boolean hideArrow;

    public HospitalAdapter(Context context, List<HospitalModel> models, boolean hideArrow) {
        super();
        this.context = context;
        this.models = models;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when a new list is bound.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.layout_hospital_item, parent, false);
            SkinManager.getInstance().setDrawableBackground(convertView.findViewById(R.id.rlContainer), R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setDrawable((ImageView) convertView.findViewById(R.id.ivRightArrow), R.drawable.all_icon_arrow);

            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry their old margin, divider and background, which is why every
            // branch below sets all three again.
            holder = (ViewHolder) convertView.getTag();
        }

        HospitalModel model = models.get(position);
        // Example with three items: row 0 gets the top margin and the top background, row 1 the
        // plain white one, and row 2 the bottom background with no divider.
        if (position == 0) {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = SDKUtils.getItemTopMargin(context);
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawableBackground(holder.container, R.drawable.apk_all_spread_kuang_top_selector);
        } else if (position == (getCount() - 1)) {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            holder.divider.setVisibility(View.GONE);
            holder.container.requestLayout();
            SkinManager.getInstance().setDrawableBackground(holder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
        } else {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawableBackground(holder.container, R.drawable.apk_all_white_selector);

        }
        // Applied after the branch above, so a single row ends with the full background and no
        // divider while keeping the top margin it got as position 0.
        if (getCount() == 1) {
            SkinManager.getInstance().setDrawableBackground(holder.container, R.drawable.apk_all_spread_kuang_selector);
            holder.divider.setVisibility(View.GONE);
        }

        holder.name.setText(model.name);
        if (hideArrow) {
            holder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {
        RelativeLayout container;
        TextView name;
        ImageView arrow;
        View divider;
    }
}

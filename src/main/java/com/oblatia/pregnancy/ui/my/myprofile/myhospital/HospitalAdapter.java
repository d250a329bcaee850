/*
 * Renders a list of HospitalDO items, one row per item, showing the name. It holds the caller's
 * list as passed, so count and items follow later changes to that list. Rows are recycled through
 * a ViewHolder kept in the view tag. Each getView call resets the row's top margin, background,
 * and divider, so a reused view carries no state from its old position.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    private Context context;

    private List<HospitalDO> hospitals;

    private boolean hideArrow;

    public HospitalAdapter(Context context, List<HospitalDO> hospitals,boolean hideArrow) {
        this.context = context;
        this.hospitals = hospitals;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    private class ViewHolder {
        private TextView name;
        private RelativeLayout container;
        private ImageView arrow;
        private View divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first inflation the four child views are looked up once and saved in the tag.
        // Recycled rows reuse them without further lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital, parent, false);
            holder.name = (TextView) convertView.findViewById(com.quavolix.eco.R.id.tvName);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the margin because a recycled view may previously have been row 0. For
        // example, row 0 gets 24dp converted to pixels and every other row gets 0. The cast
        // requires rlContainer to sit in a LinearLayout.
        HospitalDO hospitalDO = hospitals.get(position);
        //container布局的设置
        if (position==0){
            ((LinearLayout.LayoutParams)holder.container.getLayoutParams()).topMargin = DeviceUtils.dipToPx(context, 24.0f);//设置item布局的头部
            holder.container.requestLayout();
            holder.container.setBackgroundResource(R.drawable.apk_all_white_selector);//设置背景
        }else{
            ((LinearLayout.LayoutParams)holder.container.getLayoutParams()).topMargin = 0;
            holder.container.requestLayout();
            holder.container.setBackgroundResource(R.drawable.apk_all_white_selector);
        }
        holder.name.setText(hospitalDO.getName());
        if (hideArrow){
            holder.arrow.setVisibility(View.GONE);
        }
        //divider设置
        if (position == getCount()-1){
            // With five hospitals, position 4 hides its divider and positions 0 to 3 show one.
            // Both states are set because views are recycled.
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}

/*
 * ListView adapter over a list it shares with its caller rather than copies, so the caller's
 * in-place changes show after notifyDataSetChanged. getView reuses rows through a ViewHolder kept
 * in the view's tag. A type 1 item shows only its name as a tag row. Any other item shows its name
 * and "+" code, with a divider line below it unless the next item is type 1 or it is the last row.
 */
package com.oblatia.pregnancy.ui.areacode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.MyCountryCodeDO;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

public class MyCountryCodeAdapter extends BaseAdapter {
    /** 数据源 */
    private List<MyCountryCodeDO> items;
    /** 上下文 */
    private Activity context;

    MyCountryCodeAdapter(Activity context, List<MyCountryCodeDO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered. The holder is stored in the
        // tag so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_city, parent, false);
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows after the first get the tag view's top margin set to 0. The first row keeps
        // whatever margin its view already has.
        if (position == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tagView.getLayoutParams();
            viewHolder.tagView.requestLayout();
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tagView.getLayoutParams();
            params.topMargin = 0;
            viewHolder.tagView.requestLayout();
        }
        MyCountryCodeDO countryCodeDO = items.get(position);
        // A type 1 item hides the country layout, code and divider, leaving only the tag text
        // visible.
        if (countryCodeDO.country_code_type == 1) {
            viewHolder.tagView.setText(countryCodeDO.country_code_zh_name);
            viewHolder.rootLayout.setVisibility(View.GONE);
            viewHolder.tagView.setVisibility(View.VISIBLE); // 标示符
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.codeView.setVisibility(View.GONE);
        } else {
            viewHolder.codeView.setVisibility(View.VISIBLE);
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.titleView.setText(countryCodeDO.country_code_zh_name);
            // The code text is built by StringToolUtils.buildString from "+" and the item's
            // country_code.
            viewHolder.codeView
                    .setText(StringToolUtils.buildString("+",
                            countryCodeDO.country_code));
            // For the last row, position + 1 is past the end, so items.get throws. For example,
            // with 3 items, position 2 asks for index 3. The catch then shows the divider, which
            // the last-row check below hides again.
            try {
                MyCountryCodeDO nextCountryCode = items.get(position + 1);
                if (nextCountryCode.country_code_type == 1) {
                    viewHolder.lineView.setVisibility(View.GONE);
                } else {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }

            // The last row gets the white selector background and never shows a divider.
            if (position == items.size() - 1) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.apk_all_white_selector);
                viewHolder.lineView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the five child views of one row so they are looked up once per inflated view.
     */
    private class ViewHolder {
        private RelativeLayout rootLayout;
        private TextView codeView;
        private TextView tagView;
        private TextView titleView;
        private View lineView;

        private void findViews(View convertView) {
            // These ids come from com.velmefen.yunqi.R and must exist in layout_my_city, otherwise
            // the fields stay null.
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_city);
            codeView = (TextView) convertView.findViewById(R.id.tv_city_code);
            tagView = (TextView) convertView.findViewById(R.id.tv_city_tag);
            titleView = (TextView) convertView.findViewById(R.id.tv_city_title);
            lineView = convertView.findViewById(R.id.line2);
        }
    }
}

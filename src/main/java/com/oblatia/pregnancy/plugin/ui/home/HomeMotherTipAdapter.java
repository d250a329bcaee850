/*
 * List adapter for the mother-tip rows. It reads each map in the shared list for a title, body
 * text and a left icon. Row views are reused through a ViewHolder stored in the view's tag, and
 * only the last row shows the extra space view.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.R;

import java.util.List;
import java.util.Map;

public class HomeMotherTipAdapter extends BaseAdapter
{
    LayoutInflater inflater = null;
    private HomeMotherTipActivity activity;
    /**
     * The list object the activity fills, read live, so rows added later show on the next redraw.
     */
    private List<Map<String, String>> items = null;

    public HomeMotherTipAdapter(HomeMotherTipActivity ac, List<Map<String, String>> list)
    {
        activity = ac;
        items = list;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {

        return position;
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only when no recycled view is offered.
        // Otherwise the holder kept in the tag is reused.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_home_mother_tips_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> currentItem = items.get(position);
        holder.titleView.setText(currentItem.get("name"));
        holder.contentView.setText(currentItem.get("content"));
        // The image value is the resource id the activity wrote as text, parsed back here.
        int imageId = Integer.valueOf(currentItem.get("image"));
        Drawable image = activity.getResources().getDrawable(imageId);
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        holder.titleView.setCompoundDrawables(image, null, null, null);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // row's setting.
        if (position == items.size() - 1)
        {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.spaceView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder
    {
        private TextView titleView;
        private TextView contentView;
        View spaceView;


        public ViewHolder(View view)
        {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            spaceView = (View) view.findViewById(R.id.space);
        }
    }

}

/*
 * Feeds a ListView with rows of a circular icon and a name, taken from either the brand list or
 * the channel list according to a type fixed at construction. The lists are held by reference, so
 * the owner can refill them and then call notifyDataSetChanged. getView recycles row views through
 * a ViewHolder stored as each view's tag.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ExpectantPackageChannelAndBrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    int type;
    List<ExpectantPackageBrandDO> brands;
    List<ExpectantPackageChannelDO> channels;

    public ExpectantPackageChannelAndBrandAdapter(Context context, int type, List<ExpectantPackageBrandDO> brands
            , List<ExpectantPackageChannelDO> channels) {
        this.type = type;
        this.context = context;
        this.brands = brands;
        this.channels = channels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = 0;
        // 1 is the activity's TYPE_BRAND; any other value reads channels, and a null list counts
        // as zero rows.
        if (type == 1) {
            count = brands == null ? 0 : brands.size();
        } else {
            count = channels == null ? 0 : channels.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered, and the holder caches
            // the three child lookups so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.activity_expectant_package_chanel_and_brand_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because recycled rows keep their old state; with three
        // rows, position 2 hides its divider while positions 0 and 1 show theirs.
        if (position == getCount() - 1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        String icon = "";
        String text = "";
        if(type == 1){
            icon = brands.get(position).getIcon();
            text = brands.get(position).getBrand_name();
        }else{
            icon = channels.get(position).getIcon();
            text = channels.get(position).getBuyfrom_name();
        }
        holder.nameView.setText(text);
        // The same default circle drawable covers both the loading case and the failed case, and
        // the circle flag requests circular display.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.default_circle_bg;
        params.errorPlaceholder = R.drawable.default_circle_bg;
        params.circle = true;
        ImageLoader.getInstance().displayImage(context, holder.iconView, icon, params, null);
        return convertView;
    }


    /**
     * Holds a row's child views so each inflated row resolves them only once.
     */
    private class ViewHolder {
        private LoaderImageView iconView;
        private TextView nameView;
        private View divider;

        public ViewHolder(View convertView) {
            iconView = (LoaderImageView) convertView.findViewById(R.id.ivIcon);
            // The name view's id comes from com.quavolix.eco.R, while the others come from the
            // app's R.
            nameView = (TextView) convertView.findViewById(com.quavolix.eco.R.id.tvName);
            divider = convertView.findViewById(R.id.divider);
        }
    }
}

/*
 * Adapter that shows either brands or channels, depending on the type fixed at construction. It
 * reads the list objects it was given, the activity's filtered lists, so changes to them appear
 * after notifyDataSetChanged. Each row shows a name and a square icon loaded by ImageLoader, and
 * the last row hides its divider. Row views are reused, with a ViewHolder stored in each view's
 * tag.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class ExpectantPackageChannelAndBrandAdapter extends BaseAdapter {

    Context context;
    /**
     * Compared only with TYPE_BRAND; any other value shows channels.
     */
    int type;
    List<ExpectantPackageBrandDO> brands;
    List<ExpectantPackageChannelDO> channels;

    private LayoutInflater inflater;
    ImageLoadParams imageParams;

    public ExpectantPackageChannelAndBrandAdapter(Context context, int type, List<ExpectantPackageBrandDO> brands,
                                                  List<ExpectantPackageChannelDO> channels) {
        this.type = type;
        this.context = context;
        this.brands = brands;
        this.channels = channels;
        // The inflater comes from the application context through ViewFactory, not from the
        // context passed in.
        inflater = ViewFactory.from((PregnancyToolApp.getContext())).getLayoutInflater();
        imageParams = new ImageLoadParams();
        // The same color resource shows while an icon loads and when it fails.
        imageParams.placeholderRes = R.color.black_i;
        imageParams.errorRes = R.color.black_i;
        imageParams.scaleType = ImageView.ScaleType.FIT_CENTER;
        // Width and height both get the pixel size of 40dp on this device, so icons load square.
        imageParams.height = imageParams.width = DeviceUtils.dp2px(context, 40.0F);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        int count = 0;
        if(type == ExpectantPackageChannelAndBrandActivity.TYPE_BRAND) {
            if(brands != null) {
                count = brands.size();
            }
        }else {
            if(channels != null) {
                count = channels.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the data object; the activity reads its filtered lists by
        // position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expectant_package_chanel_and_brand_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled views may come from any row, so visibility is set both ways; after filtering, a
        // different item can become the last row.
        if(position == getCount()-1){//最后一个条目隐藏分割线
            holder.dividerView.setVisibility(View.GONE);
        }else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        String name;
        String icon;
        if(type == ExpectantPackageChannelAndBrandActivity.TYPE_BRAND) {
            // position is within getCount, so it indexes the list that getCount measured for this
            // type.
            icon = brands.get(position).getIcon();
            name = brands.get(position).getBrand_name();
        }else {
            icon = channels.get(position).getIcon();
            name = channels.get(position).getBuyfrom_name();
        }

        holder.nameView.setText(name);
        // The icon is requested on every bind, so a recycled view shows the placeholder until the
        // new image loads.
        ImageLoader.getInstance().displayImage(context, holder.iconView, icon, imageParams, null);

        return convertView;
    }
    /**
     * Holds the three child views found once per inflated row, so later binds skip findViewById.
     */
    private class ViewHolder {
        private LoaderImageView iconView;
        private TextView nameView;
        private View dividerView;

        public ViewHolder(View view) {
            iconView = (LoaderImageView)view.findViewById(R.id.ivIcon);
            nameView = (TextView)view.findViewById(R.id.tvName);
            dividerView = view.findViewById(R.id.divider);
        }
    }
}

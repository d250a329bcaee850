/*
 * ListView adapter over a caller-owned list of packages. Each row shows a circular icon, name,
 * brief text, brand, price and amount, and the last row hides its divider. getView reuses
 * convertView and keeps a ViewHolder in its tag, so the id lookups run once per inflated row. The
 * list is held by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ExpectantPackageMyDataAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<ExpectantPackageMyDataDO> items;

    public ExpectantPackageMyDataAdapter(Context context, List<ExpectantPackageMyDataDO> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ExpectantPackageMyDataDO getItemAt(int position) {
        // There is no bounds check. A position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ExpectantPackageMyDataAdapter.ViewHolder holder;
        if(convertView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = this.inflater.inflate(R.layout.activity_expectant_package_my_data_item, null);
            holder = new ExpectantPackageMyDataAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, set when it was first
            // inflated.
            holder = (ExpectantPackageMyDataAdapter.ViewHolder)convertView.getTag();
        }

        // Both branches are set because a recycled row would otherwise keep the previous row's
        // divider state.
        if(position == getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        ExpectantPackageMyDataDO data = this.items.get(position);
        holder.nameView.setText(data.getName());
        holder.biefView.setText(data.getBief());
        holder.brandView.setText(data.getBrand());
        holder.priceView.setText("￥" + data.getPrice());
        // The leading "" forces the String overload of setText, so a number is never read as a
        // resource id. The unit follows the number with no space.
        holder.numView.setText("" + data.getNum() + data.getUnitName());
        ImageLoadParams params = new ImageLoadParams();
        // The same drawable serves as the loading placeholder and the failure image, and the image
        // is cropped to a circle.
        params.defaultHolder = R.drawable.default_circle_bg;
        params.failHolder = R.drawable.default_circle_bg;
        params.circle = true;
        // No callback is passed, so nothing is notified when loading finishes.
        ImageLoader.getInstance().displayImage(this.context, holder.iconView, data.getIcon(), params, null);
        return convertView;
    }

    private class ViewHolder {
        LoaderImageView iconView;
        TextView nameView;
        TextView biefView;
        TextView brandView;
        TextView priceView;
        TextView numView;
        View divider;
        public ViewHolder(View view){
            iconView = (LoaderImageView)view.findViewById(R.id.ivIcon);
            nameView = (TextView)view.findViewById(com.quavolix.eco.R.id.tvName);
            biefView = (TextView)view.findViewById(R.id.tvBief);
            brandView = (TextView)view.findViewById(R.id.tvBrand);
            priceView = (TextView)view.findViewById(R.id.tvPrice);
            numView = (TextView)view.findViewById(R.id.tvNum);
            divider = view.findViewById(R.id.divider);
        }
    }
}

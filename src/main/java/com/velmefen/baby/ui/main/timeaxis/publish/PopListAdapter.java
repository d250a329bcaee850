package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * Rows of the album chooser: cover, name with photo count, and a mark on the chosen album. The
 * list is kept by reference, so the owner changes it in place and calls notifyDataSetChanged.
 */
public class PopListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BucketModel> buckets;
    private int selectedPosition;

    public PopListAdapter(Context context, List<BucketModel> buckets, int selectedPosition) {
        this.context = context;
        this.buckets = buckets;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public BucketModel getBucket(int position) {
        return buckets.get(position);
    }

    @Override
    public int getCount() {
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return getBucket(position);
    }

    @Override
    public long getItemId(int position) {
        return getBucket(position).Id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_bucket_lv_item_new, parent, false);
        }
        BucketModel bucket = getBucket(position);
        ((TextView) convertView.findViewById(R.id.tv)).setText(bucket.Name + " (" + bucket.PhotoCount + ")");
        convertView.findViewById(R.id.right_arrow).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        ImageLoadParams params = new ImageLoadParams();
        params.width = params.height = DeviceUtils.dip2px(context, 64);
        ImageLoader.getInstance().displayImage(context, (LoaderImageView) convertView.findViewById(R.id.image_buck),
                bucket.Cover, params, null);
        return convertView;
    }
}

/*
 * Shows a list of coin tasks, one row each with an icon, the task name, its reward and a
 * completion count, plus a divider under every row except the last. Row views are reused through a
 * ViewHolder kept as the view tag. The icon is reset to a local drawable, loaded through
 * ImageLoader, and set in a callback that first checks the row still shows the same task.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinTaskModel;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class UCoinTaskAdapter extends EcoBaseAdapter {

    private Activity context;
    /**
     * Must not be null, because getCount calls size() on it without a guard.
     */
    private List<UCoinTaskModel> userTaskModels;

    public UCoinTaskAdapter(Activity context, List<UCoinTaskModel> userTaskModels) {
        this.context = context;
        this.userTaskModels = userTaskModels;
    }

    @Override
    public int getCount() {
        return userTaskModels.size();
    }

    @Override
    public Object getItem(int position) {
        return userTaskModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UCoinTaskModel model = (UCoinTaskModel) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and attachToRoot false applies the XML root's layout
            // params without adding the view to the list.
            convertView = ViewUtil.getLayoutInflater(context).inflate(R.layout.cp_lvitem_ucoin, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoaderImageView iconView = holder.icon;
        // Resetting the scale type and drawable on every bind stops a recycled row from showing
        // the previous task's icon. Because onFail is empty, the drawable set here stays if the
        // load fails.
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setImageResource(R.drawable.apk_coin_nothing);
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.failureRes = imageLoadParams.placeholderRes = R.drawable.apk_coin_nothing;
        // The 40 passed to dip2px sets both the decode width and height.
        imageLoadParams.width = imageLoadParams.height = DeviceUtils.dip2px(context, 40.0F);
        // The bitmap is set on the captured view, not through the callback's imageView. If the row
        // is recycled before the load finishes, a late result is dropped when the row now shows
        // another task.
        holder.iconModel = model;
        ImageLoader.getInstance().loadImage(context, model.icon, imageLoadParams, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                if (bitmap != null && holder.iconModel == model) {
                    iconView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String url, Object... objects) {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
        // Concatenating with "" turns a null name into the text "null".
        holder.nameView.setText(model.name + "");//集币任务名称

        holder.rewardView.setText(model.award + "");//奖励集币数：award

        // Example: 3 completions out of 5 shows "3/5".
        String completion = model.total_completion + "/" + model.total_times;//完成度：total_completion/total_times
        holder.progressView.setText(completion);

        // Only the last row hides its divider. Every other row sets it visible again, undoing the
        // hidden state a recycled last-row view would carry.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout container;
        public LoaderImageView icon;
        public TextView nameView;
        public TextView rewardView;
        public TextView progressView;
        public View divider;
        /**
         * The task whose icon this row currently expects, compared by reference in the load
         * callback.
         */
        public UCoinTaskModel iconModel;

        public void bindViews(View view) {
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            icon = (LoaderImageView) view.findViewById(R.id.cp_lvitem_ucoin_iv_tsk);
            nameView = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_tskname);
            rewardView = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_reward);
            progressView = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_progress);
            divider = view.findViewById(R.id.cp_lvitem_ucoin_iv_divider);
        }
    }
}

/*
 * Renders each task in a shared list as a row showing an icon, the task name, its reward and its
 * completion progress. getView reuses recycled rows through a ViewHolder kept as the row's tag, so
 * child views are looked up only when a row is first inflated. The icon loads asynchronously, and
 * on success its wrapper is resized to a fixed square. The adapter keeps the caller's list by
 * reference, so the owner changes that list in place and then calls notifyDataSetChanged to
 * redraw.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.UCoinTaskDO;
import com.oblatia.pregnancy.ui.main.IconHolder;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class UCoinTaskAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is the caller's own list instance; size and items are read from it on every call, so
     * changes show up after notifyDataSetChanged.
     */
    private List<UCoinTaskDO> tasks;

    public UCoinTaskAdapter(Activity activity, List<UCoinTaskDO> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; rows are distinguished only by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UCoinTaskDO task = (UCoinTaskDO) getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The row is inflated against
        // parent for its layout params but not attached, its views are bound once, and the holder
        // is cached in the tag. Otherwise the cached holder is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.cp_lvitem_ucoin, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is a final copy so that the anonymous load callback can reach this row's image
        // wrapper.
        final ViewHolder itemHolder = holder;
        //封面
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholder = R.color.bg_default_loading;
        imageLoadParams.errorHolder = R.color.bg_default_loading;
        imageLoadParams.retryHolder = R.color.bg_default_loading;
        imageLoadParams.animate = false;
        // The loading colour serves as placeholder, error and retry image, so a row never shows an
        // empty icon slot while the image is pending or has failed.
        ImageLoader.getInstance().displayImage(PregnancyApp.getContext(), holder.icon,
                task.getIcon(), imageLoadParams, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obj) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) itemHolder.imageWrap.getLayoutParams(); //取图片容器当前的布局参数
                        // Width and height are both set to 16 dp, converted to pixels for the
                        // current screen; requestLayout is needed because changing the params
                        // alone does not trigger a new layout pass.
                        linearParams.height = linearParams.width = DeviceUtils.dip2px(PregnancyApp.getContext(), 16.0F);// 控件的宽高
                        itemHolder.imageWrap.requestLayout();
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onFail(String errorInfo, Object... obj) {
                    }

                    @Override
                    public void onExtend(Object... obj) {

                    }
                });

        holder.nameView.setText(task.getName());
        holder.rewardView.setText(String.valueOf(task.getAward()));
        // The text shows completed over total, for example 2 completed of 5 gives "2/5".
        String progress = StringToolUtils.concat(task.getTotal_completion(), "/", task.getTotal_times());
        holder.progressView.setText(progress);

        // Both branches set visibility because a recycled row may still carry the previous row's
        // setting; only the final row hides its divider.
        if (position == getCount() - 1) {  //最后一个隐藏分割线
            holder.divider.setVisibility(android.view.View.GONE);
        } else {
            holder.divider.setVisibility(android.view.View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Cached in each row's tag so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder extends IconHolder {
        private LoaderImageView icon;
        private TextView nameView;  //任务名称
        private TextView rewardView;//奖励金额
        private TextView progressView; //任务进度
        private View divider;
        /**
         * This field is package-visible because the icon load callback in getView resizes it.
         */
        RelativeLayout imageWrap;

        private RelativeLayout container;

        private ViewHolder() {
        }

        private void bindViews(View parent) {
            container = (RelativeLayout) parent.findViewById(R.id.rlContainer);
            imageWrap = (RelativeLayout) parent.findViewById(R.id.image_wrap);
            icon = (LoaderImageView) parent.findViewById(R.id.cp_lvitem_ucoin_iv_tsk);
            nameView = (TextView) parent.findViewById(R.id.cp_lvitem_ucoin_tv_tskname);
            rewardView = (TextView) parent.findViewById(R.id.cp_lvitem_ucoin_tv_reward);
            progressView = (TextView) parent.findViewById(R.id.cp_lvitem_ucoin_tv_progress);
            divider = parent.findViewById(R.id.cp_lvitem_ucoin_iv_divider);
        }

    }
}

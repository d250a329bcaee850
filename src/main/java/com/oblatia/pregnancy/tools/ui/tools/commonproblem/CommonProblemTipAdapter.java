/*
 * Binds tips to list rows, each with a thumbnail, a title coloured by read state and an
 * introduction, and reports each tip's first display to a listener. setData must supply tips and a
 * read-mark list in the same order and at least as long, because getView and getReadable index
 * both by position. Whether a tip has been shown is stored on the tip object, so each tip instance
 * is reported once even when its row is bound again.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CommonProblemTipAdapter extends BaseAdapter {

    private List<CommonProblemTipDO> tips;
    private Context context;
    private ImageLoadParams imageParams;
    /**
     * May be null, in which case first displays only set the tip's flag.
     */
    private ExposureStatisticsListener exposureListener;
    /**
     * Parallel to tips by position; it is null until setData is called, and getView reads it for
     * every row whose tip has a title.
     */
    private List<ReadableDO> readableList; // 已读标记

    public CommonProblemTipAdapter(Context context, ExposureStatisticsListener exposureListener) {
        super();
        this.context = context;
        this.exposureListener = exposureListener;
        // The placeholder and the error image use the same colour resource, and the target size is
        // converted from 113 by 75 dp to pixels.
        imageParams = new ImageLoadParams();
        imageParams.placeholderResId = R.color.black_i;
        imageParams.errorResId = R.color.black_i;
        imageParams.width = DeviceUtils.dip2px(context, 113);
        imageParams.height = DeviceUtils.dip2px(context, 75);
    }

    public void setData(List<CommonProblemTipDO> tipDOS, List<ReadableDO> readableList) {
        this.tips = tipDOS;
        this.readableList = readableList;
        notifyDataSetChanged();
    }

    /**
     * Throws if setData has not yet supplied a read-mark list, or if the position is beyond that
     * list.
     */
    public ReadableDO getReadable(int position) {
        return readableList.get(position);
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return getTip(position);
    }

    public CommonProblemTipDO getTip(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonProblemTipDO tip = tips.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.common_problem_tip_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
        String uri = tip.getThumbnails();
        if (!TextUtils.isEmpty(uri)) {
            uri = UrlUtil.getImageUrl(context, uri, imageParams.width, imageParams.width, imageParams.width);
            ImageLoader.getInstance().displayImage(context, viewHolder.icon, uri, imageParams, null);
        } else {
            // Rows without a thumbnail show the placeholder colour, so a recycled row does not
            // keep the previous tip's image.
            viewHolder.icon.setImageResource(imageParams.placeholderResId);
        }

        if (!TextUtils.isEmpty(tip.getTitle())) {
            // A read tip's title uses black_b and an unread one uses black_a; a recycled row gets
            // its colour reset on every bind.
            if (readableList.get(position).is_read()) {
                viewHolder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                viewHolder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            viewHolder.titleView.setText(tip.getTitle());
        } else {
            // Clears the title left over from a recycled row.
            viewHolder.titleView.setText("");
        }
        // The line count is known only after layout, so this check is posted to run once the title
        // has been measured: a title of two or more lines limits the introduction to one line, and
        // a shorter title allows two.
        viewHolder.titleView.post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder.titleView.getLineCount() >= 2) {
                    viewHolder.contentView.setMaxLines(1);
                } else {
                    viewHolder.contentView.setMaxLines(2);
                }
            }
        });

        // An empty introduction clears the previous text in a recycled row.
        if (!TextUtils.isEmpty(tip.getIntroduction())) {
            viewHolder.contentView.setText(tip.getIntroduction());
        } else {
            viewHolder.contentView.setText("");
        }
        // The first and middle rows show the short divider and the last row shows none, while
        // lineTip and bottomLine are hidden in every case; a single tip takes the first branch.
        if (position == 0) {
            viewHolder.lineTip.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.VISIBLE);
        } else if (position == tips.size() - 1) {
            viewHolder.lineTip.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.GONE);
        } else {
            viewHolder.lineTip.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.VISIBLE);
        }
        //埋点
        if(!tip.isExposure()) {
            // The flag is set on the tip before the listener runs, so scrolling back or rebinding
            // the same tip does not report it again, while a new tip list from setData is reported
            // afresh.
            tip.setExposure(true);
            if(exposureListener != null) {
                exposureListener.onExposed(position);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private LoaderImageView icon;
        private TextView titleView;
        private TextView contentView;
        private View lineTip;
        private View bottomLine;
        private View shortLine;

        public ViewHolder(View view) {
            lineTip = view.findViewById(R.id.vLineTip);
            shortLine = view.findViewById(R.id.vShortLine);
            bottomLine = view.findViewById(R.id.vBottomLine);
            icon = (LoaderImageView) view.findViewById(R.id.ivicon);
            titleView = (TextView) view.findViewById(R.id.tvtitle);
            contentView = (TextView) view.findViewById(R.id.tvcontent);
        }
    }

    /**
     * Receives the position of a row whose tip is shown for the first time.
     */
    public interface ExposureStatisticsListener {

        void onExposed(int floor);
    }

}

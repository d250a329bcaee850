/*
 * Binds knowledge tips to list rows with a thumbnail, a title and an introduction. The tips list
 * is shared with the caller, and readables is a parallel list of read states built by
 * ReaderManager from the tip URLs. refreshReadStates must run after tips changes so that positions
 * in both lists line up. When a row is bound, a read tip gets a lighter title colour, and the
 * ExposureListener is asked once per tip until it returns true.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTipAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<KnowledgeTipDO> tips;
    ImageLoadParams imageParams;
    ExposureListener exposureListener;
    /**
     * readables.get(i) is the read state of tips.get(i) only while both lists were built from the
     * same tips.
     */
    List<ReadableDO> readables = new ArrayList<ReadableDO>();
    ReaderManager readerManager;

    public KnowledgeTipAdapter(Context context, List<KnowledgeTipDO> tips,
                               ReaderManager readerManager) {
        super();
        this.context = context;
        this.tips = tips;
        this.readerManager = readerManager;
        refreshReadStates();
        initImageParams();
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    private void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.defaultHolder = R.color.black_f;
        imageParams.failHolder = R.color.black_f;
        // The thumbnail is requested at 113 by 75 dp, converted to pixels for the current screen,
        // with a radius of 4.
        imageParams.radius = 4;
        imageParams.width = DeviceUtils.dp2px(context, 113.0F);
        imageParams.height = DeviceUtils.dp2px(context, 75.0F);
    }

    /**
     * With no ReaderManager the old read states are kept; otherwise they are rebuilt for every
     * current tip URL, or cleared when there are no tips.
     */
    public void refreshReadStates() {
        if (readerManager != null) {
            List<String> urls = new ArrayList<String>();
            if (tips != null && tips.size() > 0) {
                for (KnowledgeTipDO t : tips) {
                    urls.add(t.getUrl());
                }
            }
            readables.clear();
            readables.addAll(readerManager.buildReadStates(urls));
        }
    }

    /**
     * Positions outside readables are ignored; otherwise the state is set, saved through
     * ReaderManager, and the rows are redrawn.
     */
    public void markRead(int position) {
        if (readables.size() > 0 && position < readables.size()) {
            ReadableDO r = readables.get(position);
            if (r != null && readerManager != null) {
                r.setIs_read(true);
                readerManager.markRead(r);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return getTip(position);
    }

    public KnowledgeTipDO getTip(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeTipDO tip = tips.get(position);
        ViewHolder holder;
        // A recycled view is reused only if its tag is this adapter's ViewHolder; any other view
        // gets a fresh layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_tip_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setScaleType(ImageView.ScaleType.CENTER);
        if (!TextUtils.isEmpty(tip.getThumbnails())) {
            ImageLoader.getInstance().displayImage(context, holder.icon, tip.getThumbnails(), imageParams, null);
        } else {
            holder.icon.setImageResource(imageParams.defaultHolder);
        }
        if (!TextUtils.isEmpty(tip.getTitle())) {
            // A position with no read state yet counts as unread and gets the darker title colour.
            if (readables != null && position < readables.size() && readables.get(position).is_read()) {
                holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            holder.titleView.setText(Html.fromHtml(tip.getTitle()));
        } else {
            holder.titleView.setText("");
        }

        // Give the introduction fewer lines when the title wraps
        final ViewHolder capturedHolder = holder;
        // The title's line count is known only after layout, so the check runs on a posted task: a
        // two-line title leaves the introduction one line, and a one-line title leaves it two.
        holder.titleView.post(new Runnable() {
            @Override
            public void run() {
                if (capturedHolder.titleView.getLineCount() >= 2) {
                    capturedHolder.contentView.setMaxLines(1);
                } else {
                    capturedHolder.contentView.setMaxLines(2);
                }
            }
        });
        holder.contentView.setText(!TextUtils.isEmpty(tip.getIntroduction()) ? Html.fromHtml(tip.getIntroduction()) : "");

        // The last tip hides its divider; this index counts tips only, not ads or the footer.
        if (position == tips.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (exposureListener != null && !tip.isExposure()) {
            // The listener's return value is stored on the tip, so returning false makes the tip
            // be offered again on its next bind.
            tip.setExposure(exposureListener.onExpose(tip, position));
        }
        return convertView;
    }

    class ViewHolder {
        private View bottomLine;
        private LoaderImageView icon;
        private TextView titleView;
        private TextView contentView;

        public ViewHolder(View convertView) {
            bottomLine = convertView.findViewById(R.id.vBottomLine);
            icon = (LoaderImageView) convertView.findViewById(R.id.ivicon);
            titleView = (TextView) convertView.findViewById(R.id.tvtitle);
            contentView = (TextView) convertView.findViewById(R.id.tvcontent);
        }
    }

    /**
     * Called when a tip that is not yet exposed is bound, with the tip and its index in this
     * adapter.
     */
    public interface ExposureListener {
        boolean onExpose(KnowledgeTipDO tip, int position);
    }
}

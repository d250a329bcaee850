/*
 * Binds CanEatListDO rows into a list using one of two layouts, chosen by mode. MODE_REVERSE uses
 * the reverse layout with an unrounded 113x75 dp image; any other mode uses the standard layout
 * with a rounded 50 dp square image. Each row shows an icon, an HTML title and four notice labels,
 * whose visibility and leading icon come from the item's notice codes. When rows are clickable, a
 * tap opens the detail screen. In reverse mode a tap also records tool usage, sends analytics
 * events and calls the IStatistics callback.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.IStatistics;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanEatAdapter extends BaseAdapter {
    /**
     * Any other mode value, including the default 0, selects the standard layout and image size.
     */
    public static final int MODE_REVERSE = 1001;
    private SerializableMap extras;

    private ImageLoadParams imageParams;
    private final List<CanEatListDO> items;
    private final Context context;
    private Drawable canDrawable, forbitDrawable, noticeDrawable;
    private int mode;
    private boolean clickable;
    IStatistics statistics;

    /**
     * Leaves mode at 0 and clickable false, so this constructor gives standard rows with no click
     * listener and no statistics callback.
     */
    public CanEatAdapter(Context context, List<CanEatListDO> items, SerializableMap extras) {
        this.items = items;
        this.context = context;
        this.extras = extras;
        initResources();
    }

    /**
     * mode is assigned before initResources because initResources picks the image sizes from it.
     * extras stays null, so detail screens opened from these rows receive null extras.
     */
    public CanEatAdapter(Context context, List<CanEatListDO> items, boolean clickable, int mode, IStatistics statistics) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.statistics = statistics;
        initResources();
        this.clickable = clickable;
    }


    /**
     * setCompoundDrawables draws nothing unless a drawable has bounds, so each icon is sized once
     * to its minimum size. The three drawables are shared by every row.
     */
    private void initResources() {
        Resources resources = context.getResources();
        canDrawable = resources.getDrawable(R.drawable.apk_tool_candu);
        forbitDrawable = resources.getDrawable(R.drawable.apk_tool_forbit);
        noticeDrawable = resources.getDrawable(R.drawable.apk_tool_notice);
        canDrawable.setBounds(0, 0, canDrawable.getMinimumWidth(), canDrawable.getMinimumHeight());
        forbitDrawable.setBounds(0, 0, forbitDrawable.getMinimumWidth(), forbitDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
        // The placeholder fields receive this color resource id, not a resolved color value.
        int color = R.color.black_f;
        imageParams = new ImageLoadParams();
        if (mode != MODE_REVERSE) {
            imageParams.placeholder = imageParams.failHolder = color;
            // Both sizes are converted from dp to pixels for the current screen, so the icon stays
            // square.
            imageParams.width = imageParams.height = DeviceUtils.dip2px(context, 50f);
            imageParams.roundCorner = true;
        } else {
            imageParams.placeholder = imageParams.failHolder = imageParams.defaultHolder = color;
            imageParams.width = DeviceUtils.dip2px(context, 113f);
            imageParams.height = DeviceUtils.dip2px(context, 75f);
            imageParams.roundCorner = false;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView still need a non-null list.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        // Inflates and caches a Holder only for a new row; a recycled row reuses its tag, so
        // findViewById runs once per inflated view.
        if (null == convertView) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(mode == MODE_REVERSE ? R.layout.can_eat_list_item_reverse : R.layout.can_eat_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // the list reports busy: keep the recycled view as it is
        if (parent instanceof ListViewEx && ((ListViewEx) parent).isBusy())
            return convertView;
        // The divider must be set both ways on each bind, because a recycled view may still carry
        // the last row's hidden divider.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        final CanEatListDO item = items.get(position);
        String url = item.getIcon();
        // Asks for a thumbnail URL, passing one dimension for all three size arguments: the height
        // (50 dp) in standard mode, the width (113 dp) in reverse mode. An empty URL is passed on
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (mode != MODE_REVERSE)
                url = UrlUtil.getThumbUrl(context, url, imageParams.height, imageParams.height, imageParams.height);
            else
                url = UrlUtil.getThumbUrl(context, url, imageParams.width, imageParams.width, imageParams.width);
        }
        if (mode != MODE_REVERSE)
            ImageLoader.getInstance().displayImage(context, holder.icon, url, imageParams, null);
        else
            ImageLoader.getInstance().displayImage(context, holder.icon, url, imageParams, null);
        // Titles are parsed as HTML, so markup in them is rendered rather than shown as text.
        holder.titleText.setText(Html.fromHtml(item.getTitle()));
        bindNotices(holder, item);
        // The listener captures the current item and is set again on each bind, so a recycled row
        // opens the item it now shows.
        if (clickable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PregnancyToolDock.enterToolActivity.startCanEatDetail(CanEatAdapter.this.context, item.getId(), item.getTitle(), extras, true);
                    // Only reverse-mode rows record tool usage and send these two analytics
                    // events; the "mode" value is the user identity from BeanManager.
                    if (mode == MODE_REVERSE) {
                        PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANEAT.getToolId(), 1);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("from", "默认");
                        map.put("mode", String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "home-nbnc", map);
                        AnalysisClickAgent.onParamEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("nbnc").put("from", "首页-食物").attachContext(PregnancyToolApp.getContext()));
                        // statistics is null for any adapter made with the three-argument
                        // constructor.
                        if (statistics != null) {
                            statistics.recordStatistics();
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Each notice code works the same way: 0 hides the label, and 1, 2 and 3 show it with the can,
     * forbid or notice icon. Any other value leaves the visibility and icon a recycled row already
     * had.
     */
    private void bindNotices(Holder holder, CanEatListDO item) {
        switch (item.getPregnant_notice()) {
            case 0:
                holder.yunfuText.setVisibility(View.GONE);
                break;
            case 1:
                holder.yunfuText.setVisibility(View.VISIBLE);
                holder.yunfuText.setCompoundDrawables(canDrawable, null, null, null);
                break;
            case 2:
                holder.yunfuText.setVisibility(View.VISIBLE);
                holder.yunfuText.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.yunfuText.setVisibility(View.VISIBLE);
                holder.yunfuText.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        switch (item.getPuerpera_notice()) {
            case 0:
                holder.zuoyueziText.setVisibility(View.GONE);
                break;
            case 1:
                holder.zuoyueziText.setVisibility(View.VISIBLE);
                holder.zuoyueziText.setCompoundDrawables(canDrawable, null, null, null);
                break;
            case 2:
                holder.zuoyueziText.setVisibility(View.VISIBLE);
                holder.zuoyueziText.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.zuoyueziText.setVisibility(View.VISIBLE);
                holder.zuoyueziText.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        // The default label is reset on each bind, because case 1 may replace it with a month text
        // that a recycled row would otherwise keep.
        holder.baobaoText.setText(context.getString(R.string.baobao));
        switch (item.getBaby_notice()) {
            case 0:
                holder.baobaoText.setVisibility(View.GONE);
                break;
            case 1:
                holder.baobaoText.setVisibility(View.VISIBLE);
                holder.baobaoText.setCompoundDrawables(canDrawable, null, null, null);
                // A month of 0 keeps the default label; for example, 6 shows "6个月宝宝".
                int month = item.getBaby_notice_month();
                if (month != 0) {
                    holder.baobaoText.setText(month + "个月宝宝");
                }
                break;
            case 2:
                holder.baobaoText.setVisibility(View.VISIBLE);
                holder.baobaoText.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.baobaoText.setVisibility(View.VISIBLE);
                holder.baobaoText.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        switch (item.getLactation_notice()) {
            case 0:
                holder.fuluText.setVisibility(View.GONE);
                break;
            case 1:
                holder.fuluText.setVisibility(View.VISIBLE);
                holder.fuluText.setCompoundDrawables(canDrawable, null, null, null);
                break;
            case 2:
                holder.fuluText.setVisibility(View.VISIBLE);
                holder.fuluText.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.fuluText.setVisibility(View.VISIBLE);
                holder.fuluText.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Caches one inflated row's child views; it is stored as the row view's tag.
     */
    private class Holder {
        final TextView titleText;
        final TextView yunfuText;
        final TextView zuoyueziText;
        final TextView baobaoText;
        final TextView fuluText;
        LoaderImageView icon;
        View divider;

        private Holder(View root) {
            icon = (LoaderImageView) root.findViewById(R.id.icon);
            titleText = (TextView) root.findViewById(R.id.title);
            yunfuText = (TextView) root.findViewById(R.id.yunfu);
            zuoyueziText = (TextView) root.findViewById(R.id.zuoyuezi);
            baobaoText = (TextView) root.findViewById(R.id.baobao);
            fuluText = (TextView) root.findViewById(R.id.fulu);
            divider = root.findViewById(R.id.divider);
        }
    }

}

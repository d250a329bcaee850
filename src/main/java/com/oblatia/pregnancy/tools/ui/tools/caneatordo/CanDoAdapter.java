/*
 * Binds items as list rows: a round thumbnail, an HTML title and a status badge chosen by
 * act_notice. The badge sets the icon, the text and the color. Both constructors load the badge
 * drawables, colors and image parameters once, and every row reuses them. While a ListViewEx
 * parent is scrolling, rows are returned without being bound. When clickable is set, a tap opens
 * the item's detail screen and logs click events. Taps from HOME_SOURCE also update the tool
 * statistics.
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
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanDoAdapter extends BaseAdapter {

    private final List<CanDoListDO> items;
    private final Resources resources;
    private final Context context;
    /**
     * Only the four-argument constructor can set clickable; the two-argument form always yields
     * rows that ignore taps.
     */
    private boolean clickable = false;
    /**
     * sourceType is compared with this value to decide whether a tap also updates the tool
     * statistics.
     */
    public static final int HOME_SOURCE = 1001;
    /**
     * Shared by every row; its width also serves as the requested thumbnail size.
     */
    ImageLoadParams imageParams;
    private int sourceType;

    /**
     * Loaded once per adapter and reused by every row instead of being decoded on each bind.
     */
    private Drawable candoIcon;
    private Drawable noticeIcon;
    private Drawable forbitIcon;

    public CanDoAdapter(Context context, List<CanDoListDO> items) {
        this.items = items;
        this.context = context;
        this.resources = context.getResources();
        initDrawables();
        initColors();
        initImageParams();
    }

    /**
     * Read from SkinManager once, at construction, so a skin change after that leaves these colors
     * unchanged.
     */
    int agreeColor;
    int warnColor;
    int forbidColor;

    public CanDoAdapter(Context context, List<CanDoListDO> items, boolean clickable, int sourceType) {
        this.items = items;
        this.context = context;
        this.resources = context.getResources();
        initDrawables();
        initColors();
        this.clickable = clickable;
        this.sourceType = sourceType;
        initImageParams();
    }

    /**
     * Round 50dp images that use the same color for the placeholder and for a failed load; width
     * and height are equal.
     */
    public void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.isRound = true;
        imageParams.placeholderResId = imageParams.failureResId = R.color.black_f;
        imageParams.width = imageParams.height = DeviceUtils.dip2px(context, 50.0F);
    }

    private void initColors() {
        agreeColor = SkinManager.getInstance().getColor(R.color.color_agree);
        warnColor = SkinManager.getInstance().getColor(R.color.color_warn);
        forbidColor = SkinManager.getInstance().getColor(R.color.red_e);
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each icon gets its bounds
     * from its minimum size here.
     */
    private void initDrawables() {
        candoIcon = resources.getDrawable(R.drawable.apk_tool_candu);
        noticeIcon = resources.getDrawable(R.drawable.apk_tool_notice);
        forbitIcon = resources.getDrawable(R.drawable.apk_tool_forbit);
        candoIcon.setBounds(0, 0, candoIcon.getMinimumWidth(), candoIcon.getMinimumHeight());
        noticeIcon.setBounds(0, 0, noticeIcon.getMinimumWidth(), noticeIcon.getMinimumHeight());
        forbitIcon.setBounds(0, 0, forbitIcon.getMinimumWidth(), forbitIcon.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the list element rather than the position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_do_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // During a ListViewEx scroll nothing is bound. A new view stays empty and a recycled one
        // keeps the content of the row it last showed.
        if (parent instanceof ListViewEx && ((ListViewEx) parent).isScrolling()) {
            return convertView;
        }

        // The last row hides its divider. Recycled views need the VISIBLE branch to undo that.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        final CanDoListDO listDO = items.get(position);
        // Prefers the small icon, then the full icon; with neither, an empty URL is passed to the
        // loader.
        String url = "";
        if (!TextUtils.isEmpty(listDO.getIcon_small())) {
            url = listDO.getIcon_small();
        } else if (!TextUtils.isEmpty(listDO.getIcon())) {
            url = listDO.getIcon();
        }
        if (!TextUtils.isEmpty(url)) {
            // Asks for a thumbnail sized to the 50dp square from imageParams; width is passed for
            // every size argument because height equals width.
            url = UrlUtil.getThumbnailUrl(context, url, imageParams.width, imageParams.width, imageParams.width);
        }
        ImageLoader.getInstance().displayImage(context, holder.icon, url, imageParams, null);
        // An empty title clears the text instead of parsing it; a non-empty title is parsed as
        // HTML, so its tags show as styling.
        holder.title.setText(TextUtils.isEmpty(listDO.getTitle()) ? "" : Html.fromHtml(listDO.getTitle()));

        bindActionNotice(holder, listDO);
        // clickable is fixed per adapter, so recycled views all either carry a listener or none.
        if (clickable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PregnancyToolDock.enterToolActivity.startCanDoDetail(context, listDO.getId(), listDO.getTitle());
                    // The "mode" field is the user identity from BeanManager, turned into a
                    // string.
                    Map<String, String> event = new HashMap<String, String>();
                    event.put("from", "默认");
                    event.put("mode", String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())) );
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "home-nbnz",event);
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("nbnz").appendParam("from","首页-事项").withContext(PregnancyToolApp.getContext()));
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-sx");
                    // Only taps from the home source update the CANEAT tool's statistics.
                    if (sourceType == HOME_SOURCE) {
                        PregnancyToolDock.getInstance().updateToolsStatic(ToolId.CANEAT.getToolId(), 1);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * act_notice 1, 2 or 3 selects allowed, careful or forbidden. Any other value clears the
     * badge.
     */
    private void bindActionNotice(Holder holder, CanDoListDO cdldo) {
        int type = cdldo.getAct_notice();
        switch (type) {
            case 1:
                holder.titleDes.setCompoundDrawables(candoIcon, null, null, null);
                holder.titleDes.setText(context.getString(R.string.candu));
                holder.titleDes.setTextColor(agreeColor);
                break;
            case 2:
                holder.titleDes.setCompoundDrawables(noticeIcon, null, null, null);
                holder.titleDes.setText(context.getString(R.string.careful));
                holder.titleDes.setTextColor(warnColor);
                break;
            case 3:
                holder.titleDes.setCompoundDrawables(forbitIcon, null, null, null);
                holder.titleDes.setText(context.getString(R.string.forbit));
                holder.titleDes.setTextColor(forbidColor);
                break;
            default:
                // Clearing the icon and text keeps a recycled row from showing the previous badge;
                // the text color is left as it was.
                holder.titleDes.setCompoundDrawables(null, null, null, null);
                holder.titleDes.setText("");
                break;
        }
    }

    private class Holder {
        final LoaderImageView icon;
        final TextView title;
        final TextView titleDes;
        final View divider;

        private Holder(View view) {
            icon = (LoaderImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            titleDes = (TextView) view.findViewById(R.id.titleDes);
            divider = view.findViewById(R.id.divider);
        }
    }

}

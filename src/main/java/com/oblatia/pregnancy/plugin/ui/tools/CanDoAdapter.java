/*
 * Backs a list of can-do entries. Each row shows a round thumbnail, an HTML title and explanation,
 * and a status icon and label picked from the entry's act_notice value. The constructor loads the
 * three status icons and colors once. getView reuses rows through a Holder kept in the view's tag,
 * so each row must reset every view it sets.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CanDoAdapter extends BaseAdapter {
    Resources resources;
    /**
     * May be null; getCount then reports 0, while getItem and getView index into it directly.
     */
    private final List<CanDoListDO> items;
    private Drawable canDoIcon;
    private Drawable noticeIcon;
    private Drawable forbidIcon;
    Context context;
    int canDoColor;
    int noticeColor;
    int forbidColor;
    /**
     * 60 dp converted to pixels, used as the width and height requested for the thumbnail URL.
     */
    int iconSize;

    public CanDoAdapter(Context context, List<CanDoListDO> entries) {
        this.items = entries;
        this.context = context;
        resources = context.getResources();
        initIcons();
        initColors();
        iconSize = DeviceUtils.dipToPx(context, 60.0f);
    }

    private void initColors() {
        canDoColor = resources.getColor(R.color.colour_g);
        noticeColor = resources.getColor(R.color.colour_e);
        forbidColor = resources.getColor(R.color.forbit_color);
    }

    private void initIcons() {
        // setBounds is needed because setCompoundDrawables draws with the drawable's own bounds;
        // without it the icons would have zero size.
        canDoIcon = resources.getDrawable(R.drawable.apk_tool_candu);
        noticeIcon = resources.getDrawable(R.drawable.apk_tool_notice);
        forbidIcon = resources.getDrawable(R.drawable.apk_tool_forbit);
        canDoIcon.setBounds(0, 0, canDoIcon.getMinimumWidth(), canDoIcon
                .getMinimumHeight());
        noticeIcon.setBounds(0, 0, noticeIcon.getMinimumWidth(), noticeIcon
                .getMinimumHeight());
        forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon
                .getMinimumHeight());
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A row is inflated only when no recycled view is passed in; the Holder spares the
        // findViewById calls on reuse.
        if (view == null) {
            // Inflated with the application context and no parent.
            view = View.inflate(PregnancyHomeApp.getAppContext(), R.layout.can_do_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CanDoListDO item = items.get(i);
        String iconUrl = "";
        // Prefers the small icon, then the full icon, and otherwise an empty URL; the same
        // placeholder image is set for both loading and failure.
        if (!TextUtils.isEmpty(item.getIcon_small())) {
            iconUrl = item.getIcon_small();
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            iconUrl = item.getIcon();
        }
        iconUrl = BitmapUtil.getThumbnailUrl(iconUrl, iconSize, iconSize, 100);
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholderResId = R.drawable.default_circle_bg;
        imageLoadParams.failureResId = R.drawable.default_circle_bg;
        imageLoadParams.isCircle = true;
        ImageLoader.getInstance().displayImage(context, holder.icon, iconUrl, imageLoadParams, null);
        // Title and explanation are parsed as HTML, so any markup in them is rendered.
        holder.title.setText(Html.fromHtml(item.getTitle()));
        holder.shortTitle.setText(Html.fromHtml(item.getAct_explain()));
        bindActionNotice(holder, item);
        return view;
    }

    /**
     * Every case sets both the right-hand drawable and the label, because a recycled row would
     * otherwise keep the previous entry's status.
     */
    private void bindActionNotice(Holder holder, CanDoListDO entry) {
        String noticeStr = "";
        int notice = entry.getAct_notice();
        // 1 = can do, 2 = caution, 3 = forbidden. Any other value clears the icon and label.
        switch (notice) {
            case 1:
                holder.title.setCompoundDrawables(null, null, canDoIcon, null); // 设置右侧图标
                noticeStr = context.getString(R.string.candu);
                holder.titleDes.setText(noticeStr);
                holder.titleDes.setTextColor(canDoColor);
                break;
            case 2:
                holder.title.setCompoundDrawables(null, null, noticeIcon, null); // 设置右侧图标
                noticeStr = context.getString(R.string.care);
                holder.titleDes.setText(noticeStr);
                holder.titleDes.setTextColor(noticeColor);
                break;
            case 3:
                holder.title.setCompoundDrawables(null, null, forbidIcon, null); // 设置右侧图标
                noticeStr = context.getString(R.string.forbit);
                holder.titleDes.setText(noticeStr);
                holder.titleDes.setTextColor(forbidColor);
                break;
            default:
                holder.title.setCompoundDrawables(null, null, null, null);
                // noticeStr is still empty here; the text color keeps its old value, but no text
                // is shown in it.
                holder.titleDes.setText(noticeStr);
                break;
        }
    }

    /**
     * Caches the four child views of one row layout.
     */
    private class Holder {
        LoaderImageView icon;
        TextView title;
        TextView titleDes;
        TextView shortTitle;

        private Holder(View view) {
            icon = (LoaderImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            titleDes = (TextView) view.findViewById(R.id.titleDes);
            shortTitle = (TextView) view.findViewById(R.id.short_title);
        }

    }

}

/*
 * A list adapter for CanEatListDO rows. Each row shows a circular icon, a title and a nutrition
 * line rendered from HTML, and four notice badges. Each badge is chosen from an int code. The
 * three badge drawables are loaded and sized once in the constructor and shared by every row. Row
 * views are recycled, with a Holder stored in each view's tag caching its child views. getItem
 * returns the position rather than the row data.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CanEatAdapter extends BaseAdapter {

    List<CanEatListDO> items;
    Context context;

    /**
     * Holds 60 dip converted to pixels by DeviceUtils.dip2px, computed once from the constructor's
     * context.
     */
    int itemHeight;
    /**
     * These single instances are shared by every row's badges, so changing one changes all rows.
     */
    private Drawable canduDrawable, forbitDrawable, noticeDrawable;

    public CanEatAdapter(Context context, List<CanEatListDO> items) {
        this.itemHeight = DeviceUtils.dip2px(context, 60.0F);
        this.items = items;
        this.context = context;
        loadDrawables();
    }

    /**
     * Bounds are set here once because setCompoundDrawables uses each drawable's bounds, and
     * without them the badges would have zero size.
     */
    private void loadDrawables() {
        Resources resources = context.getResources();
        canduDrawable = resources.getDrawable(R.drawable.apk_tool_candu);
        forbitDrawable = resources.getDrawable(R.drawable.apk_tool_forbit);
        noticeDrawable = resources.getDrawable(R.drawable.apk_tool_notice);
        canduDrawable.setBounds(0, 0, canduDrawable.getMinimumWidth(), canduDrawable.getMinimumHeight());
        forbitDrawable.setBounds(0, 0, forbitDrawable.getMinimumWidth(), forbitDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the CanEatListDO, so callers read rows from items
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Holder holder;
        // A fresh view is inflated only when none is offered for reuse; otherwise the Holder
        // cached in the recycled view's tag is reused.
        if (view == null) {
            view = View.inflate(context, R.layout.can_eat_list_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Only the last row hides its divider. The else branch is needed because a recycled view
        // may come from the last row with its divider still hidden.
        if(i == items.size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        CanEatListDO item = items.get(i);
        // A new params object is made for each row: placeholder and failure use the same circle
        // background, and circleImage asks for a round image.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.drawable.default_circle_bg;
        params.failureDrawable = R.drawable.default_circle_bg;
        params.circleImage = true;
        ImageLoader.getInstance().displayImage(context, holder.icon, item.getIcon(), params, null);
        // The title and nutrition strings are parsed as HTML, so their markup shows as styled
        // text.
        holder.titleView.setText(Html.fromHtml(item.getTitle()));
        holder.shortTitleView.setText(Html.fromHtml(item.getNutrition()));
        showNotices(holder, item);
        return view;
    }

    /**
     * Each badge uses the same mapping: 0 hides it, 1 shows canduDrawable, 2 shows forbitDrawable,
     * and 3 shows noticeDrawable, each at the left. For example, a pregnant code of 2 makes the
     * badge visible with forbitDrawable. Any other code leaves the badge exactly as the recycled
     * view had it.
     */
    private void showNotices(Holder holder, CanEatListDO item) {
        switch (item.getPregnant_notice()) {
            case 0:
                holder.pregnantNotice.setVisibility(View.GONE);
                break;
            case 1:
                holder.pregnantNotice.setVisibility(View.VISIBLE);
                holder.pregnantNotice.setCompoundDrawables(canduDrawable, null, null, null);
                break;
            case 2:
                holder.pregnantNotice.setVisibility(View.VISIBLE);
                holder.pregnantNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.pregnantNotice.setVisibility(View.VISIBLE);
                holder.pregnantNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }
        // The same four-way mapping is applied to the puerpera badge.
        switch (item.getPuerpera_notice()) {
            case 0:
                holder.puerperaNotice.setVisibility(View.GONE);
                break;
            case 1:
                holder.puerperaNotice.setVisibility(View.VISIBLE);
                holder.puerperaNotice.setCompoundDrawables(canduDrawable, null, null, null);
                break;
            case 2:
                holder.puerperaNotice.setVisibility(View.VISIBLE);
                holder.puerperaNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.puerperaNotice.setVisibility(View.VISIBLE);
                holder.puerperaNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }
        // The same four-way mapping is applied to the baby badge.
        switch (item.getBaby_notice()) {
            case 0:
                holder.babyNotice.setVisibility(View.GONE);
                break;
            case 1:
                holder.babyNotice.setVisibility(View.VISIBLE);
                holder.babyNotice.setCompoundDrawables(canduDrawable, null, null, null);
                break;
            case 2:
                holder.babyNotice.setVisibility(View.VISIBLE);
                holder.babyNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.babyNotice.setVisibility(View.VISIBLE);
                holder.babyNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }
        // The lactation badge is the last of the four handled with this mapping.
        switch (item.getLactation_notice()) {
            case 0:
                holder.lactationNotice.setVisibility(View.GONE);
                break;
            case 1:
                holder.lactationNotice.setVisibility(View.VISIBLE);
                holder.lactationNotice.setCompoundDrawables(canduDrawable, null, null, null);
                break;
            case 2:
                holder.lactationNotice.setVisibility(View.VISIBLE);
                holder.lactationNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            case 3:
                holder.lactationNotice.setVisibility(View.VISIBLE);
                holder.lactationNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }
    }

    /**
     * Caches one row's child views so getView does not repeat the findViewById lookups when a view
     * is reused.
     */
    private class Holder {
        LoaderImageView icon;
        TextView titleView;
        TextView shortTitleView;
        TextView pregnantNotice;// 孕妇
        TextView puerperaNotice;// 产妇
        TextView babyNotice;// 宝宝
        TextView lactationNotice;// 哺乳
        View divider;

        /**
         * The four badge fields are bound to the yunfu, zuoyuezi, baobao and fulu ids, in that
         * order.
         */
        private Holder(View view) {
            icon = (LoaderImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.title);
            shortTitleView = (TextView) view.findViewById(R.id.short_title);
            pregnantNotice = (TextView) view.findViewById(R.id.yunfu);
            puerperaNotice = (TextView) view.findViewById(R.id.zuoyuezi);
            babyNotice = (TextView) view.findViewById(R.id.baobao);
            lactationNotice = (TextView) view.findViewById(R.id.fulu);
            divider = view.findViewById(R.id.divider);
        }
    }

}

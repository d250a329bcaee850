/*
 * Inner adapter for line-style sections, one row per item. Each row has a 25dp icon, a title, a
 * divider between rows and a red dot or count bubble. On the right it shows either a tip title or
 * a coin count, plus an optional 10dp tip icon.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MineSectionItemLineAdapter extends AbstractMineSectionItemBaseAdapter<MineSectionItemLineAdapter.Holder> {
    /**
     * Sizing for the small tip icon; assigned in configureSize, which runs from the base
     * constructor, and used only in bindItem.
     */
    private ImageLoadParams tipParams;


    class Holder extends AbstractMineSectionItemBaseAdapter.ViewHolder {
        final TextView title;
        final LoaderImageView icon;
        final View divider;
        final TextView redDot;
        final TipBubble bubble;
        final LoaderImageView tipIcon;
        final TextView tipTitle;
        final TextView ucoinNum;

        private Holder(View item) {
            super(item);
            this.title = (TextView) item.findViewById(R.id.tvTitle);
            this.icon = (LoaderImageView) item.findViewById(R.id.lvIcon);
            this.divider = item.findViewById(R.id.diver);
            this.redDot = (TextView) item.findViewById(R.id.noDataRedDot);
            this.bubble = (TipBubble) item.findViewById(R.id.bubble);
            this.tipIcon = (LoaderImageView) item.findViewById(R.id.lvTipIcon);
            this.tipTitle = (TextView) item.findViewById(R.id.tvTipTitle);
            this.ucoinNum = (TextView) item.findViewById(R.id.tvUCoinNum);
        }
    }

    public MineSectionItemLineAdapter(Context context, List<MineSectionItemDO> items) {
        super(context, items);
    }

    public void configureSize() {
        this.imageParams.width = DeviceUtils.dpToPx(this.context, 25.0f);
        this.imageParams.height = this.imageParams.width;
        this.tipParams = new ImageLoadParams();
        this.tipParams.errorPlaceholder = R.color.bg_default_loading;
        this.tipParams.placeholder = R.color.bg_default_loading;
        this.tipParams.width = DeviceUtils.dpToPx(this.context, 10.0f);
        this.tipParams.height = this.tipParams.width;
    }

    public Holder createViewHolder() {
        View item = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.mine_section_item_line, null);
        return new Holder(item);
    }

    public void bindItem(Holder holder, int position, MineSectionItemDO sectionItem, int sectionIndex) {
        holder.title.setText(sectionItem.getTitle());
        // Only the last row hides its divider, so rows are separated but the list has no trailing
        // line.
        if (position == this.items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A bundled drawable is used only when there is no icon URL and the resource id is
        // positive; otherwise the URL is loaded, even when it is empty.
        if (TextUtils.isEmpty(sectionItem.getIcon()) && sectionItem.getIconResource() > 0) {
            holder.icon.setBackgroundResource(sectionItem.getIconResource());
        } else {
            ImageLoader.getInstance().displayImage(this.context, holder.icon, sectionItem.getIcon(), this.imageParams, null);
        }
        applyRedDot(holder.redDot, holder.bubble, sectionItem.getRedNum());
        // The tip title takes priority and hides the coin count; when the title is empty, the coin
        // count shows only if nonzero, formatted with the ucoin_unit string.
        if (TextUtils.isEmpty(sectionItem.getTips_title())) {
            holder.tipTitle.setVisibility(View.GONE);
            if (sectionItem.getUcoinNum() == 0) {
                holder.ucoinNum.setVisibility(View.GONE);
            } else {
                holder.ucoinNum.setVisibility(View.VISIBLE);
                holder.ucoinNum.setText(this.context.getString(R.string.ucoin_unit, new Object[]{Integer.valueOf(sectionItem.getUcoinNum())}));
            }
        } else {
            holder.tipTitle.setVisibility(View.VISIBLE);
            holder.ucoinNum.setVisibility(View.GONE);
            holder.tipTitle.setText(sectionItem.getTips_title());
        }
        // The tip icon does not depend on the title and is shown whenever its URL is non-empty.
        if (TextUtils.isEmpty(sectionItem.getTips_icon())) {
            holder.tipIcon.setVisibility(View.GONE);
        } else {
            holder.tipIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this.context, holder.tipIcon, sectionItem.getTips_icon(), this.tipParams, null);
        }
    }

    private void applyRedDot(TextView redDotView, TipBubble tipBubble, int number) {
        // Both indicators start hidden so a recycled row drops the previous item's mark before the
        // new value is applied.
        redDotView.setVisibility(View.GONE);
        tipBubble.setVisibility(View.GONE);
        // -1 calls showNewMark on the bubble, other negative values add nothing, 0 shows the plain
        // red dot view, and a positive value goes to the bubble as an unread count; for example, 5
        // calls setUnread(5).
        if (number < 0) {
            if (number == -1) {
                tipBubble.showNewMark(1);
            }
        } else if (number == 0) {
            redDotView.setVisibility(View.VISIBLE);
        } else if (number > 0) {
            tipBubble.setUnread(number);
        }
    }
}

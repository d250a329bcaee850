/*
 * Inner adapter for grid-style sections, laid out four to a row. Each cell shows a 44dp icon, a
 * title and a count bubble, and draws 1px grid lines through margins when asked. The first cell of
 * each row is reported as exposed once, until MineSectionAdapter clears the marks.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MineSectionItemGrideAdapter extends AbstractMineSectionItemBaseAdapter<MineSectionItemGrideAdapter.Holder> {
    private final boolean hasGridLine;
    private final MineSectionAdapter.SectionClickListener clickListener;
    /**
     * Read only in bindItem, because configureSize runs from the base constructor before this
     * field is set.
     */
    private final int screenWidth;
    /**
     * Position of the owning section in the outer list, set by setOwnerSection and reported in
     * exposure callbacks; the inherited section index holds the refresh version instead.
     */
    private int sectionIndex2;


    public class Holder extends AbstractMineSectionItemBaseAdapter.ViewHolder {
        final TextView title;
        final LoaderImageView icon;
        final LinearLayout container;
        final TipBubble bubble;

        private Holder(View item) {
            super(item);
            this.title = (TextView) item.findViewById(R.id.tvTitle);
            this.icon = (LoaderImageView) item.findViewById(R.id.lvIcon);
            this.container = (LinearLayout) item.findViewById(R.id.llContainer);
            this.bubble = (TipBubble) item.findViewById(R.id.tipBubble);
        }
    }

    public MineSectionItemGrideAdapter(Context context, List<MineSectionItemDO> items, boolean hasGridLine,
            MineSectionAdapter.SectionClickListener clickListener) {
        super(context, items);
        this.hasGridLine = hasGridLine;
        this.clickListener = clickListener;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }

    public void setOwnerSection(int ownerSection) {
        this.sectionIndex2 = ownerSection;
    }

    public void configureSize() {
        this.imageParams.width = this.imageParams.height = DeviceUtils.dpToPx(this.context, 44.0f);
    }

    public Holder createViewHolder() {
        View item = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.mine_section_item_gride, null);
        return new Holder(item);
    }

    public void bindItem(Holder holder, int position, MineSectionItemDO sectionItem, int sectionIndex) {
        holder.title.setText(sectionItem.getTitle());
        ImageLoader.getInstance().displayImage(this.context, holder.icon, sectionItem.getIcon(), this.imageParams, null);
        RelativeLayout.LayoutParams rlps = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        // Cell height is a quarter of the screen width, matching the four columns; a 1080px screen
        // gives 270px.
        rlps.height = this.screenWidth / 4;
        if (this.hasGridLine) {
            // Grid lines come from 1px bottom and right margins, and the right margin is dropped
            // on the last item and in the fourth column; with 6 items, positions 3 and 5 get no
            // right margin.
            rlps.bottomMargin = 1;
            rlps.rightMargin = 1;
            if (position == this.items.size() - 1) {
                rlps.rightMargin = 0;
            } else if ((position + 1) % 4 == 0) {
                rlps.rightMargin = 0;
            }
        } else {
            rlps.bottomMargin = 0;
            rlps.rightMargin = 0;
        }
        holder.container.setLayoutParams(rlps);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.bubble.getLayoutParams();
        // Offsets the bubble from the left edge by an eighth of the screen width, which is half a
        // cell.
        lps.leftMargin = this.screenWidth / 8;
        holder.bubble.setLayoutParams(lps);
        applyBubble(holder.bubble, sectionItem.getRedNum());
        // Only the first cell of each row (positions 0, 4, 8…) is reported. Setting isStatic on
        // the shared item stops later rebinds from reporting it again until resetStaticItems
        // clears it, and the mark is set even when there is no listener.
        if (position % 4 == 0 && !sectionItem.getIsStatic()) {
            sectionItem.setIsStatic(true);
            if (this.clickListener != null) {
                this.clickListener.onSectionItemExposed(this.sectionIndex2, position, 1);
            }
        }
    }

    /**
     * Every int falls into one branch: -1 shows the new mark, other negatives call setUnread(-1),
     * 0 shows a red dot and a positive value shows that count.
     */
    private void applyBubble(TipBubble bubble, int number) {
        if (number < 0) {
            if (number == -1) {
                bubble.showNewMark(1);
            } else {
                bubble.setUnread(-1);
            }
        } else if (number == 0) {
            bubble.showRedDot(1);
        } else if (number > 0) {
            bubble.setUnread(number);
        }
    }
}

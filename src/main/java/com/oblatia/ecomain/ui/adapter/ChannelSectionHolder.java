/*
 * Holds the non-goods rows of a channel list, chosen by sectionType: 1 a header with a clickable
 * recommend image, 2 a footer with clickable close and change layouts, 3 a text title filled from
 * history_descript, 4 a FooterView item. prepare stores the adapter and position and looks up only
 * the views its section type needs, while bindItem dispatches on the same type to one ISectionView
 * method. Clicks on the recommend, close and change views are forwarded with the stored position
 * and the view id to the listener set through setListener, if one is set.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.view.ISectionView;
import com.oblatia.ecomain.view.FooterView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class ChannelSectionHolder extends ChannelViewHolder<BaseRecyclerAdapter> implements View.OnClickListener, ISectionView {
    /**
     * Selects both the lookups in prepare and the bind method in bindItem; values outside 1 to 4
     * bind nothing.
     */
    private int sectionType;
    BaseRecyclerAdapter.OnRecyclerViewListener listener;

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public ChannelSectionHolder(View itemView) {
        super(itemView);
        // Holder type 10 is set for every section row, whatever its section type.
        setHolderType(10);
    }

    public ChannelSectionHolder(View itemView, int type) {
        this(itemView);
        // The section type is set right after construction, so it is known before prepare and
        // bindItem run.
        setSectionType(type);
    }

    public BaseRecyclerAdapter.OnRecyclerViewListener getListener() {
        return listener;
    }

    public void setListener(BaseRecyclerAdapter.OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    //=====================新品馆专用====================
    private RelativeLayout newGoodsBar;
    private TextView newTitleText;
    private TextView brandItemTagText;
    private LoaderImageView sloganImage;
    private RelativeLayout footerLayout;
    private RelativeLayout closeLayout;
    private TextView closeText;
    private LinearLayout changeLayout;
    private TextView changeText;
    private ImageView recommendImage;
    private TextView brandItemTagAlt;
    private TextView missText;
    private FooterView footerView;

    //=====================新品馆专用====================

    @Override
    protected void initView(View parent) {
        super.initView(parent);
    }

    /**
     * Updated by both prepare and bindItem; onClick reports the value from the latest call.
     */
    private int position;

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setChecked(true);
        setAdapter(adapter);
        this.position = position;
        if (getSectionType() == 1) {
            newGoodsBar = (RelativeLayout) itemView.findViewById(R.id.sale_channel_new_goods_bar);
            sloganImage = (LoaderImageView) itemView.findViewById(R.id.sale_channel_slogan);
            newTitleText = (TextView) itemView.findViewById(R.id.sale_channel_new_title);
            brandItemTagText = (TextView) itemView.findViewById(R.id.sale_channel_brand_item_tag);
            recommendImage = (ImageView) itemView.findViewById(R.id.sale_channel_good_recommend);
            // Clicks on these views go to this holder's onClick.
            recommendImage.setOnClickListener(this);
        } else if (getSectionType() == 2) {
            footerLayout = (RelativeLayout) itemView.findViewById(R.id.sale_channel_goods_footer);
            closeLayout = (RelativeLayout) itemView.findViewById(R.id.sale_channel_goods_close);
            changeLayout = (LinearLayout) itemView.findViewById(R.id.sale_channel_goods_change);
            closeText = (TextView) itemView.findViewById(R.id.sale_channel_goods_close_text);
            changeText = (TextView) itemView.findViewById(R.id.sale_channel_goods_change_text);
            brandItemTagAlt = (TextView) itemView.findViewById(R.id.sale_channel_brand_item_tag);
            closeLayout.setOnClickListener(this);
            changeLayout.setOnClickListener(this);
        } else if (getSectionType() == 3) {
            missText = (TextView) itemView.findViewById(R.id.sale_channel_new_miss_text);
        } else if (getSectionType() == 4) {
            // Type 4 expects the whole item view to be a FooterView; any other view fails the
            // cast.
            footerView = (FooterView) itemView;
        }
    }

    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        this.position = position;
        ChannelBrandItemDo information = (ChannelBrandItemDo) adapter.getItem(position);
        //新品馆
        if (getSectionType() == 1) {  //新品馆专用控件
            bindSectionHeader(information, position);
        } else if (getSectionType() == 2) {//新品馆专用控件
            bindSectionFooter(information, position);
        } else if (getSectionType() == 3) {// 新品猜你喜欢
            bindMissTitle(information, position);
        } else if (getSectionType() == 4) {
            bindFooterView(information, position);
        }
    }

    @Override
    public void bindSectionHeader(ChannelBrandItemDo model, final int position) {

    }

    @Override
    public void bindSectionFooter(ChannelBrandItemDo model, final int position) {


    }

    @Override
    public void bindMissTitle(ChannelBrandItemDo model, final int position) {
        // Looks the view up here too, so a missing lookup from prepare is recovered.
        if (missText == null) {
            missText = (TextView) itemView.findViewById(R.id.sale_channel_new_miss_text);
        }
        // An empty history_descript leaves the previous text in place on a recycled row.
        if (missText != null && !TextUtils.isEmpty(model.history_descript)) {
            missText.setText(model.history_descript);
        }
    }

    @Override
    public void bindFooterView(ChannelBrandItemDo model, final int position) {
        // reset runs before the new text and URL are set on the recycled footer.
        footerView.reset();
        footerView.setFooterText(model.footerStr);
        footerView.setFooterUrl(model.footerUrl);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener every click is dropped.
        if (getListener() != null) {
            if (id == R.id.sale_channel_good_recommend) {
                // The view id is passed as the last argument, letting the listener tell the three
                // actions apart.
                getListener().onItemSubClick(getAdapter(), v, position, R.id.sale_channel_good_recommend);
            } else if (id == R.id.sale_channel_goods_close) {  //不想看
                getListener().onItemSubClick(getAdapter(), v, position, R.id.sale_channel_goods_close);
            } else if (id == R.id.sale_channel_goods_change) {   //换一批
                getListener().onItemSubClick(getAdapter(), v, position, R.id.sale_channel_goods_change);
            }
        }
    }

}

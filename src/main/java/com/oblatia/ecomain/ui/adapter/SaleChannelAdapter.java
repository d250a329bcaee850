/*
 * Drives a RecyclerView list of ChannelBrandItemDo entries. getItemViewType picks each row's view
 * type from the item's own viewType, the layout manager (grid or single column), mode, channel
 * type and redirect URL; createChannelViewHolder inflates a matching holder, and bindViewHolder
 * prepares and binds it. addData inserts a shared section-header item where a run of in-sale items
 * (sttag_type 5) ends and records where it went in positionMap, which toDataPosition uses to turn
 * list positions back into data positions. Clicks are debounced, reported to statistics and Umeng
 * with positions offset by counters kept during insertion, and then routed through EcoUriHelper.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.view.FooterView;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 运营频道适配器
 */
public class SaleChannelAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    /**
     * Zero means unset (see hasMode). In a single-column layout the values 6 and 9 force view type
     * 6 or 9 for every non-section item.
     */
    private int mode;
    private String statisticsCode = "002000000";
    private SaleChannelTypeDo channelTypeDo;
    /**
     * Set through setColumnTypes. While a GridLayoutManager is in use, either value equal to 7
     * gives every non-section item view type 10.
     */
    private int firstColumnType;
    private int secondColumnType;
    /**
     * One shared instance, created lazily by getSectionItem, that insertSection places into
     * incoming lists as the 10002 header. While its viewType is still 0, addData scans new pages
     * for a place to insert it.
     */
    private ChannelBrandItemDo sectionItem;//分割item
    /**
     * Maps a section kind to its list position. Only key 3, written by insertSection, is read (by
     * toDataPosition), and its size is subtracted from getItemCount in getDataItemCount.
     */
    private SparseArray<Integer> positionMap = new SparseArray<>();
    private ChannelBrandItemDo placeholderItem;

    /**
     * A click that ViewUtil.isFastClick flags is logged and dropped. A sub-click within 1000 ms on
     * the same view tag is dropped. Long clicks are not consumed (false).
     */
    private BaseRecyclerAdapter.OnRecyclerViewListener itemClickListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
            LogUtils.i("OnRecyclerViewListener", "onItemClick: ");
            if (ViewUtil.isFastClick(view, R.id.item_click_tag)) {
                LogUtils.i("OnRecyclerViewListener", "onItemClick: return");
            } else {
                SaleChannelAdapter.this.handleItemClick(adapter, view, position);
            }
        }

        @Override
        public void onItemSubClick(BaseRecyclerAdapter adapter, View view, int position, int subPosition) {
            LogUtils.i("OnRecyclerViewListener", "onItemClick: ");
            if (ViewUtil.isClickWithinInterval(view, R.id.item_click_tag, 1000L)) {
                LogUtils.i("OnRecyclerViewListener", "onItemClick: return");
            } else {
                SaleChannelAdapter.this.handleItemSubClick(adapter, view, position, subPosition);
            }
        }

        @Override
        public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
            return false;
        }
    };

    public SaleChannelAdapter(Context mContext) {
        super(mContext);
        // Both constructors set inflater, which createChannelViewHolder needs to inflate a layout.
        this.inflater = ViewUtil.getInflater(mContext);
        setOnRecyclerViewListener(itemClickListener);
    }

    public SaleChannelAdapter(Context mContext, LinkedList list) {
        super(mContext, list);
        this.inflater = ViewUtil.getInflater(mContext);
        setOnRecyclerViewListener(itemClickListener);
    }

    /** The page (fragment) that shows the list. */
    private android.support.v4.app.Fragment fragment;

    public void setFragment(android.support.v4.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public android.support.v4.app.Fragment getFragment() {
        return fragment;
    }

    /**
     * Channel type 3 switches single-column items to style-driven view types and click statistics
     * to the 022 model and 001000 code.
     */
    public boolean isChannelTypeThree() {
        return channelTypeDo != null && channelTypeDo.channel_type == 3;
    }

    public boolean hasMode() {
        return mode != 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Section types 10000 to 10003 are checked before the layout manager, so headers and the
     * footer are the same in grid and list mode. A grid offers only 10, 1 and a fallback special
     * holder (type 3). In a single column, any type not listed (2, for example) falls through to
     * ChannelSpecialHolder on the goods layout.
     */
    public ChannelViewHolder createChannelViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        ChannelViewHolder viewHolder;

        if (viewType == 10000) {
            view = inflater.inflate(R.layout.item_channel_type_new, null, false);
            viewHolder = new ChannelSectionHolder(view);
            ((ChannelSectionHolder) viewHolder).setSectionType(1);
        } else if (viewType == 10001) {
            view = inflater.inflate(R.layout.item_channel_type_goods_end, null, false);
            viewHolder = new ChannelSectionHolder(view);
            ((ChannelSectionHolder) viewHolder).setSectionType(2);
        } else if (viewType == 10002) {
            view = inflater.inflate(R.layout.item_channel_type_new_end, null, false);
            viewHolder = new ChannelSectionHolder(view);
            ((ChannelSectionHolder) viewHolder).setSectionType(3);
        } else if (viewType == 10003) {
            // The footer is built in code rather than inflated, so it is given match-parent width
            // and wrap-content height explicitly.
            view = new FooterView(getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ChannelSectionHolder(view);
            ((ChannelSectionHolder) viewHolder).setSectionType(4);
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            if (viewType == 10) {
                view = inflater.inflate(R.layout.layout_channel_double_item, null, false);
                viewHolder = new ChannelDoubleGoodsHolder(view);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.item_sale_channel_double_goods, null, false);
                viewHolder = new ChannelDGoodsHolder(view);
            } else {
                view = inflater.inflate(R.layout.item_sale_channel_double_goods, null, false);
                viewHolder = new ChannelDSpecialHolder(view);
            }
        } else if (viewType == 0) {
            view = inflater.inflate(R.layout.item_sale_channel_goods, null, false);
            viewHolder = new ChannelGoodsHolder(view);
        } else if (viewType == 6) {
            view = inflater.inflate(R.layout.item_old_tao_goods, null, false);
            viewHolder = new ChannelTaoGoodsHolder(view);
        } else if (viewType == 9) {
            view = inflater.inflate(R.layout.item_sale_channel_tao_goods, null, false);
            viewHolder = new ChannelNewTaoGoodsHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_sale_channel_banner_three, null, false);
            viewHolder = new ChannelBrandThreeHolder(view);
        } else if (viewType == 8) {
            view = inflater.inflate(R.layout.item_sale_channel_brand_special, null, false);
            viewHolder = new ChannelBrandSpecialHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_sale_channel_goods, null, false);
            viewHolder = new ChannelSpecialHolder(view);
        }

        view.setTag(R.id.recycle_view_tag, viewHolder);
        viewHolder.setContext(getContext());
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createChannelViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        // RecyclerView's bind callback and the base adapter's onBindHolder both end in
        // bindViewHolder, which runs super.onBindHolder first.
        bindViewHolder((ChannelViewHolder) o, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder viewHolder, int position) {
        bindViewHolder((ChannelViewHolder) viewHolder, position);
    }


    /**
     * Each listed item type (0, 1, 2, 3, 4, 6, 8, 9, 10) goes through bindChannelItem. Any other
     * type is cast to ChannelSectionHolder, which createChannelViewHolder builds for 10000 to
     * 10003.
     */
    public void bindViewHolder(final ChannelViewHolder holder, final int position) {
        super.onBindHolder(holder, position);

        int viewType = getItemViewType(position);
        if (viewType == 0) { //商品
            bindChannelItem(holder, position);
        } else if (viewType == 1) {
            bindChannelItem(holder, position);
        } else if (viewType == 2) {
            bindChannelItem(holder, position);
        } else if (viewType == 3) {
            bindChannelItem(holder, position);
        } else if (viewType == 6) {
            bindChannelItem(holder, position);
        } else if (viewType == 9) {
            bindChannelItem(holder, position);
        } else if (viewType == 4) {//3级频道 活动
            bindChannelItem(holder, position);
        } else if (viewType == 8) {//3级频道 专场标志
            bindChannelItem(holder, position);
        } else if (viewType == 10) { //双列
            bindChannelItem(holder, position);
        } else {
            //设置分类头
            bindSectionHolder((ChannelSectionHolder) holder, position);
        }
    }

    /**
     * Binding an item also records its exposure. prepare runs only while the holder reports
     * isChecked false, and bindItem runs on every bind.
     */
    private void bindChannelItem(final ChannelViewHolder holder, int position) {
        LogUtils.i(getClass().getSimpleName(), "bindChannelViewHolder:  position = " + position + "  name = " + ((ChannelBrandItemDo) getItem(position)).name);
        recordExposure(position);
        if (!holder.isChecked()) {
            holder.prepare(this, position);
        }
        holder.bindItem(this, position);
    }

    private void bindSectionHolder(final ChannelSectionHolder holder, int position) {
        if (!holder.isChecked()) {
            holder.prepare(this, position);
        }
        holder.bindItem(this, position);
    }

    /**
     * getItemViewType only tests whether either stored value is 7.
     */
    public void setColumnTypes(int leftType, int infoCount) {
        this.firstColumnType = leftType;
        this.secondColumnType = infoCount;
    }

    /**
     * Example: a single-column list with mode 0, channel type 3 and an item with style_type 4
     * yields 8; style_type 0 yields 2, and any other style yields 4. Without channel type 3, an
     * item whose redirect_url contains sale/session yields 2, otherwise 0. A grid applies the same
     * test to give 3 or 1, unless a column type is 7, which gives 10.
     */
    @Override
    public int getItemViewType(int position) {
        ChannelBrandItemDo item = (ChannelBrandItemDo) getItem(position);
        if (item.viewType >= 10000) {//分类头
            return item.viewType;
        } else if (getLayoutManager() instanceof GridLayoutManager) {//双列
            if (firstColumnType == 7 || secondColumnType == 7) { //左右任何一列为7
                return 10;
            }
            return isSessionItem(position) ? 3 : 1;
        } else {//单列
            // Modes 6 and 9 outrank channel type 3, so a mode-6 list shows every non-section item
            // as type 6 whatever its style.
            if (mode == 6) {
                return 6;
            } else if (mode == 9) {
                return 9;
            } else if (isChannelTypeThree()) {
                return item.style_type == 0 ? 2 : item.style_type == 4 ? 8 : 4;
            }
            return isSessionItem(position) ? 2 : 0;
        }
    }

    /**
     * handleItemClick tests the narrower /sale/session, and recordExposure tests just session.
     */
    public boolean isSessionItem(int position) {
        ChannelBrandItemDo item = (ChannelBrandItemDo) getItem(position);
        return !TextUtils.isEmpty(item.redirect_url) && item.redirect_url.contains("sale/session");
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void clearData() {
        // Besides the base data, this drops the stored section positions, calls emptySection on
        // the shared item and zeroes both counters, so the next addData counts from zero.
        super.clearData();
        getPositionMap().clear();
        getSectionItem().emptySection();
        onlineItemCount = 0;
        promotionItemCount = 0;
    }

    @Override
    public void recordExposure(int position) {
        // Session links are recorded by brand_area_id alone. Other links use brand_area_id plus
        // item_id, which is read from the item_id query parameter of redirect_url when empty and
        // stored on the item. A null item or an empty URL records nothing beyond the base call.
        super.recordExposure(position);
        ChannelBrandItemDo item = (ChannelBrandItemDo) getItem(position);
        if (item == null || TextUtils.isEmpty(item.redirect_url)) {
            return;
        }
        ExposureRecordDo record = null;
        if (item.redirect_url.contains("session")) {
            record = ExposureRecordDo.get(item.brand_area_id + "");
        } else {
            if (TextUtils.isEmpty(item.item_id)) {
                item.item_id = EcoStringUtils.getParamValue("item_id", item.redirect_url);
            }
            record = ExposureRecordDo.get(item.brand_area_id + "", item.item_id);
        }
        if (getExposureListener() != null) {
            getExposureListener().onExposureRecord(position, record);
        }
    }

    public void setChannelTypeDo(SaleChannelTypeDo channelTypeDo) {
        this.channelTypeDo = channelTypeDo;
    }

    public SaleChannelTypeDo getChannelTypeDo() {
        // Never returns null: a missing channel is replaced by a new SaleChannelTypeDo, which is
        // also stored, so later direct reads of channelTypeDo see it.
        if (this.channelTypeDo == null) {
            channelTypeDo = new SaleChannelTypeDo();
        }
        return this.channelTypeDo;
    }

    /**
     * 保存分割位置
     *
     * @param key   分割类型
     * @param value 分割位置
     */
    public void putPosition(int key, int value) {
        // SparseArray.append adds at the end for a new highest key. For a key already present,
        // such as a second key 3, it replaces the earlier value.
        getPositionMap().append(key, value);
    }

    public SparseArray<Integer> getPositionMap() {
        return positionMap;
    }

    /**
     * 真实数据大小
     */
    public int getDataItemCount() {
        // Example: 25 items with one header position recorded give 24.
        return getItemCount() - getPositionMap().size();
    }

    /**
     * 添加section
     *
     * @param list
     */
    @Override
    public void addData(List list) {
        // The list passed in is changed in place before the base class adds it. The scan runs only
        // while the shared section item still has viewType 0, meaning insertSection has not yet
        // set it to 10002.
        if (getSectionItem().viewType == 0) {
            insertSections(list);
        }
        super.addData(list);
    }

    /**
     * In-sale items (sttag_type 5) and promotion items (promotion_type 4) counted by
     * insertSections. handleItemClick subtracts them from data positions for statistics.
     */
    private int onlineItemCount = 0;
    private int promotionItemCount = 0;

    /**
     * 分割header
     *
     * @param list
     */
    private void insertSections(List<ChannelBrandItemDo> list) {
        if (list == null) return;
        LogUtils.d("AAA", "sList size:" + list.size());
        // Each of the two steps has its own catch, so an exception prints a stack trace and skips
        // only that step; addData still goes on.
        try {
            // Once more than 10 data items are shown, a new page whose first item leaves the
            // in-sale run ended by the current last item gets the header at index 0.
            if (getDataItemCount() > 10 && list.size() > 0) {

                ChannelBrandItemDo channelBrand = (ChannelBrandItemDo) getItem(getItemCount() - 1);

                if (channelBrand.sttag_type == 5
                        && channelBrand.viewType == 0
                        && list.get(0).sttag_type != 5
                        && list.get(0).viewType == 0) {
                    insertSection(list, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Example: an empty adapter given 15 items, the first 12 with sttag_type 5, gets the
            // header at index 12, because 12 > 10 and item 11 was in sale. The next pass sees the
            // header as the previous item, and its viewType 10002 stops a second insert there.
            for (int i = 0; i < list.size(); i++) {
                final ChannelBrandItemDo corporationBrand = list.get(i);
                //仅针对在售品牌
                if (corporationBrand.sttag_type == 5) {
                    onlineItemCount++;
                }
                if (corporationBrand.promotion_type == 4) {
                    promotionItemCount++;
                }
                if ((getDataItemCount() > 10
                        || i > 10)
                        && i > 0
                        && corporationBrand.viewType == 0
                        && corporationBrand.sttag_type != 5
                        && (list.get(i - 1).sttag_type == 5)
                        && (list.get(i - 1).viewType == 0)) {
                    insertSection(list, i);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入section
     *
     * @param list
     * @param position
     */
    private void insertSection(List<ChannelBrandItemDo> list, int position) {
        // Every header is the same shared object. The stored position is getDataItemCount() + 1 +
        // position, so 20 data items and index 0 store 21.
        ChannelBrandItemDo corporation = getSectionItem();
        corporation.viewType = 10002;

        list.add(position, corporation);
        putPosition(3, getDataItemCount() + 1 + position);
    }

    public ChannelBrandItemDo getSectionItem() {
        if (this.sectionItem == null) {
            sectionItem = new ChannelBrandItemDo();
        }
        return this.sectionItem;
    }

    public void setSectionItem(ChannelBrandItemDo sectionItem) {
        this.sectionItem = sectionItem;
    }

    /**
     * 设置history 信息
     *
     * @param history_descript 介绍
     * @param history_icon     小图标
     */
    public void setHistoryInfo(String history_descript, String history_icon) {
        // The texts are written onto the shared section item, so they travel with every header
        // that insertSection places.
        ChannelBrandItemDo item = getSectionItem();
        item.history_descript = history_descript;
        item.history_icon = history_icon;
        setSectionItem(item);
    }

    public ChannelBrandItemDo getPlaceholderItem() {
        if (placeholderItem == null) {
            placeholderItem = new ChannelBrandItemDo();
        }
        return placeholderItem;
    }

    public void setPlaceholderItem(ChannelBrandItemDo placeholderItem) {
        this.placeholderItem = placeholderItem;
    }

    //处理列表项点击
    protected void handleItemClick(BaseRecyclerAdapter adapter, View view, final int position) {
        // The Umeng click event is sent before the section check, so header taps are counted too
        // but go no further.
        MobclickAgent.onEvent(context, "zxtm-spxq");

        ChannelBrandItemDo item = (ChannelBrandItemDo) getItem(position);
        if (item.viewType >= 10000) {
            return;
        }
        int dataPos = toDataPosition(position);

        if (getChannelTypeDo().channel_type == 3) {
            EcoStatisticsManager.getInstance().prepareModel("022");
        } else {
            EcoStatisticsManager.getInstance().prepareModel("002");
        }
        // The map gets the click id, the channel id when a channel is set, brand_area_id and every
        // query parameter of redirect_url.
        Map map = EcoStatisticsManager.getInstance().getParamsWithClickId(item.id + "");
        if (channelTypeDo != null) {
            map.put("channelid", String.valueOf(channelTypeDo.id));
        }

        map.put("brand_area_id", item.brand_area_id + "");
        Map params = EcoStringUtils.parseQueryParams(item.redirect_url);
        map.putAll(params);

        // Session links always navigate after statistics. For other links, sttag_type 6 returns
        // before any statistics or navigation.
        if (!TextUtils.isEmpty(item.redirect_url) && item.redirect_url.contains("/sale/session")) {
            if (getChannelTypeDo().channel_type == 3) {
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, map);
            } else {
                if (item.sttag_type == 5) {
                    // Example for the non-type-3 positions: dataPos 8 with 3 promotion and 4
                    // in-sale items reports 5 for an in-sale item and 1 for any other.
                    reportBrandEvent(context, channelTypeDo.position + 1, true, dataPos - promotionItemCount);
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("012000", dataPos - promotionItemCount, map);
                } else {
                    reportBrandEvent(context, channelTypeDo.position + 1, false, dataPos - onlineItemCount - promotionItemCount);
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("013000", dataPos - onlineItemCount - promotionItemCount, map);
                }
            }
            EcoUriHelper.handleUri(getContext(), item.redirect_url);
        } else {
            if (item.sttag_type == 6) {
                return;
            }
            if (getChannelTypeDo().channel_type == 3) {
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, map);
            } else {
                if (item.sttag_type == 5) {
                    reportBrandEvent(context, channelTypeDo.position + 1, true, dataPos - promotionItemCount);
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("012000", dataPos - promotionItemCount, map);
                } else {
                    reportBrandEvent(context, channelTypeDo.position + 1, false, dataPos - onlineItemCount - promotionItemCount);
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("013000", dataPos - onlineItemCount - promotionItemCount, map);
                }
            }
            EcoUriHelper.handleUri(getContext(), item.redirect_url);
        }


    }

    /**
     * The event id is zxtm-pd, then channelType, then zc; channel position 0 from the callers
     * gives zxtm-pd1zc. The single extra entry is keyed by the online or the history brand tag
     * string and holds the position as text. Any exception is printed instead of thrown.
     */
    private void reportBrandEvent(Context mContext, int channelType, boolean isOnline, int position) {
        try {
            Map<String, String> extra = new HashMap<>();
            if (isOnline) {
                extra.put(EcoStringUtils.getResString(R.string.event_tag_online_brand), position + "");
            } else {
                extra.put(EcoStringUtils.getResString(R.string.event_tag_history_brand), position + "");
            }
            String eventId = "zxtm-pd" + channelType + "zc";
            MobclickAgent.onEvent(getContext(), eventId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the header stored under key 3 counts: positions at or after it move back by one, and
     * earlier positions pass unchanged. With the header at 21, position 25 becomes 24 and 10 stays
     * 10.
     */
    public int toDataPosition(int dispatchPosition) {
        if (getPositionMap().size() != 0) {
            int section = getPositionMap().get(3, -1);
            if (section != -1) {
                if (dispatchPosition >= section) {
                    dispatchPosition--;
                }
            }
        }
        return dispatchPosition;
    }

    /**
     * Does nothing here; it is protected so that a subclass can handle sub-item clicks passed on
     * by the listener.
     */
    protected void handleItemSubClick(BaseRecyclerAdapter adapter, View view, int position,
                                      int subPosition) {
    }

}

/*
 * Backs a favourites list in a RecyclerView by turning each ChannelViewItemModel's item_type into
 * a holder: headers (1, 2), swipeable goods rows (3, 5, and any unknown type), and a double-column
 * recommendation block (4). setItems copies the list into items and records where the first type-4
 * entry sits, which bindHolder later uses to give double-column holders positions relative to that
 * block. Goods rows get a swipe listener whose behaviour depends on the editMode and swipeEnabled
 * flags set through setEditMode: it toggles checks, opens items, shows a dialog, reports
 * statistics and notifies the INotifyDataChanged listener. Selection lives in each model's
 * isSelected field. The removal methods edit items, drop type-1 headers once no type-5 goods
 * remain, and report the resulting edit state to the listener.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.VibratorUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.LeftCheckScrollerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.ChannelCollectionGoodsHolder;
import com.oblatia.ecomain.holder.ChannelCollectionHeaderHolder;
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.CollectionDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.ui.collect.onSwipeListener;
import com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionGoodsAdapter extends BaseRecyclerAdapter {

    private static final String logTag = CollectionGoodsAdapter.class.getSimpleName();

    // 上下文
    private Context context;
    /**
     * Obtained through ViewUtil in the constructor and reused by every createHolder call and by
     * the anonymous row views it builds.
     */
    private LayoutInflater inflater;

    // 收藏夹item
    private List<ChannelViewItemModel> items;
    // 双栏索引
    private int doubleItemIndex;
    // 是否处于编辑状态
    private boolean editMode;
    // 是否可以滑动
    private boolean swipeEnabled;
    // 当前持有者
    private NewRecommendDetailHolder currentHolder;
    // 显示弹窗的持有者
    private NewRecommendDetailHolder dialogHolder;
    //    数据变化监听
    private INotifyDataChanged dataChangedListener;

    /**
     * Both bind entry points route to bindHolder; the cast holds for holders made by createHolder,
     * which always returns a NewRecommendDetailHolder subclass.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        bindHolder((NewRecommendDetailHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewRecommendDetailHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * items starts empty, so getItemCount is 0 until setItems supplies data.
     */
    public CollectionGoodsAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = ViewUtil.getLayoutInflater(context);
        this.items = new ArrayList<>();
    }

    // 类型 1、2：头部；3、5：商品；4：双栏推荐
    public NewRecommendDetailHolder createHolder(final ViewGroup parent, int viewType) {
        // Both header types share one layout; buildHolderModel later passes the 1 or 2 through as
        // the header model's status.
        if (viewType == 1 || viewType == 2) {
            View view = inflater.inflate(R.layout.layout_item_header_collection_goods, parent, false);
            currentHolder = new ChannelCollectionHeaderHolder(view);
        } else if (viewType == 3
                || viewType == 5) {
            // Goods rows are built in code with two panes: a check layout 50dp wide on the left
            // and the goods layout at full screen width on the right; setupSwipe shows or hides
            // the left pane.
            LeftCheckScrollerView view = new LeftCheckScrollerView(context.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.layout_collect_check_item, parent, false);
                }

                @Override
                public View getRightView() {
                    return inflater.inflate(R.layout.layout_item_collection_goods, parent, false);
                }

                @Override
                public int getLeftWidth() {
                    return (int) context.getResources().getDimension(R.dimen.dp_value_50);
                }

                @Override
                public int getRightWidth() {
                    return DeviceUtils.getScreenWidth(context.getApplicationContext());
                }
            };
            currentHolder = new ChannelCollectionGoodsHolder(view);
        } else if (viewType == 4) {
            // Inflated with a null parent, so the layout params on the XML root are not applied
            // against the RecyclerView.
            View view = inflater.inflate(R.layout.layout_channel_double_item, null, false);
            currentHolder = new CollectionDoubleHolder(view);
        } else {
            // Any type other than 1 to 5 falls back to the same two-pane goods row as types 3 and
            // 5, so unknown types still get a ChannelCollectionGoodsHolder.
            LeftCheckScrollerView inVaildView = new LeftCheckScrollerView(context.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.layout_collect_check_item, parent, false);
                }

                @Override
                public View getRightView() {
                    return inflater.inflate(R.layout.layout_item_collection_goods, parent, false);
                }

                @Override
                public int getLeftWidth() {
                    return (int) context.getResources().getDimension(R.dimen.dp_value_50);
                }

                @Override
                public int getRightWidth() {
                    return DeviceUtils.getScreenWidth(context.getApplicationContext());
                }
            };
            currentHolder = new ChannelCollectionGoodsHolder(inVaildView);
        }
        // currentHolder only tracks the most recently created holder. refreshHolder uses the
        // holder whose dialog was last shown instead.
        currentHolder.setContext(getContext());
        LogUtils.debug(logTag, "onCreateViewHolder, view type: " + viewType);
        return currentHolder;
    }

    /**
     * A null list is ignored and the current items are kept. The base class receives its own copy,
     * separate from items, which is what getItemCount and the binding code read.
     */
    public void setItems(List<ChannelViewItemModel> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            doubleItemIndex = findDoubleItemIndex();
            setData(new java.util.ArrayList<>(list));
        }
    }

    /**
     * Returns the index of the first type-4 entry, or 0 when there is none; for types [1, 3, 3, 2,
     * 4, 4] it returns 4.
     */
    private int findDoubleItemIndex() {
        int index = 0;
        if (items != null) {
            int itemIndex = 0;
            for (ChannelViewItemModel item : items) {
                if (item != null && item.item_type == 4) {
                    index = itemIndex;
                    break;
                }
                itemIndex++;
            }
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is the default for an empty list or a null entry, and out-of-range positions are
        // read as position 0.
        int type = 3;
        if (items == null || items.size() == 0) {
            return type;
        }

        if (position < 0 || position >= items.size()) {
            position = 0;
        }

        if (items.get(position) != null) {
            type = items.get(position).item_type;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Builds and sets the model first, then does type-specific setup, then binds and records
     * exposure. A new swipe listener is attached on every bind and captures this holder, so it
     * always acts on the row currently shown.
     */
    public void bindHolder(final NewRecommendDetailHolder holder, final int position) {
        final NewRecommendDetailHolder.HolderModel model = buildHolderModel(position);
        holder.setModel(model);
        // Double-column holders get a position relative to the type-4 block: with doubleItemIndex
        // 4, adapter position 5 becomes 1.
        if (holder instanceof CollectionDoubleHolder) {
            ((CollectionDoubleHolder) holder).setPosition(position - doubleItemIndex);
        } else if (holder instanceof ChannelCollectionGoodsHolder) {
            // This cast holds because createHolder builds every ChannelCollectionGoodsHolder
            // around a LeftCheckScrollerView.
            setupSwipe((LeftCheckScrollerView) holder.itemView);
            ((ChannelCollectionGoodsHolder) holder).setSwipeListener(new onSwipeListener() {
                @Override
                public void onSwipeStateChanged(int position) {
                    // The position inside these callbacks is the listener's argument, not the bind
                    // position. When offline, a toast is shown and nothing is reported or passed
                    // to the listener.
                    if (NetWorkStatusUtils.isNetworkAvailable(context.getApplicationContext())) {
                        if (items != null && items.size() > 0) {
                            ChannelBrandItemDo item = items.get(position).item;
                            // Types 3 and 5 differ only in the typeFive flag given to
                            // reportSelection, which shifts the reported position back by one;
                            // other types do nothing here.
                            if (items.get(position).item_type == 3) {
                                reportSelection(position, false);
                                if (dataChangedListener != null) {
                                    dataChangedListener.onItemChecked(item, position);
                                }
                            } else if (items.get(position).item_type == 5) {
                                reportSelection(position, true);
                                if (dataChangedListener != null) {
                                    dataChangedListener.onItemChecked(item, position);
                                }
                            }

                        }
                    } else {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.network_error_no_network));
                    }
                }

                @Override
                public void onSwipeLeft(int position) {
                    if (items != null && items.size() > 0) {
                        // Reports with the position shifted back by one for type 5 (position 4 is
                        // reported as 3), then hands navigation to handleItemClick.
                        EcoStatisticsManager.getInstance().prepareModel("049");
                        Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
                        map.put("item_id", items.get(position).item.item_id);
                        int newPosition = items.get(position).item_type == 5 ? position - 1 : position;
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", newPosition, map);
                        String url = items.get(position).item.redirect_url;
                        handleItemClick(position, url);
                    }
                }

                @Override
                public void onSwipeFinished(boolean isSelected, int position) {
                    LogUtils.debug(logTag, "点击选中:" + isSelected + "位置：" + position);
                    if (items != null) {
                        ChannelViewItemModel item = items.get(position);
                        if (item != null) {
                            item.isSelected = isSelected;
                            if (isAllSelected()) {
                                if (dataChangedListener != null) {
                                    dataChangedListener.onAllSelectedChanged(true, false);
                                }
                            } else {
                                if (dataChangedListener != null) {
                                    dataChangedListener.onAllSelectedChanged(false, false);
                                }
                            }
                            if (dataChangedListener != null) {
                                dataChangedListener.onSelectionChanged();
                            }
                        }
                    }
                }

                @Override
                public void onSwipeRight(int position) {
                    // In edit mode a right swipe toggles the check instead of opening the item;
                    // otherwise it records a statistic and opens redirect_url.
                    if (editMode) {
                        ((ChannelCollectionGoodsHolder) holder).toggleCheck();
                    } else {
                        ChannelViewItemModel item = items.get(position);
                        if (item != null && item.item != null) {
                            ChannelBrandItemDo data = item.item;
// 统计 埋点
                            Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
                            map.put("item_id", data.item_id);
                            int newPosition = item.item_type == 5 ? position - 1 : position;
                            EcoStatisticsManager.getInstance().prepareModel("049");
                            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", newPosition, map);
                            EcoUriHelper.openUri(getContext(), data.redirect_url);
                        }
                    }
                }

                @Override
                public void onSwipeOffset(int position) {
                    // In edit mode this toggles the check like a right swipe. Otherwise it
                    // vibrates for 80 ms and shows the row's dialog, remembering the holder in
                    // dialogHolder so refreshHolder can dismiss it later.
                    if (editMode) {
                        ((ChannelCollectionGoodsHolder) holder).toggleCheck();
                    } else {
                        VibratorUtil.vibrate(getContext(), 80L);
                        dialogHolder = holder;
                        ((ChannelCollectionGoodsHolder) holder).showDialog(getContext(), position);
                    }
                }
            });
        }
        holder.bind(position);
        // Exposure is recorded on every bind, so rebinding a position records it again.
        recordExposure(position);
        LogUtils.debug(logTag, "onBindViewHolder, pos : " + position);
    }

    /**
     * An empty list or an unhandled type (for example 6) yields a plain HolderModel. Header titles
     * that are null or empty become "".
     */
    private NewRecommendDetailHolder.HolderModel buildHolderModel(int position) {
        NewRecommendDetailHolder.HolderModel holderModel = new NewRecommendDetailHolder.HolderModel();
        if (!(items == null || items.size() <= 0)) {
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                case 2:
                    holderModel = new ChannelCollectionHeaderHolder.HeaderModel();
                    ((ChannelCollectionHeaderHolder.HeaderModel) holderModel).title = emptyIfNull(items.get(position).title);
                    ((ChannelCollectionHeaderHolder.HeaderModel) holderModel).status = type;
                    break;
                case 3:
                case 5:
                    holderModel = new ChannelCollectionGoodsHolder.CollectionTaoHolderModel();
                    ((ChannelCollectionGoodsHolder.CollectionTaoHolderModel) holderModel).brandItem = items.get(position).item;
                    ((ChannelCollectionGoodsHolder.CollectionTaoHolderModel) holderModel).checked = items.get(position).isSelected;
                    break;
                case 4:
                    holderModel = new ChannelRecommendDoubleHolder.RecommendDoubleHolderModel();
                    ((ChannelRecommendDoubleHolder.RecommendDoubleHolderModel) holderModel).item = items.get(position).item;
                    break;
            }
        }
        return holderModel;
    }

    /**
     * Returns "" for both null and empty input, and the input unchanged otherwise.
     */
    private String emptyIfNull(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return src;
    }

    public void setDataChangedListener(INotifyDataChanged dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    private void removeHeaderItems() {
        // Type-1 headers are dropped only when no type-5 goods remain. The index is stepped back
        // after a removal, so the element that slides into slot i is checked on this pass.
        if (!hasTypeFiveItems()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).item_type == 1) {
                    items.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * onAllSelectedChanged gets false as its second argument from swipe taps and true from
     * updateEditState when edit mode ends with no goods left.
     */
    public interface INotifyDataChanged {
        void onSelectionChanged();

        void onItemChecked(ChannelBrandItemDo model, int position);

        void onEditModeChanged(boolean editMode, boolean isStateChanged);

        void onAllSelectedChanged(boolean selected, boolean checkEnabled);
    }

    /**
     * Dismisses the dialog of the last goods holder whose dialog was shown; it does nothing if
     * none has been shown yet.
     */
    public void refreshHolder() {
        if (dialogHolder != null) {
            if (dialogHolder instanceof ChannelCollectionGoodsHolder) {
                ((ChannelCollectionGoodsHolder) dialogHolder).dismissDialog();
            }
        }
    }

    /**
     * Type-5 positions are shifted down by one before sending, so position 6 is reported as 5. It
     * uses sendSourceStatisticsAndReset, unlike the swipe-left and swipe-right paths.
     */
    private void reportSelection(int position, boolean typeFive) {
        EcoStatisticsManager.getInstance().prepareModel("049");
        Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
        map.put("item_id", items.get(position).item.item_id);
        position = typeFive ? position - 1 : position;
        EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("049", "004000", position, map);
    }

    /**
     * An empty URL does nothing. Detail-path URLs open EcoNewRecommendDetailActivity with the
     * model's item_id, falling back to an item_id parsed out of the URL. Any other URL goes to
     * EcoUriHelper with the application context.
     */
    private void handleItemClick(int position, String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            if (url.contains("/changing/item/detail")) {
                String item_id = items.get(position).item.item_id;
                if (!StringUtils.isNullOrEmpty(item_id)) {
                    EcoNewRecommendDetailActivity.enterActivity(context, item_id, context.getResources().getString(R.string.recommend_header_title));
                } else {
                    TreeMap<String, String> treeMap = EcoStringUtils.parseJsonToSortedMap(url);
                    if (treeMap.containsKey("item_id")) {
                        String itemId = treeMap.get("item_id");
                        if (!StringUtils.isNullOrEmpty(itemId)) {
                            EcoNewRecommendDetailActivity.enterActivity(context, itemId, context.getResources().getString(R.string.recommend_header_title));
                        }
                    }
                }
            } else {
                EcoUriHelper.openUri(context.getApplicationContext(), url);
            }
        }
    }

    // 添加曝光
    @Override
    public void recordExposure(int position) {
        // The base class runs first, then an entry with a null item records nothing further.
        super.recordExposure(position);
        ChannelViewItemModel data = items.get(position);
        if (data.item != null) {
            ExposureRecordDo record = null;
            // Goods rows record under "item" with their item_id, and type 4 records under
            // "recommend_detail" with its numeric id as a string. Any other type passes a null
            // record to reportExposure.
            if (data.item_type == 3 || data.item_type == 5) {
                record = ExposureRecordDo.getDo("item", "" + position);
                record.item_id = data.item.item_id;
            } else if (data.item_type == 4) {
                record = ExposureRecordDo.getDo("recommend_detail", "" + position);
                record.item_id = data.item.id + "";
            }
            reportExposure(position, record);
        }
    }

    /**
     * Only stores the flags; rows already on screen pick them up the next time they are bound,
     * through setupSwipe and the swipe callbacks.
     */
    public void setEditMode(boolean editMode, boolean swipeEnabled) {
        this.editMode = editMode;
        this.swipeEnabled = swipeEnabled;
    }

    // 是否可以编辑
    private void setupSwipe(final LeftCheckScrollerView view) {
        // Does nothing unless swipeEnabled. The posted action reads editMode when it runs rather
        // than at bind time, and only then shows or hides the left check pane.
        if (swipeEnabled) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (editMode) {
                        view.showLeft();
                    } else {
                        view.hideLeft();
                    }
                }
            });
        }
    }

    // 全选
    public void selectAll(boolean isSelected) {
        // Only goods entries (types 3 and 5) change; headers and recommendations keep their flag.
        // The listener is not notified, so callers refresh the views themselves.
        if (items != null) {
            for (ChannelViewItemModel item : items) {
                if (item != null) {
                    if (item.item_type == 5 || item.item_type == 3) {
                        if (isSelected) {
                            if (!item.isSelected) {
                                item.isSelected = true;
                            }
                        } else {
                            if (item.isSelected) {
                                item.isSelected = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for an empty list or one with no goods, because only goods entries can make it
     * false.
     */
    private boolean isAllSelected() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel item : items) {
                if (item != null) {
                    if (item.item_type == 5 || item.item_type == 3) {
                        if (!item.isSelected) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    // 是否有选中的商品
    public boolean hasSelected() {
        // True as soon as one goods entry is selected; false for a null list, an empty list, or a
        // list without goods.
        if (items != null) {
            for (ChannelViewItemModel item : items) {
                if (item != null) {
                    if (item.item_type == 5 || item.item_type == 3) {
                        if (item.isSelected) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    //    获取已选中的Item
    public List<ChannelViewItemModel> getSelectedItems() {
        // Returns a new list holding the same model objects in list order, so changing one of them
        // changes the adapter's entry.
        List<ChannelViewItemModel> selItems = new ArrayList<>();

        if (items != null) {
            for (ChannelViewItemModel model : items) {
                if (model != null) {
                    if (model.item_type == 5 || model.item_type == 3) {
                        if (model.isSelected) {
                            selItems.add(model);
                        }
                    }
                }
            }
        }
        return selItems;
    }

    // 删除商品
    public void removeItems(List<ChannelViewItemModel> deleteItems) {
        // Each delete entry is matched by item.id against every goods entry, and all matches are
        // removed, including duplicates. Each removeItem must carry a non-null item. The toast,
        // header cleanup and edit-state update run only if something was removed.
        boolean needRemove = false;
        for (ChannelViewItemModel removeItem : deleteItems) {
            Iterator<ChannelViewItemModel> it = items.iterator();
            while (it.hasNext()) {
                ChannelViewItemModel model = it.next();
                if (model.item != null) {
                    if (model.item_type == 5 || model.item_type == 3) {
                        if (model.item.id == removeItem.item.id) {
                            LogUtils.info("key", "删除的id是：" + model.item.id + ":" + removeItem.item.id);
                            needRemove = true;
                            it.remove();
                        }
                    }
                }
            }
        }
        if (needRemove) {
            ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.collection_items_delete_success));
            removeHeaderItems();
            updateEditState();
        }
    }

    /**
     * Removes by index; an exception such as a bad index is caught and printed, and header cleanup
     * and the edit-state update are then skipped.
     */
    public void removeItem(int position) {
        if (items != null && items.size() > 0) {
            try {
                items.remove(position);
                removeHeaderItems();
                updateEditState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 是否被编辑
    private void updateEditState() {
        // No goods left sends onEditModeChanged(true, false), plus onAllSelectedChanged(false,
        // true) when in edit mode. Only type-5 goods left sends onEditModeChanged(true, true). Any
        // type-3 entry left sends nothing.
        if (noTypeThreeItems() && noTypeFiveItems()) {
            if (dataChangedListener != null) {
                dataChangedListener.onEditModeChanged(true, false);
                if (editMode) {
                    dataChangedListener.onAllSelectedChanged(false, true);
                }
            }
        } else if (noTypeThreeItems() && hasTypeFiveItems()) {
            if (dataChangedListener != null) {
                dataChangedListener.onEditModeChanged(true, true);
            }
        }
    }

    /**
     * Same scan as hasSelected but ignoring selection: true when any type-3 or type-5 entry
     * exists.
     */
    public boolean hasGoodsItems() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel item : items) {
                if (item != null) {
                    if (item.item_type == 5 || item.item_type == 3) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    //    判断类型
    private boolean noTypeThreeItems() {
        // An empty or null list counts as having no type-3 entries, so it returns true.
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel item : items) {
                if (item != null && item.item_type == 3) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    private boolean hasTypeFiveItems() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel item : items) {
                if (item != null && item.item_type == 5) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Always the opposite of hasTypeFiveItems, including for an empty list (true here, false
     * there).
     */
    private boolean noTypeFiveItems() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel item : items) {
                if (item != null && item.item_type == 5) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

}

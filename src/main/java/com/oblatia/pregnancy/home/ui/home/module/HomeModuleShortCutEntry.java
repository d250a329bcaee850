/*
 * Shows shortcut entries in a five-column grid and splices one promoted entry, taken from the
 * PREGNANCY_HOME_TOOLS list, into the adapter's own item list. setRequestConfig first drops any
 * promoted entry already present. When the list length is a multiple of five, it also takes one
 * ordinary entry out and parks it in removedEntries, then inserts the new promoted entry. The
 * click listener installed by bindContent reverses this: it drops the promoted entry and restores
 * the parked one, or, when nothing is parked, removes the last item. Both paths edit the adapter's
 * list in place and then call notifyDataSetChanged.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeShortcutEntryAdapter;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 首页--快捷入口模块
 */
public class HomeModuleShortCutEntry extends IHomeModule {

    /**
     * 移除的item
     */
    final HashMap<Integer, HomeShortcutEntryDO> removedEntries = new HashMap<Integer, HomeShortcutEntryDO>();

    public HomeModuleShortCutEntry(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        // Constant type code returned for this module.
        return 23;
    }

    @Override
    public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items, int type) {
        holder.bindTitle(title, context.getString(R.string.short_entry_title), visibleMore);
        holder.adjustTitleBar();
    }

	@Override
	public void bindContent(final List<? extends IHomeData> items) {
		// The adapter is built only on the first bind; later binds reuse it and ignore the items
		// they are passed.
		if (adapter == null) {
            adapter = new HomeShortcutEntryAdapter(context, items, controller);
		}

		GridViewEx grid = holder.getGridView();
		// Spacing and padding are zeroed before bindGrid so the five columns fill the row edge to
		// edge.
		grid.setHorizontalSpacing(0);
		grid.setPadding(0, 0, 0, 0);

		// Five columns, the same width setRequestConfig checks with items.size() % 5.
		holder.bindGrid(adapter, 5);
        final HomeShortcutEntryAdapter entryAdapter = (HomeShortcutEntryAdapter) adapter;
        entryAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有移除数据时，还原之前移除的数据
                if (HomeModuleShortCutEntry.this.removedEntries.size() > 0) {
                    //移除ad项，保证不被重复添加
                    HomeShortcutEntryDO removeAdEntry = null;
                    // The promoted entry is the one carrying a CRModel; it is removed first so
                    // that restoring the parked entry does not leave both in the list.
                    for (HomeShortcutEntryDO entry : (List<HomeShortcutEntryDO>) entryAdapter.getItems()) {
                        if (entry.getCRModel() != null) {
                            removeAdEntry = entry;
                            break;
                        }
                    }
                    if (removeAdEntry != null) {
                        entryAdapter.getItems().remove(removeAdEntry);
                    }

                    //加入之前移除的数据
                    for (Integer key : HomeModuleShortCutEntry.this.removedEntries.keySet()) {
                        // Only one stored entry is put back, at its old index; the map holds at
                        // most one entry.
                        entryAdapter.getItems().add(Math.min(key, entryAdapter.getItems().size()), HomeModuleShortCutEntry.this.removedEntries.get(key));
                        break;
                    }
                    // Clearing the map means the next click takes the else branch and removes the
                    // last item instead.
                    HomeModuleShortCutEntry.this.removedEntries.clear();
                } else {
                    //移除最后一项
                    entryAdapter.getItems().remove(entryAdapter.getItems().size()-1);
                }

                //刷新
                entryAdapter.notifyDataSetChanged();
            }
        });
	}

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void setRequestConfig(CRRequestConfig requestConfig, HashMap<CR_ID, List<CRModel>> adListHashMap) {
        super.setRequestConfig(requestConfig, adListHashMap);
        // Works only once an adapter and grid exist; an empty or null map leaves the list
        // untouched.
        if (adapter != null && adListHashMap != null && adListHashMap.size() != 0 && holder.getGridView() != null) {
            HomeShortcutEntryAdapter entryAdapter = (HomeShortcutEntryAdapter) adapter;
            if (entryAdapter.getItems() == null || entryAdapter.getItems().size() == 0) {
                return;
            }
            List<HomeShortcutEntryDO> items = entryAdapter.getItems();
            // Only the PREGNANCY_HOME_TOOLS list is read, and only its first model is placed.
            List<CRModel> beanList = adListHashMap.get(CR_ID.PREGNANCY_HOME_TOOLS);
            if (beanList == null || beanList.size() == 0) {
                return;
            }

            CRModel bean = beanList.get(0);
            //Note ：先删除老数据

            int indexAd = -1;
            // The loop keeps the last index that carries a CRModel, so only one old promoted entry
            // is removed per call.
            for (int i = 0; i < items.size(); i++) {
                HomeShortcutEntryDO entry = items.get(i);
                if (entry.getCRModel() != null) {
                    indexAd = i;
                    LogUtils.log("refreshAd", "........1.......>" + entry.hashCode() + "......>" + entry.getCRModel().hashCode());
                }
            }
            LogUtils.log("refreshAd", "........2.......>" + indexAd);
            if (indexAd >= 0) {
                items.remove(indexAd);
            }

            //添加新数据
            int dataSize = items.size();
//          添加到list中
            HomeShortcutEntryDO entryDO = new HomeShortcutEntryDO();
            // last is read after the old promoted entry is gone, so it is a real entry, for
            // example the trailing "/tools/more" item.
            HomeShortcutEntryDO last = items.get(dataSize - 1);
            entryDO.setLocalKucunKey(requestConfig.getLocalKucunKey());
            // Example: 10 entries ending in "/tools/more". Index 8 is parked under key 8, leaving
            // 9. Adding the promoted entry brings the count back to 10, so the grid keeps two full
            // rows.
            if (items.size() % 5 == 0) {
                //移除一项数据并存储起来，提供还原功能
                removedEntries.clear();
                entryDO.setCRModel(bean);
                if (last.getUrl().contains("/tools/more")) {
                    //最后一项是“更多”时，移除它前面的一项
                    removedEntries.put(dataSize - 2, items.remove(dataSize - 2));
                } else {
                    //移除最后一项
                    removedEntries.put(dataSize - 1, items.remove(dataSize - 1));
                }

            }

            // ordinal is 1-based and is compared with dataSize from before any parking. Ordinal 3
            // inserts at index 2. Ordinal 10 with dataSize 10 inserts at index 9, which is the end
            // of a 9-item list.
            if (bean.ordinal <= dataSize) {
                entryDO.setCRModel(bean);
                items.add(bean.ordinal - 1, entryDO);
            } else {
                //加入到现有结构中
                if (last.getUrl().contains("/tools/more")) {
                    // Inserting before the last index keeps the "/tools/more" entry last.
                    items.add(items.size() - 1, entryDO);
                } else {
                    items.add(entryDO);
                }
                entryDO.setCRModel(bean);
            }

            adapter.notifyDataSetChanged();
        }
    }
}

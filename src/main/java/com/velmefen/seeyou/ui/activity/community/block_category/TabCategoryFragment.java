package com.velmefen.seeyou.ui.activity.community.block_category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.TabCategoryController;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTabCategoryEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分类：左边分类，右边按分类排好的全部圈子；点分类时右边滚到该分类的第一个圈子。
 */
public class TabCategoryFragment extends PeriodBaseFragment {

    private final List<TabCategoryModel> categories = new ArrayList<TabCategoryModel>();
    private final List<BlockModel> blocks = new ArrayList<BlockModel>();
    private ListView categoryListView;
    private ListView blockListView;
    private LoadingView loadingView;
    private TabCategoryAdapter categoryAdapter;
    private TabBlockAdapter blockAdapter;
    private int selectedIndex;

    @Override
    protected int getLayout() {
        return R.layout.layout_tab_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getRootView();
        categoryListView = (ListView) root.findViewById(R.id.lv_category);
        blockListView = (ListView) root.findViewById(R.id.lv_block);
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        categoryAdapter = new TabCategoryAdapter(getActivity(), categories);
        categoryListView.setAdapter(categoryAdapter);
        blockAdapter = new TabBlockAdapter(getActivity(), blocks, categories);
        blockListView.setAdapter(blockAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
        blockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityBlockActivity.enterActivity(getActivity(), blocks.get(position).id);
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCategories();
            }
        });
        refreshCategories();
    }

    /**
     * 重新取分类与圈子
     */
    public void refreshCategories() {
        if (blocks.isEmpty() && loadingView != null) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        TabCategoryController.getInstance().loadHomeData(false);
    }

    private void selectCategory(int position) {
        if (position < 0 || position >= categories.size()) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).bSelected = i == position;
        }
        categoryAdapter.notifyDataSetChanged();
        int blockIndex = TabCategoryController.getInstance().countBlocks(categories, blocks, position);
        if (blockIndex >= 0) {
            blockListView.setSelection(blockIndex);
        }
    }

    public void onEventMainThread(GetTabCategoryEvent event) {
        if (event.success && event.tabCategoryModel != null && !event.tabCategoryModel.isEmpty()) {
            categories.clear();
            blocks.clear();
            for (TabCategoryHomeModel.CategoryBlocksModel item : event.tabCategoryModel.categories) {
                if (item.category == null) {
                    continue;
                }
                categories.add(item.category);
                if (item.forums != null) {
                    for (BlockModel block : item.forums) {
                        block.category_id = item.category.id;
                        blocks.add(block);
                    }
                }
            }
            TabCategoryController.getInstance().removeEmptyCategories(categories, blocks);
            loadingView.hide();
            blockAdapter.notifyDataSetChanged();
            selectCategory(Math.min(selectedIndex, categories.size() - 1));
        } else if (blocks.isEmpty()) {
            loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(getActivity())
                    ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
        }
    }

    public void onEventMainThread(BlockAddEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            int blockId = event.block != null ? event.block.id : toInt(event.blockId);
            TabCategoryController.getInstance().updateJoinedState(blocks, blockId);
            blockAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(BlockRemoveEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()
                && TabCategoryController.getInstance().leaveBlock(blocks, event.blockId)) {
            if (TabCategoryController.getInstance().removeEmptyCategories(categories, blocks)) {
                categoryAdapter.notifyDataSetChanged();
            }
            blockAdapter.notifyDataSetChanged();
        }
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}

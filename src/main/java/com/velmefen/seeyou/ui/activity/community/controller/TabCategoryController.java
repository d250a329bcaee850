/*
 * Keeps one shared controller that loads the block category home data over HTTP and provides
 * helpers for the category screen's lists. loadHomeData submits a named task, and callers get its
 * result only as a GetTabCategoryEvent on the default EventBus. The remaining public methods
 * change lists the caller owns, in place. countBlocks sums the blocks of earlier categories
 * through filterByCategory, and removeEmptyCategories drops categories with no blocks through
 * isCategoryEmpty. updateJoinedState and leaveBlock either change is_joined or remove the entries
 * for one block id.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.event.GetTabCategoryEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Block 分类页面控制器。
 * 统一管理：
 * <ul>
 *   <li>数据加载 (HTTP)</li>
 *   <li>分类过滤</li>
 *   <li>加入/退出状态更新</li>
 *   <li>空分类移除</li>
 * </ul>
 */
public class TabCategoryController extends CommunityBaseController {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    private static volatile TabCategoryController instance;

    private CommunityHttpManager httpManager;

    private TabCategoryController() {
        // Built once with the framework context, so every request from this controller shares the
        // same manager.
        httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
    }

    public static TabCategoryController getInstance() {
        // The first check runs without the lock, so later calls don't lock at all; the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TabCategoryController.class) {
                if (instance == null) {
                    instance = new TabCategoryController();
                }
            }
        }
        return instance;
    }

    /**
     * 从网络请求社区 Block 分类首页数据。
     */
    public void loadHomeData(final boolean isCache) {
        // The runnable runs as a submitted task, and isCache is passed through to getTabCategories
        // unchanged.
        submitCommunityTask("get-tab-category-home-data", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<TabCategoryHomeModel>> httpResult =
                        httpManager.getTabCategories(getHttpHelper(), isCache);
                boolean success = false;
                TabCategoryHomeModel data = null;
                // Success needs a non-null result whose wrapper reports success; data may still be
                // null then, so subscribers must check it. On any failure the event carries
                // success=false and null data.
                if (httpResult != null && httpResult.getResult() != null
                        && httpResult.getResult().isSuccess()) {
                    success = true;
                    data = httpResult.getResult().data;
                }
                // Posted whether the request succeeded or not, so each call produces exactly one
                // event.
                EventBus.getDefault().post(new GetTabCategoryEvent(success, data));
            }
        });
    }

    /**
     * 计算指定分类之前所有分类的 Block 数量总和。
     *
     * @param categories   分类列表
     * @param allBlocks    全部 Block 列表
     * @param categoryIndex 目标分类的索引位置
     * @return 前面所有分类的 Block 总数，无效索引返回 -1
     */
    public int countBlocks(List<TabCategoryModel> categories, List<BlockModel> allBlocks, int categoryIndex) {
        // categories must be non-null. An index outside 0..size-1 returns -1, while index 0
        // returns 0 because the loop body never runs.
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            return -1;
        }
        int count = 0;
        // Example: categories with ids [3,5,7] and blocks with category ids [3,3,5,7,7], at index
        // 2, count 2 for id 3 plus 1 for id 5, giving 3, the position where category 7's blocks
        // begin when blocks are grouped by category.
        for (int j = 0; j <= categoryIndex - 1; j++) {
            List<BlockModel> filtered = filterByCategory(allBlocks, categories.get(j).id);
            if (filtered != null) {
                count += filtered.size();
            }
        }
        return count;
    }

    /**
     * 按分类 ID 过滤 Block 列表。
     * 找到匹配项后，遇到第一个不匹配即停止。
     */
    private List<BlockModel> filterByCategory(List<BlockModel> allBlocks, int categoryId) {
        // Returns an empty list, never null, for a null input. Only the first contiguous run of
        // matching blocks is collected: with category ids [3,5,3] and id 3, the result holds just
        // the first block.
        List<BlockModel> result = new ArrayList<>();
        if (allBlocks != null) {
            boolean found = false;
            for (BlockModel block : allBlocks) {
                if (block.category_id == categoryId) {
                    found = true;
                    result.add(block);
                }
                if (found && block.category_id != categoryId) {
                    break;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * 更新指定 Block 的加入状态。
     *
     * @param allBlocks  完整的 Block 列表
     * @param blockId    需要更新的 Block ID
     */
    public void updateJoinedState(List<BlockModel> allBlocks, int blockId) {
        // Every block with this id is handled, not just the first one.
        if (allBlocks != null && allBlocks.size() != 0) {
            Iterator<BlockModel> it = allBlocks.iterator();
            while (it.hasNext()) {
                BlockModel block = it.next();
                if (block.id == blockId) {
                    // Removal goes through the iterator, which avoids the
                    // ConcurrentModificationException that calling remove on the list mid-loop
                    // would raise.
                    if (block.category_id == 16) {
                        // category_id=16 的 Block 直接从列表移除
                        it.remove();
                    } else {
                        block.is_joined = true;
                    }
                }
            }
        }
    }

    /**
     * 从列表中移除没有 Block 的空分类。
     *
     * @param categories 分类列表
     * @param allBlocks  完整的 Block 列表
     * @return true 表示有分类被移除
     */
    public boolean removeEmptyCategories(List<TabCategoryModel> categories, List<BlockModel> allBlocks) {
        // categories is changed in place. With a null or empty allBlocks every category counts as
        // empty, so all of them are removed and true is returned.
        boolean removed = false;
        if (categories != null) {
            Iterator<TabCategoryModel> it = categories.iterator();
            while (it.hasNext()) {
                TabCategoryModel cat = it.next();
                if (isCategoryEmpty(allBlocks, cat.id)) {
                    removed = true;
                    it.remove();
                }
            }
        }
        return removed;
    }

    /**
     * 判断指定分类下是否没有任何 Block。
     */
    private boolean isCategoryEmpty(List<BlockModel> allBlocks, int categoryId) {
        // Returns false at the first block of the category; a null or empty block list reports
        // every category as empty.
        if (allBlocks != null && allBlocks.size() != 0) {
            Iterator<BlockModel> it = allBlocks.iterator();
            while (it.hasNext()) {
                if (it.next().category_id == categoryId) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 处理退出 Block 的逻辑。
     * <ul>
     *   <li>category_id=17：直接从列表中移除</li>
     *   <li>其他分类：将 is_joined 置为 false</li>
     * </ul>
     *
     * @return 是否找到了指定 Block
     */
    public boolean leaveBlock(List<BlockModel> allBlocks, int blockId) {
        // Becomes true when any block has the id, including when that block is removed rather than
        // updated.
        boolean updated = false;
        if (allBlocks != null && allBlocks.size() > 0) {
            Iterator<BlockModel> it = allBlocks.iterator();
            while (it.hasNext()) {
                BlockModel block = it.next();
                if (block.id == blockId) {
                    updated = true;
                    if (block.category_id != 17) {
                        block.is_joined = false;
                    } else {
                        it.remove();
                    }
                }
            }
        }
        return updated;
    }
}

/*
 * Loads a block's topic list from the server, writes it into a per-block cache, and reads that
 * cache back together with the stored block so a screen has something to show before the network
 * answers. Each load runs as a background task and reports through an EventBus event
 * (GetTopicListEvent, BlockTopicListCacheEvent or GetBlockInfoEvent) that carries the caller's
 * requestTime, so a response can be matched to its request. Block details come from
 * BlockController.fetchBlock, so loading block info here also refreshes the block store. getTab
 * maps query parameters to a tab of the block screen without any I/O.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.event.BlockTopicListCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockWrapperModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityTopicListModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组基础内容
 */
public class BlockTopicListController extends CommunityBaseController {

    /**
     * Joined with the numeric block id to name each block's cache; for example, block 12 uses the
     * cache "CommunityBlockTopicList12".
     */
    private final static String CACHE_KEY_PREFIX = "CommunityBlockTopicList";
    private CommunityHttpManager httpManager = new CommunityHttpManager(QuavolixFramework.getContext());

    /**
     * Lazily created with double-checked locking, like the other controller singletons.
     */
    private static volatile BlockTopicListController instance;

    private BlockTopicListController() {

    }

    public static BlockTopicListController getInstance() {
        if (instance == null) {
            synchronized (BlockTopicListController.class) {
                if (instance == null) {
                    instance = new BlockTopicListController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取圈子下的帖子列表
     */
    public void loadTopicList(final boolean isFromCache, final String blockId, final String type, final String subtype, final String cursor, final int show_sub, final boolean isRefresh, final long requestTime) {
        // requestTime is part of the task key, so two loads for the same block get distinct keys.
        submitCommunityTask("query-block-topic-list" + requestTime, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<CommunityTopicListModel>> result = httpManager.getTopicList(getHttpHelper(), blockId, type, subtype, cursor, show_sub);
                // Success needs a non-null result, a successful wrapper and data; any other case
                // posts a failure event with null lists, still tagged with type, subtype,
                // isRefresh and requestTime so the receiver can match it.
                if (result != null && result.getResult() != null && result.getResult().isSuccess() && result.getResult().data != null) {

                    CommunityTopicListModel data = result.getResult().data;
                    List<TopicModel> mTopTopicModels = data.top_topics;
                    List<CommunityFeedModel> topicList = data.topics;

                    // 添加阅读记录
                    if (data.topics != null) {
                        // Topics are added to the read history before the event is posted.
                        FeedsReadHistoryController.getInstance().addReadHistory(data.topics);

                    }
                    // When isFromCache is true the response is not written back to the cache.
                    if (!isFromCache) {
                        // The string id is converted with StringUtils.toInt so it forms the same
                        // cache name that getTopicListCache builds from an int id.
                        saveTopicListCache(data, StringUtils.toInt(blockId));
                    }
                    EventBus.getDefault().post(new GetTopicListEvent(true, topicList, mTopTopicModels, isFromCache, type, subtype, isRefresh, requestTime));
                } else {
                    EventBus.getDefault().post(new GetTopicListEvent(false, null, null, isFromCache, type, subtype, isRefresh, requestTime));
                }

            }
        });
    }

    private void saveTopicListCache(CommunityTopicListModel topicList, int blockId) {
        if (topicList != null) {
            // Each block has its own cache object; the whole model is stored under the key "data",
            // and save() writes it out.
            AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache(CACHE_KEY_PREFIX + blockId);
            cache.put("data", topicList);
            cache.save();
        }
    }

    private CommunityTopicListModel getTopicListCache(int blockId) {
        AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache(CACHE_KEY_PREFIX + blockId);
        // Reads the same "data" entry that saveTopicListCache writes.
        return cache.get("data", CommunityTopicListModel.class);
    }

    /**
     * 根据type和sort,来确定当前的tab是哪个
     */
    public CommunityBlockActivity.Tab getTab(String type, String sort) {
        // 1. 如果是精华
        if ("elite".equals(type)) {
            // Comparing against the literal handles a null type; a null type then fails the ""
            // check below and lands on TAB_ALL.
            return CommunityBlockActivity.Tab.TAB_ELITE;
        } else {
            // 2. 否则判断全部或者最新的tab定位
            if (!"".equals(type)) {
                // 2.1 如果type != ""，判定为定位到全部的tab
                return CommunityBlockActivity.Tab.TAB_ALL;
            } else {
                // 2.2 当type等于""的时候，如果sort等于"reviewed_date_desc"，定位到全部的tab，否则定位到最新的tab
                if ("reviewed_date_desc".equals(sort)) {
                    // Reached only when type is exactly "".
                    return CommunityBlockActivity.Tab.TAB_ALL;
                } else {
                    // Any other sort, null included, gives TAB_NEW; for example, type "" with a
                    // null sort selects TAB_NEW.
                    return CommunityBlockActivity.Tab.TAB_NEW;
                }
            }

        }
    }

    /**
     * 获取缓存的圈子下的帖子数据
     */
    public void loadBlockTopicCache(final int blockId, final long requestTime) {
        // Runs on the community queue and reads only local data.
        submitCommunityTask("get-block-topic-cache" + requestTime, new HttpRunnable() {
            @Override
            public void run() {
                // The block comes from BlockController's local store, not from the network.
                BlockModel mBlockModel = BlockController.getInstance().getBlock(blockId);
                // The lists start empty so that the event carries empty lists when there is no
                // block or no cache entry.
                List<CommunityFeedModel> topicData = new ArrayList<>();
                List<TopicModel> topicTopData = new ArrayList<>();
                // The topic cache is read only when a non-empty stored block exists; otherwise the
                // event carries the block, which may be null, with empty lists.
                if (mBlockModel != null && !mBlockModel.isEmpty()) {
                    CommunityTopicListModel topicList = BlockTopicListController.getInstance().getTopicListCache(blockId);
                    if (topicList != null) {
                        topicData = topicList.topics;
                        topicTopData = topicList.top_topics;
                    }

                }
                // Always posted, even when nothing was found, so a waiting screen always gets an
                // answer.
                EventBus.getDefault().post(new BlockTopicListCacheEvent(blockId, mBlockModel, topicData, topicTopData, requestTime));
            }
        });
    }

    /**
     * 加载圈子的信息
     */
    public void loadBlockInfo(final int blockId, final long requestTime) {
        // This task key is fixed, unlike the other two loads, whose keys include requestTime.
        submitNetworkTask("getBlockInfoFromNetwork", new HttpRunnable() {
            @Override
            public void run() {
                // fetchBlock also saves the block into the local store and may post
                // BlockCloseEvent; on failure the event gets a null block and empty tags.
                BlockWrapperModel blockWrapperModel = BlockController.getInstance().fetchBlock(getHttpHelper(), blockId);
                BlockModel mBlockModel = null;
                List<BlockMarkModel> tags = new ArrayList<>();
                if (blockWrapperModel != null) {
                    mBlockModel = blockWrapperModel.data;
                    tags = blockWrapperModel.tags;
                }
                // Always posted, success or not, with the caller's requestTime.
                EventBus.getDefault().post(new GetBlockInfoEvent(mBlockModel, requestTime, tags));
            }
        });
    }
}

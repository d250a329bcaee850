/*
 * Keeps community blocks (circles) in a local BlockManager store, fetches them from the server
 * through CommunityHttpManager, and sends join and quit requests. Reads try the local store first.
 * fetchBlock is the one method here that downloads block details; it writes each fetched block
 * into the store and turns a 430 failure into a BlockCloseEvent. joinBlock and quitBlock make
 * their request in a ThreadUtil task, update the stored join state on success, and post the
 * outcome on both EventBus and ProtocolInterpreter. They then give the caller's Callback its
 * result on the UI thread and show a toast in onFinish.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.manager.BlockManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockWrapperModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 专门用于圈子的请求以及获取
 */
public class BlockController extends CommunityBaseController {
    /**
     * Created lazily with double-checked locking; volatile keeps another thread from seeing a
     * half-built instance.
     */
    private static volatile BlockController instance;
    /**
     * One local store shared by every read and write in this controller, so the whole app sees a
     * single copy of block and join data.
     */
    private BlockManager blockManager = new BlockManager();
    /**
     * Built once from the framework context when the singleton is created.
     */
    private CommunityHttpManager httpManager = new CommunityHttpManager(QuavolixFramework.getContext());

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BlockController() {

    }

    public static BlockController getInstance() {
        if (instance == null) {
            synchronized (BlockController.class) {
                if (instance == null) {
                    instance = new BlockController();
                }
            }
        }
        return instance;
    }

    /**
     * 完全根据id查找圈子
     */
    public BlockModel getBlock(int blockId) {
        // Local lookup only, with no network access; loadBlock and joinBlock treat a null here as
        // a cache miss.
        return blockManager.getBlock(blockId);
    }

    /**
     * 获取圈子信息
     */
    public BlockWrapperModel fetchBlock(HttpHelper httpHelper, int blockId) {
        // The request runs on the calling thread; joinBlock and BlockTopicListController call this
        // from worker tasks.
        HttpResult<BlockWrapperModel> result = httpManager.getBlockWrapper(httpHelper, blockId);
        // Success needs a non-null result, a success flag and a body; even then a wrapper whose
        // data is null returns null.
        if (result != null && result.isSuccess() && result.getResult() != null) {
            BlockModel mBlockModel = result.getResult().data;
            if (mBlockModel != null) {
                // subject_recommend comes on the wrapper, not on the block, so it is copied onto
                // the model before saving to keep it in the stored copy.
                mBlockModel.subject_recommend = result.getResult().subject_recommend;
                saveBlock(mBlockModel);
                return result.getResult();
            }
        } else if (result != null && result.getFailedStatusCode() == 430) {//通知圈子已关闭
            // Only a failed status of 430 posts BlockCloseEvent; every other failure returns null
            // without any event.
            EventBus.getDefault().post(new BlockCloseEvent(blockId));
        }
        return null;
    }

    /**
     * 根据id加载圈子，先从本地拿，本地没有再从网络获取
     */
    public BlockModel loadBlock(HttpHelper httpHelper, int blockId) {
        // Cache first: a stored block is returned without checking the server. Only a miss calls
        // fetchBlock, which also saves the block, so the next call for the same id hits the store.
        BlockModel blockModel = getInstance().getBlock(blockId);
        if (blockModel == null) {
            BlockWrapperModel blockWrapperModel = getInstance().fetchBlock(httpHelper, blockId);
            if (blockWrapperModel != null) {
                blockModel = blockWrapperModel.data;
            }
        }
        return blockModel;

    }

    /**
     * 保存圈子
     */
    public void saveBlock(final BlockModel blockModel) {
        // A null block is ignored, so fetch results can be passed in without a check.
        if (blockModel != null) {
            blockManager.saveBlock(blockModel);
        }
    }

    /**
     * 保存圈子信息列表
     */
    public void saveBlocks(List<BlockModel> blockModelList) {
        // A null list is ignored; the list itself goes to BlockManager unchanged.
        if (blockModelList != null) {
            blockManager.saveBlocks(blockModelList);
        }
    }

    /**
     * 在异步中保存圈子列表信息，如果想要更新我的圈子，请调用saveMyBlocksInBackground方法
     *
     * @see #replaceMyBlocks(List)
     */
    public void saveBlocksInBackground(final List<BlockModel> blockModelList) {
        // Queues saveBlocks as a local task and returns at once, so the blocks may not be stored
        // yet when this method returns.
        submitLocalTask("save-blocks", new Runnable() {
            @Override
            public void run() {
                saveBlocks(blockModelList);
            }
        });
    }

    /**
     * 在异步中保存我的圈子列表
     *
     * @see #saveBlocksInBackground(List)
     */
    public void saveMyBlocksInBackground(final List<BlockModel> blockModelList) {
        // Unlike saveBlocksInBackground, this goes through replaceMyBlocks, which clears the
        // joined blocks before saving.
        submitLocalTask("save-my-blocks", new Runnable() {
            @Override
            public void run() {
                replaceMyBlocks(blockModelList);
            }
        });
    }

    /**
     * 替换我的圈子列表
     */
    public void replaceMyBlocks(List<BlockModel> blockModelList) {
        // A null list leaves the joined blocks untouched; an empty list still clears them, and the
        // new list is saved after the clear.
        if (blockModelList != null) {
            blockManager.clearJoinedBlocks();
            saveBlocks(blockModelList);
        }
    }

    /**
     * 更新圈子的关注状态
     *
     * @param isAdd   true 为关注状态
     */
    public boolean updateJoinState(int blockId, boolean isAdd) {
        // Returns whatever BlockManager reports; joinBlock and quitBlock ignore the value.
        return blockManager.updateJoinState(blockId, isAdd);
    }

    /**
     * 获取我的圈子信息
     */
    public List<BlockModel> getMyBlocks() {
        // Reads from the local store only; keeping it current is up to replaceMyBlocks and
        // updateJoinState.
        return blockManager.getJoinedBlocks();
    }

    /**
     * 退出指定圈子
     */
    public void quitBlock(final Activity activity, final String blockName, final int blockId, final Callback callback) {
        // When the user is not logged in this returns at once, without a toast and without calling
        // the callback.
        if (!CommunityController.getInstance().checkLogin(activity.getApplicationContext())) {
            return;
        }
        // With no network only a toast is shown; no request, event or callback follows.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.showToast(activity, activity.getString(com.velmefen.seeyou.p_community.R.string.network_error_no_network));
        } else {
            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "tcqz");
            // onExcute makes the blocking request and returns a value; onFinish receives that
            // value, which is why it casts back to HttpResult.
            ThreadUtil.addTaskIoMsg(activity, false, "正在退出圈子", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    HttpHelper httpHelper = new HttpHelper();
                    // quitBlocks takes an array of ids, so the single block id is wrapped as a
                    // one-element string array.
                    final HttpResult result = httpManager.quitBlocks(httpHelper, new String[]{String.valueOf(blockId)});
                    if (result != null && result.isSuccess()) {
                        // The stored join state changes only after the server reports success, so
                        // a failed quit leaves the block marked as joined.
                        getInstance().updateJoinState(blockId, false);
                    }

                    // Posted even when the request failed or returned null, so subscribers must
                    // check the result inside the event.
                    EventBus.getDefault().post(new BlockRemoveEvent(result, blockId));
                    // The same event is posted again through ProtocolInterpreter, a separate
                    // channel from EventBus.
                    ProtocolInterpreter.getDefault().post(new BlockRemoveEvent(result, blockId));

                    if (callback != null) {
                        // The callback runs on the UI thread and gets false when the result is
                        // null or unsuccessful.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.call(blockId, result != null && result.isSuccess());
                            }
                        });
                    }
                    // Returned so that onFinish can choose the toast.
                    return result;
                }

                @Override
                public void onFinish(Object o) {
                    // onExcute only ever returns an HttpResult or null.
                    HttpResult result = (HttpResult) o;
                    // A failure that carries a server error message shows no toast here; only a
                    // null result or an empty message gets the generic failure toast.
                    if (result != null && result.isSuccess()) {

                        //退出成功toast
                        String blockName1 = "";
                        if (!StringUtils.isEmpty(blockName)) {
                            // The non-greedy "<font.*?>" removes each opening font tag up to its
                            // first '>'; for example "<font color=red>Cats</font>" becomes "Cats"
                            // in the toast.
                            blockName1 = blockName.replaceAll("<font.*?>", "").replace("</font>", "").replace("<em>", "").replace("</em>", "");
                        }
                        ToastUtils.showToast(activity, activity.getResources().getString(com.velmefen.seeyou.p_community.R.string.quit_circle_success) + blockName1);

                    } else if (result == null || StringUtils.isEmpty(result.getErrorMsg())) {

                        //退出失败且没有errormsg时的toast
                        ToastUtils.showToast(activity, activity.getResources().getString(com.velmefen.seeyou.p_community.R.string.quit_circle_fail));
                    }
                }
            });
        }
    }

    /**
     * Same as the full overload with no callback.
     */
    public void quitBlock(final Activity activity, final String blockName, final int blockId) {
        quitBlock(activity, blockName, blockId, null);
    }

    /**
     * 加入圈子
     */
    public void joinBlock(final Activity activity, final String blockName, final int blockId, final Callback callback) {
        // Same login and network guards as quitBlock, with the same silent early return.
        if (!CommunityController.getInstance().checkLogin(activity.getApplicationContext())) {
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.showToast(activity, activity.getString(com.velmefen.seeyou.p_community.R.string.network_error_no_network));
        } else {
            ThreadUtil.addTaskIoMsg(activity, false, "正在加入圈子", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    HttpHelper httpHelper = new HttpHelper();
                    // The single id is wrapped as a one-element string array, as in quitBlock.
                    final HttpResult result = httpManager.joinBlocks(httpHelper, new String[]{String.valueOf(blockId)});
                    BlockModel mBlockModel = null;
                    if (result != null && result.isSuccess()) {
                        // After success the join state is updated first, then the block is read
                        // from the store and fetched only if missing, because the events below
                        // need a full BlockModel.
                        getInstance().updateJoinState(blockId, true);
                        mBlockModel = getInstance().getBlock(blockId);
                        if (mBlockModel == null) {
                            // The second request gets its own new HttpHelper.
                            BlockWrapperModel blockWrapperModel = fetchBlock(new HttpHelper(), blockId);
                            if (blockWrapperModel != null) {
                                mBlockModel = blockWrapperModel.data;
                            }
                        }
                    }

                    // mBlockModel stays null after a failed request, so a failed join posts no
                    // event and never calls the callback.
                    if (mBlockModel != null) {
                        EventBus.getDefault().post(new BlockAddEvent(result, mBlockModel, String.valueOf(blockId)));
                        ProtocolInterpreter.getDefault().post(new BlockAddEvent(result, mBlockModel, String.valueOf(blockId)));

                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // result cannot be null here, because mBlockModel is set only
                                    // after the success check.
                                    callback.call(blockId, result.isSuccess());
                                }
                            });
                        }
                    }
                    // Handed to onFinish, which shows the success or failure toast.
                    return result;
                }

                @Override
                public void onFinish(Object o) {
                    HttpResult result = (HttpResult) o;
                    // Same toast rules as quitBlock: a failure with a server error message shows
                    // nothing, and the failure text here is a literal string rather than a
                    // resource.
                    if (result != null && result.isSuccess()) {

                        //加入成功toast

                        String blockName1 = "";
                        if (!StringUtils.isEmpty(blockName)) {
                            blockName1 = blockName.replaceAll("<font.*?>", "").replace("</font>", "").replace("<em>", "").replace("</em>", "");
                        }
                        ToastUtils.showToast(activity, activity.getResources().getString(com.velmefen.seeyou.p_community.R.string.add_circle_success) + blockName1);
                    } else if (result == null || StringUtils.isEmpty(result.getErrorMsg())) {

                        //加入失败toast
                        ToastUtils.showToast(activity, "加入圈子失败");
                    }

                }
            });
        }
    }

    /**
     * Same as the full overload with no callback.
     */
    public void joinBlock(final Activity activity, final String blockName, final int blockId) {
        joinBlock(activity, blockName, blockId, null);
    }
}

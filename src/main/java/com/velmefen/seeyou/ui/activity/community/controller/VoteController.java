/*
 * Keeps one shared controller for a topic's vote. Static helpers read the is_selected flags on the
 * caller's option list, deselectOthers and clearSelection write them, and submitVote sends the
 * chosen option ids to the server. In a typical flow the user picks options on the list,
 * getSelectedOptions extracts them, and that list goes to submitVote. The submission runs through
 * submitWithProgress with a localized progress message. It then shows a toast with the outcome and
 * posts a PostVoteResultEvent on the default EventBus, whether or not the vote succeeded.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.PostVoteResultEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteResultModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票逻辑控制器。
 * <p>
 * 封装以下核心职责：
 * <ul>
 *   <li>选项互斥/选择状态管理</li>
 *   <li>提交投票网络请求</li>
 * </ul>
 * <p>
 * <b>使用方式：</b>
 * <pre>
 *   VoteController.getInstance().submitVote(activity, topicId, voteId, selectedOptions);
 * </pre>
 */
public class VoteController extends CommunityBaseController {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile VoteController instance;
    private CommunityHttpManager httpManager;

    private VoteController() {
        httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
    }

    public static VoteController getInstance() {
        if (instance == null) {
            synchronized (VoteController.class) {
                if (instance == null) {
                    instance = new VoteController();
                }
            }
        }
        return instance;
    }

    // ====================================================================
    // 选项选择管理
    // ====================================================================

    /**
     * 对投票选项列表进行互斥选择操作。
     * 调用此方法后，除 selectedIndex 外的其余选项均置为 false。
     *
     * @param options       投票选项列表
     * @param selectedIndex 被选中的选项索引
     */
    public void deselectOthers(List<VoteOptionModel> options, int selectedIndex) {
        // options must be non-null. Every index other than selectedIndex is cleared, and the
        // selected option's flag is left as it is, not set to true. An out-of-range selectedIndex
        // clears them all; with three options and index 1, only option 1 is untouched.
        int i = 0;
        while (i <= options.size() - 1) {
            if (i != selectedIndex) {
                options.get(i).is_selected = false;
            }
            i++;
        }
    }

    /**
     * 重置投票列表所有选项的选中状态为 false。
     *
     * @param options 投票选项列表
     */
    public void clearSelection(List<VoteOptionModel> options) {
        // A null list is a no-op.
        if (options != null) {
            Iterator<VoteOptionModel> iterator = options.iterator();
            while (iterator.hasNext()) {
                iterator.next().is_selected = false;
            }
        }
    }

    // ====================================================================
    // 提交投票
    // ====================================================================

    /**
     * 提交投票请求到服务器。
     *
     * @param activity    当前 Activity（用于显示 Toast 等 UI）
     * @param topicId     投票关联的话题 ID
     * @param voteId      投票 ID
     * @param options     用户选中的选项列表
     */
    public void submitVote(final Activity activity, final int topicId,
                           final int voteId, final List<VoteOptionModel> options) {
        // activity must be non-null because its resources are read here, before the task is
        // submitted. The two strings after the progress text go to submitWithProgress, and the
        // second one embeds the topic id.
        submitWithProgress(activity, activity.getResources().getString(R.string.voting),
                "topic-detail", "vote" + topicId,
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // For options with ids 4 and 9 the body holds vote_id, topic_id and
                        // item_id [4,9]; a null options list sends an empty item_id array.
                        JSONObject requestBody = new JSONObject();
                        try {
                            requestBody.put("vote_id", voteId);
                            requestBody.put("topic_id", topicId);
                            JSONArray itemIds = new JSONArray();
                            if (options != null) {
                                Iterator<VoteOptionModel> iter = options.iterator();
                                while (iter.hasNext()) {
                                    itemIds.put(iter.next().id);
                                }
                            }
                            requestBody.put("item_id", itemIds);
                        } catch (Exception e) {
                            // A JSON failure is only printed; the request is still sent with
                            // whatever fields were put before it.
                            e.printStackTrace();
                        }

                        HttpResult<LingganDataWrapper<VoteResultModel>> httpResult =
                                httpManager.submitVote(getHttpHelper(), requestBody.toString());

                        boolean success = false;
                        VoteResultModel voteResult = null;

                        // Success here also requires non-null data, so voteResult is non-null
                        // whenever success is true.
                        if (httpResult != null && httpResult.getResult() != null
                                && httpResult.getResult().isSuccess()
                                && httpResult.getResult().data != null) {
                            success = true;
                            voteResult = httpResult.getResult().data;
                            // A tip from the server replaces the default success text; when isNull
                            // reports the tip missing, R.string.vote_success is shown instead.
                            if (StringUtils.isNull(voteResult.tip)) {
                                ToastUtils.showToastById(activity, R.string.vote_success);
                            } else {
                                ToastUtils.showToast(activity, voteResult.tip);
                            }
                        } else {
                            ToastUtils.showToastById(activity, R.string.vote_failed);
                        }

                        // Posted for both outcomes with topicId so subscribers can match the event
                        // to their topic; voteResult is null on failure.
                        EventBus.getDefault().post(new PostVoteResultEvent(success, topicId, voteResult));
                    }
                });
    }

    /**
     * 从选项列表中提取当前选中的选项。
     *
     * @param options 投票选项列表
     * @return 选中的选项列表
     */
    public static List<VoteOptionModel> getSelectedOptions(List<VoteOptionModel> options) {
        // Always returns a new list, empty for null or empty input, with the selected options in
        // their original order.
        List<VoteOptionModel> selected = new ArrayList<>();
        if (options != null && options.size() != 0) {
            Iterator<VoteOptionModel> iterator = options.iterator();
            while (iterator.hasNext()) {
                VoteOptionModel option = iterator.next();
                if (option.is_selected) {
                    selected.add(option);
                }
            }
        }
        return selected;
    }

    /**
     * 判断投票选项列表中是否有任何选项被选中。
     *
     * @param options 投票选项列表
     * @return true 表示至少有一个选项被选中
     */
    public static boolean hasSelection(List<VoteOptionModel> options) {
        if (options != null) {
            Iterator<VoteOptionModel> iterator = options.iterator();
            while (iterator.hasNext()) {
                // Returns at the first selected option without scanning the rest.
                if (iterator.next().is_selected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 统计投票选项列表中选中的选项数量。
     *
     * @param options 投票选项列表
     * @return 选中数量
     */
    public static int countSelected(List<VoteOptionModel> options) {
        // Example: flags [true,false,true] give 2; a null list gives 0.
        int count = 0;
        if (options != null) {
            Iterator<VoteOptionModel> iterator = options.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().is_selected) {
                    count++;
                }
            }
        }
        return count;
    }
}

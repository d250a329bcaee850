/*
 * Acts as the single entry point that the topic-detail and comment-detail screens use for network
 * loads, local caching and user actions on a topic. Most public methods submit a runnable to a
 * background task queue, call CommunityHttpManager, and report back only by posting EventBus
 * events that carry the caller's requestId. Cached topics, comments, recommendations and read
 * history are stored through the managers and the TopicInDetailDatabase held in fields, and the
 * managers are keyed by topic id and the current user id. openDatabase or resetDatabase must run
 * before the topic-cache helpers do anything, because those helpers skip their work while the
 * database is null. Replies with images share upload state across calls.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.controller.EmoticonRainController;
import com.velmefen.seeyou.ui.activity.community.db.topic_db.TopicInDetailDatabase;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.FollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockFromCacheOrNetworkEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailLocateInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicSubCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicCommentDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicExaminingEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailCommentManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailRecommendManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailRecordManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailReadHistoryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyResult;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.velmefen.seeyou.ui.activity.community.util.CommunityAsynsTask;
import com.velmefen.seeyou.ui.activity.community.util.HttpResultUtils;
import com.velmefen.seeyou.ui.activity.community.views.EmoticonRainView;
import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderTotalListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.IndeterminateProgressDialogFactory;
import com.oblatia.framework.ui.widgets.dialog.RoundProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton built lazily by getInstance, so every screen shares the same managers,
 * database handle and reply state.
 */
public class TopicDetailController extends CommunityBaseController {

    /**
     * The four managers are created once in the constructor with the framework's application
     * context and live as long as the singleton.
     */
    private CommunityHttpManager httpManager;
    private TopicDetailRecordManager recordManager;
    private TopicDetailRecommendManager recommendManager;
    private TopicDetailCommentManager commentManager;
    /**
     * Stays null until openDatabase or resetDatabase runs. Until then the private topic-cache
     * helpers quietly do nothing or return null.
     */
    private TopicInDetailDatabase database;
    private final static String CLASS_TAG = "TopicDetailController";

    private final static int PAGE_SIZE = 20;
    private final static int PREVIEW_SIZE = 10;

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance to another thread.
     */
    private volatile static TopicDetailController instance;

    /**
     * The outer null check avoids taking the class lock on every call. The inner check inside the
     * lock stops two threads that both saw null from each building their own controller.
     */
    public static TopicDetailController getInstance() {
        if (instance == null) {
            synchronized (TopicDetailController.class) {
                if (instance == null) {
                    instance = new TopicDetailController();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get a controller. It does not open the
     * database, which is left to openDatabase.
     */
    private TopicDetailController() {
        httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
        recordManager = new TopicDetailRecordManager(QuavolixFramework.getContext());
        recommendManager = new TopicDetailRecommendManager(
                QuavolixFramework.getContext());
        commentManager = new TopicDetailCommentManager(QuavolixFramework.getContext());
    }

    /**
     * Opens the database only if none is open yet, so repeated calls are harmless. Any failure is
     * printed and leaves the field null.
     */
    public void openDatabase() {
        try {
            if (database == null) {
                database = new TopicInDetailDatabase(QuavolixFramework.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the type maps to TYPE_DEFAULT and the content is exactly the empty string.
     * For example, type null with content "" gives true, while type "image" with content "" or
     * type null with content null gives false.
     */
    static boolean isDefaultComment(String topicType, String content) {
        return getTopicType(topicType) == TYPE_DEFAULT && isEmptyString(content);
    }

    /**
     * The three type codes that getTopicType returns. Callers compare against them directly.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_OWNER = 1;
    public static int TYPE_IMAGE = 2;
    /**
     * Maps a type string to a code. Empty input and any string other than "image" or "owner" fall
     * back to TYPE_DEFAULT, so for example "video" gives 0.
     */
    public static int getTopicType(String type) {
        if (StringUtils.isEmpty(type)) {
            return TYPE_DEFAULT;
        }
        if ("image".equals(type)) {
            return TYPE_IMAGE;
        }
        if ("owner".equals(type)) {
            return TYPE_OWNER;
        }
        return TYPE_DEFAULT;
    }

    /**
     * Exact, case-sensitive match on the show-mode string. Null returns false.
     */
    public static boolean isReviewedDate(String showMode) {
        return "reviewed_date".equals(showMode);
    }

    /**
     * Only "" counts as empty here. A null string returns false, unlike StringUtils.isEmpty used
     * elsewhere in this class.
     */
    private static boolean isEmptyString(String str) {
        return "".equals(str);
    }

    /**
     * Exact, case-sensitive match on the show-mode string, in the same way as isReviewedDate.
     */
    public static boolean isReviewedHot(String showMode) {
        return "reviewed_hot".equals(showMode);
    }

    /**
     * Closes any open database, ignoring failures, and then always builds a new one. After this
     * call the topic-cache helpers work even if openDatabase was never called.
     */
    public void resetDatabase() {
        try {
            if (null != database) {
                database.realClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        database = new TopicInDetailDatabase(QuavolixFramework.getContext());
    }

    /**
     * Reads the cached comments for a topic and restores the publisher and references objects from
     * the JSON strings that saveComments wrote. It never returns null: if the manager returns
     * null, the result is an empty list.
     */
    @NonNull
    public List<TopicDetailCommentModel> loadCachedComments(int topicId) {
        List<TopicDetailCommentModel> commentDOs = commentManager.getCommentsByTopic(topicId);
        List<TopicDetailCommentModel> comments;
        if (commentDOs != null) {
            comments = commentDOs;
            // Each comment is changed in place. A blank JSON column leaves the matching object
            // field as it came from the manager.
            for (TopicDetailCommentModel comment : comments) {
                if (!StringUtils.isEmpty(comment.publisherJSONString)) {
                    comment.publisher = JSON.parseObject(comment.publisherJSONString, TopicUserModel.class);
                }
                if (!StringUtils.isEmpty(comment.referencesJSONString)) {
                    comment.references = JSON.parseArray(comment.referencesJSONString, TopicDetailCommentModel.class);
                }
            }
        } else {
            comments = new ArrayList<>();
        }
        return comments;
    }

    /**
     * Replaces the cached copy of a topic on a local task queue. The runnable deletes the row for
     * this id before saving, so a topic is never stored twice. A null model is ignored.
     */
    public void saveTopicToCache(final TopicModel topicModel) {
        if (topicModel == null) {
            return;
        }
        // The delete and save run together inside one runnable, so they keep their order relative
        // to each other.
        submitLocalTask("save-topic-data-to-cache", new Runnable() {
            @Override
            public void run() {
                deleteTopicFromDatabase(StringUtils.toInt(topicModel.id));
                saveTopicToDatabase(topicModel);
            }
        });
    }

    /**
     * Replaces all cached comments of a topic on a network task. A null list clears the topic's
     * cached comments and saves nothing.
     */
    public void saveCommentsToCache(final List<TopicDetailCommentModel> comments, final int topicId) {
        submitNetworkTask("saveTopicCommentsDataToCache", new HttpRunnable() {
            @Override
            public void run() {
                // The list is copied when the task runs, not when it is submitted. Changes the
                // caller makes to the list before then are still seen, but the save loop is not
                // iterating the caller's list.
                List<TopicDetailCommentModel> clonedComments = new ArrayList<>();
                if (comments != null) {
                    clonedComments.addAll(comments);
                }
                // Deleting first makes the saved set match the new list exactly. Comments dropped
                // since the last save would otherwise stay in the cache.
                deleteComments(topicId);
                saveComments(clonedComments);
            }
        });
    }

    /**
     * Writes the publisher and references objects out as JSON strings before saving, which is the
     * inverse of loadCachedComments. It also mutates the caller's comment objects.
     */
    private void saveComments(List<TopicDetailCommentModel> comments) {
        for (TopicDetailCommentModel comment : comments) {
            if (comment.publisher != null) {
                comment.publisherJSONString = JSON.toJSONString(comment.publisher);
            }
            if (comment.references != null) {
                comment.referencesJSONString = JSON.toJSONString(comment.references);
            }
            // Each saved comment is stamped with the currently logged-in user id.
            comment.userId = BeanManager.getInstance().getUserId(QuavolixFramework.getContext());
        }
        commentManager.saveComments(comments);
    }

    /**
     * Removes every cached comment of the topic. It is used both for replacement and for expiry in
     * deleteInvalidTopicCache.
     */
    private void deleteComments(int topicId) {
        commentManager.deleteCommentsByTopic(topicId);
    }

    /**
     * Skipped without error while the database is closed.
     */
    private void saveTopicToDatabase(TopicModel topicModel) {
        if (database != null) {
            database.saveTopic(topicModel);
        }
    }

    /**
     * Returns null both when the database is not open and when the topic is not cached, so callers
     * cannot tell these cases apart.
     */
    private TopicModel getTopicFromDatabase(int topicId) {
        return database != null ? database.getTopic(topicId) : null;
    }

    /**
     * Returns false without touching storage when the database is not open. Otherwise it returns
     * whatever updateFlag reports.
     */
    public boolean updateTopicFlag(int topicId, boolean isFollowuped) {
        return database != null && database.updateFlag(isFollowuped, topicId);
    }

    /**
     * Skipped without error while the database is closed.
     */
    private void deleteTopicFromDatabase(int topicId) {
        if (database != null) {
            database.deleteTopic(topicId);
        }
    }

    /**
     * Loads a topic page on a network task tagged with requestId and posts GetTopicDetailEvent for
     * the screen to match against its own request. Some server outcomes stop early and post other
     * events instead, and those are described below. On success it also refreshes the cached
     * recommendations and, if loadBlock is set, loads the topic's block.
     */
    public void loadTopicDetail(final Activity context,
                                final int blockId,
                                final int topicId,
                                final long requestId,
                                final String orderType,
                                final String showMode,
                                final int page,
                                final boolean loadBlock,
                                final boolean showLoading,
                                final boolean initSort,
                                final long roleId) {
        String tag1 = "load-topic-detail-data-" + requestId;
        submitNetworkTask(tag1, new HttpRunnable() {

            @Override
            public void run() {
                TopicDetailModel topicDetailModel = new TopicDetailModel();
                boolean isSuccess = false;
                BlockModel blockModel = null;
                // Starts from an empty model rather than null, so a response that is received but
                // not successful still posts a non-null detail model with isSuccess false.
                HttpResult<LingganDataWrapper<TopicDetailModel>> result = httpManager.getTopicDetail(
                        getHttpHelper(), topicId,
                        orderType, showMode, page);
                // A failed status of 430 posts only BlockCloseEvent for the caller's blockId and
                // returns. No GetTopicDetailEvent is sent in this case.
                if (result != null && result.getFailedStatusCode() == 430) {
                    // 圈子已关闭
                    EventBus.getDefault().post(new BlockCloseEvent(blockId));
                    return;
                } else if (result != null && result.getResult() != null) {

                    // The code is matched by its last digits, so 404 and any longer code ending in
                    // 404 (for example 1404) count as deleted. The topic and both kinds of
                    // recommendation rows are purged, the user is told, and deletion is broadcast
                    // on EventBus and through IMessageFunction before returning without a detail
                    // event.
                    if (String.valueOf(result.getResult().code).endsWith("404")) {//该话题已被删除
                        deleteTopicFromDatabase(topicId);
                        deleteRecommendBySaveId(String.valueOf(topicId));
                        deleteRecommendByTopicId(String.valueOf(topicId));
                        ToastUtils.showRes(context,
                                R.string.topic_has_been_deleted);
                        // 发送话题删除消息
                        EventBus.getDefault().post(new TopicDeletedEvent(topicId));

                        ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                                .postTopicDeletedEvent(topicId);
                        return;
                    }

                    // A code ending in 410 posts only TopicExaminingEvent and returns, so the
                    // screen gets no detail event.
                    if (String.valueOf(result.getResult().code).endsWith("410")) {// 话题审核不通过不可查看
                        EventBus.getDefault().post(new TopicExaminingEvent(topicId));
                        return;
                    }

                    // isSuccess is set from the body flag even when data is null. In that case the
                    // event carries the empty model made above.
                    if (result.getResult().isSuccess()) {
                        isSuccess = true;
                        if (result.getResult().getData() != null) {
                            topicDetailModel = result.getResult().getData();
                            if (topicDetailModel.topic != null) {
                                // Recommendations are stored only when the topic itself is
                                // present. Each one is wrapped with the current user id and this
                                // topic id before saveRecommendTopics replaces the old set.
                                if (topicDetailModel.recommend_topic != null
                                        && topicDetailModel.recommend_topic.list != null) {
                                    List<TopicDetailRecommendDO> topicRecommends = new ArrayList<TopicDetailRecommendDO>();
                                    for (TopicRecommendModel topic : topicDetailModel.recommend_topic.list) {
                                        TopicDetailRecommendDO rec = new TopicDetailRecommendDO(topic, BeanManager
                                                .getInstance().getUserId(context), String.valueOf(topicId));
                                        topicRecommends.add(rec);
                                    }
                                    saveRecommendTopics(topicRecommends, topicId);
                                }
                                // The block id comes from the topic's forum_id and not from the
                                // blockId argument. An id that parses to 0 or less skips the block
                                // load, and blockModel stays null.
                                if (loadBlock) {
                                    int newBlockId = StringUtils.toInt(topicDetailModel.topic.forum_id);
                                    if (newBlockId > 0) {
                                        blockModel = BlockController.getInstance().loadBlock(getHttpHelper(),
                                                newBlockId);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached when there is no result or no body. A failure event with a null
                    // model is posted, and the method returns before the general event below.
                    EventBus.getDefault().post(
                            new GetTopicDetailEvent(false, null,
                                    null, topicId, requestId, page, showLoading, initSort, roleId));
                    return;
                }

                // The common exit for every path that did not return early. It carries the success
                // flag, the model, the optional block and the paging and display flags unchanged,
                // so the receiver can tell which request it answers.
                EventBus.getDefault().post(
                        new GetTopicDetailEvent(isSuccess, topicDetailModel,
                                blockModel, topicId, requestId, page, showLoading, initSort, roleId));
            }
        });
    }

    /**
     * Files a report with a progress dialog. The server gets index + 1, so report menu entry 0 is
     * sent as reason 1. Failure toasts a generic message only when the server gave no error text.
     */
    public void reportTopic(final Activity activity, final String id,
                            final String type, final int index) {
        submitWithProgress(activity, "正在举报", "handleReport", "handleReport", new HttpRunnable() {
            @Override
            public void run() {
                // The user id is read in the background task from the application context, not
                // from the activity.
                int userId = BeanManager.getInstance().getUserId(activity.getApplicationContext());
                HttpResult result = httpManager.reportPost(
                        getHttpHelper(), id, type, index + 1,
                        userId);
                // A null result is treated as failure. A failed result that has its own error
                // message produces no toast here.
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtils.show(activity, activity.getString(R.string.community_report));
                    } else {
                        if (StringUtils.isEmpty(result.getErrorMsg())) {
                            ToastUtils.show(activity, "举报失败");
                        }
                    }
                } else {
                    ToastUtils.show(activity, "举报失败");
                }
            }
        });
    }

    /**
     * Selects the comment source by loadType. 2 loads the ordered list with isDesc, and 1 loads a
     * plain page. Any other value does nothing and posts no event. modelType is passed on as the
     * order type.
     */
    public void loadMoreComments(final int loadType,
                                 final boolean isDesc,
                                 final int topicId,
                                 final long requestId,
                                 final String  modelType,
                                 final String showMode,
                                 final int page,
                                 final long roleId) {
        submitNetworkTask("getMoreTopicComments", new HttpRunnable() {
            @Override
            public void run() {
                // Both branches run on the same network task and build the connection with
                // getHttpHelper.
                switch (loadType) {
                    case 2: {
                        loadCommentsPageByOrder(getHttpHelper(), topicId, requestId, page, modelType, showMode, isDesc, roleId);
                        break;
                    }
                    case 1:
                        loadCommentsPage(getHttpHelper(), topicId, requestId, page, modelType, showMode, roleId);
                        break;
                }
            }
        });
    }

    /**
     * Loads one page of comments synchronously on the caller's thread and posts
     * GetTopicCommentEvent with mode 1. It is meant to run inside a background task such as
     * loadMoreComments.
     */
    public void loadCommentsPage(HttpHelper conn, int topicId,
                                 long requestId,
                                 int page,
                                 String orderType,
                                 String showMode,
                                 long roleId) {

        List<TopicDetailCommentModel> comments = new ArrayList<TopicDetailCommentModel>();
        try {
            boolean isSuccess = false;
            int totalComment = 0;
            int floorSize = 0;
            boolean isMore = true;

            // showMode is passed before orderType here, which is the reverse of the parameter
            // order of this method.
            HttpResult<LingganDataWrapper<TopicDetailModel>> result = httpManager.getTopicDetailPage(conn, topicId, showMode, orderType, page);
            if (result != null && result.getResult() != null
                    && result.getResult().isSuccess()
                    && result.getResult().data != null) {
                isSuccess = true;
                totalComment = result.getResult().data.total_review;
                floorSize = result.getResult().data.total_floor;
                if (result.getResult().data.reviews != null) {
                    comments.addAll(result.getResult().data.reviews);
                }
                // isMore starts as true, so a failed request still tells the receiver that more
                // pages may exist.
                isMore = result.getResult().data.is_more;
            }
            // The event is posted on both success and failure, with an empty list on failure. Only
            // an exception skips it, and that exception is printed.
            EventBus.getDefault().post(
                    new GetTopicCommentEvent(isSuccess, comments, true, 1, requestId,
                            totalComment, floorSize, isMore, roleId));
        } catch (Exception eps) {
            eps.printStackTrace();
        }
    }

    /**
     * Loads the comments around a given floor on the shared TaskManager and posts
     * GetTopicCommentEvent with mode 2 and the floor number, so the screen can scroll to it.
     */
    public void jumpToFloor(final int topicId, final long requestId, final int floor, final String orderType, final long roleId) {
        TaskManager.getInstance().submit("get-jump-floor-topic-comments",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        int totalComment = 0;
                        int floorSize = 0;
                        boolean isSuccess = false;
                        List<TopicDetailCommentModel> comments = new ArrayList<TopicDetailCommentModel>();
                        try {
                            HttpResult<LingganDataWrapper<TopicDetailModel>> result;
                            result = httpManager.getTopicFloorDetail(getHttpHelper(), topicId, floor, orderType);
                            // isSuccess follows the outer HttpResult only. A transport-level
                            // success whose body reports failure still posts isSuccess true, with
                            // an empty list and zero totals.
                            if (result.isSuccess()) {
                                isSuccess = true;
                                if (result.getResult() != null
                                        && result.getResult().isSuccess()
                                        && result.getResult().data != null) {
                                    totalComment = result.getResult().data.total_review;
                                    floorSize = result.getResult().data.total_floor;
                                    if (result.getResult().data.reviews != null) {
                                        comments.addAll(result.getResult().data.reviews);
                                    }
                                }
                            }

                            EventBus.getDefault()
                                    .post(new GetTopicCommentEvent(isSuccess, comments, floor, 2,
                                            requestId, totalComment, floorSize, roleId));
                        } catch (Exception eps) {
                            eps.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ordered counterpart of loadCommentsPage. It also runs synchronously, passes isDesc to the
     * server and posts the event with mode 2 and the isDesc flag instead of true.
     */
    public void loadCommentsPageByOrder(HttpHelper conn, int topicId,
                                        long requestId,
                                        int page,
                                        String orderType,
                                        String showMode,
                                        boolean isDesc,
                                        long roleId) {
        List<TopicDetailCommentModel> comments = new ArrayList<TopicDetailCommentModel>();
        try {
            boolean isSuccess = false;
            int totalComment = 0;
            int floorSize = 0;
            boolean isMore = true;
            // Unlike loadCommentsPage, page comes before orderType and showMode in this call.
            HttpResult<LingganDataWrapper<TopicDetailModel>> result = httpManager.getTopicDetailList(conn, topicId, page, orderType, showMode, isDesc);
            if (result != null && result.getResult() != null
                    && result.getResult().isSuccess()
                    && result.getResult().data != null) {
                isSuccess = true;
                totalComment = result.getResult().data.total_review;
                floorSize = result.getResult().data.total_floor;
                if (result.getResult().data.reviews != null) {
                    comments.addAll(result.getResult().data.reviews);
                }
                isMore = result.getResult().data.is_more;
            }
            // Posted whatever the outcome, apart from an exception. isMore keeps its default of
            // true when the request fails.
            EventBus.getDefault().post(new GetTopicCommentEvent(isSuccess, comments, isDesc, 2, requestId,
                    totalComment, floorSize, isMore, roleId));
        } catch (Exception eps) {
            eps.printStackTrace();
        }

    }

    /**
     * Synchronous reply request used by ReplyTask. It folds the response into a TopicReplyResult.
     * A fresh HttpHelper is created rather than getHttpHelper being used, and -1 is passed in the
     * block-id position of publishReply.
     */
    private TopicReplyResult requestReply(int topicId,
                                          int blockId,
                                          String content,
                                          int mRefId,
                                          List<String> imgUrls,
                                          int sourceType,
                                          boolean showImages) {

        List<TopicDetailCommentModel> commentReply = new ArrayList<TopicDetailCommentModel>();
        int score = 0;
        int totalComment = 0;
        boolean isSuccess = false;
        int floorSize = 0;
        int errorCode = 0;
        try {
            // The caller's mRefId is the parent comment the reply attaches to, and showImages is
            // passed straight through.
            HttpResult<LingganDataWrapper<TopicReplyModel>> result = httpManager.publishReply(new HttpHelper(),
                    topicId, content, mRefId, imgUrls,
                    sourceType, showImages, -1);
            if (result != null) {
                if (result.getResult() != null) {
                    if (result.getResult().isSuccess()
                            && result.getResult().data != null) {
                        isSuccess = true;
                        totalComment = result.getResult().data.total_review;
                        floorSize = result.getResult().data.total_floor;
                        score = result.getResult().data.score;
                        if (result.getResult().data.reviews != null) {
                            commentReply.addAll(result.getResult().data.reviews);
                        }
                    }
                    // The body's code is recorded even on success. ReplyTask reads it only when
                    // isSuccess is false.
                    errorCode = result.getResult().code;
                } else if (result.getFailedStatusCode() == 430) {
                    // 圈子已关闭
                    EventBus.getDefault().post(new BlockCloseEvent(blockId));
                }
            }
        } catch (Exception eps) {
            eps.printStackTrace();
            // Any exception yields a failure result with zero counts and an empty total string,
            // instead of "0".
            return new TopicReplyResult(false, commentReply, 0, 0, "", 0);
        }
        return new TopicReplyResult(isSuccess, commentReply, score, errorCode, String.valueOf(totalComment), floorSize);
    }

    /**
     * Returns the index of the comment with this id. Failing that, it returns the first comment
     * whose id is larger. Failing both, it returns the last index. For ids [3, 5, 9], id 5 gives
     * 1, id 6 gives 2, id 12 gives 2, and an empty list gives -1.
     */
    public int findCommentPosition(List<TopicDetailCommentModel> reviews,
                                   int commentId) {
        boolean findSuccess = false;
        int results = -1;
        int length = reviews.size();
        for (int i = 0; i < length; i++) {
            if (commentId == reviews.get(i).id) {
            	results = i;
            	findSuccess = true;
                break;
            }
        }

        // 如果没有该评论 则返回第一个 id 比它大的评论
        if (!findSuccess) {
            // This assumes the list is in ascending id order, so the first larger id marks where
            // the missing comment would have been.
            for (int i = 0; i < length; i++) {
                if (reviews.get(i).id > commentId) {
                    results = i;
                    findSuccess = true;
                    break;
                }
            }
        }

        // 还未找到位置则返回末尾
        if (!findSuccess) {
            // length - 1 is -1 for an empty list, so callers must handle -1.
            findSuccess = true;
            results = length - 1;
        }
        return results;
    }

    /**
     * Callback for postReply. Generic failures report code 0, while a server code ending in 431 is
     * passed on as 431 through the default branch of ReplyTask.onPostExecute.
     */
    interface OnReplyListener {
        void onReplySuccess(TopicReplyResult result);

        void onReplyFailed(String msg, int code);
    }

    /**
     * Reply state shared by postReply, ReplyTask and cancelReply. Because the controller is a
     * singleton, only one pending reply is tracked at a time.
     */
    private ReplyTask mRTask;
    private RoundProgressDialog progressDialog;
    /**
     * Local paths that have already uploaded. They are kept across attempts, so a retry after a
     * failed post does not upload them again. The list is cleared only after a reply succeeds.
     */
    private List<String> uploadedImages = new ArrayList<String>();
    private OnReplyListener listener;

    /**
     * Cancels the pending task. If isSuccess is false it also tells the stored listener that the
     * reply failed, with an empty message and code 0. The listener field is then cleared so it is
     * not notified twice.
     */
    void cancelReply(boolean isSuccess) {
        try {
            if (mRTask != null) {
                mRTask.cancel(true);
                mRTask = null;
            }
            if (listener != null) {
                if (!isSuccess) {
                    listener.onReplyFailed("", 0);
                }
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply. Text-only replies run ReplyTask at once. Otherwise the method first uploads
     * any local images that are not yet uploaded, showing progress, and runs the task only when
     * all uploads succeed. Any earlier task is cancelled first, so only the newest reply is
     * tracked.
     */
    public void postReply(final Activity activity,
                          int topicId,
                          final int blockId,
                          int mRefId,
                          String content,
                          List<String> imgUrls,
                          int sourceType,
                          boolean showImages,
                          final OnReplyListener listener) {

        try {
            // The old task is cancelled here, but the field is only overwritten two lines below,
            // once the new task exists.
            if (mRTask != null) {
                mRTask.cancel(true);
            }
            // The local copy hides the field on purpose: the upload callback below executes this
            // exact task even if a later call has replaced the field by then.
            final ReplyTask mRTask = new ReplyTask(activity, topicId, blockId, mRefId, content, imgUrls, sourceType, showImages, listener);
            this.mRTask = mRTask;
            this.listener = listener;

            // Note the argument order of ReplyTask: mRefId becomes parentId, sourceType becomes
            // replyMode and showImages becomes allowRetry. These go back to requestReply in its
            // own parameter order.
            if (imgUrls == null || imgUrls.size() == 0) {
                mRTask.execute();
            } else {
                List<UnUploadPicModel> unUploadPics = new ArrayList<UnUploadPicModel>();
                // A path is uploaded only if it is non-empty, does not start with "http" and has
                // not uploaded before. Remote URLs and earlier uploads are skipped, so if every
                // path is skipped the task runs without a dialog.
                for (String url : imgUrls) {
                    if (!StringUtils.isEmpty(url) && !url.startsWith("http")
                            && !uploadedImages.contains(url)) {
                        UnUploadPicModel model = new UnUploadPicModel();
                        model.strFilePathName = url;
                        model.strFileName = StringUtil.getFileNameFromPath(url);
                        unUploadPics.add(model);
                    }
                }

                if (unUploadPics.size() == 0) {
                    mRTask.execute();
                } else {
                    // The round dialog starts at 20 percent. Uploads then fill 20 to 90, and
                    // onPostExecute sets 100 on success.
                    progressDialog = new RoundProgressDialog(activity);
                    progressDialog.show();
                    progressDialog.setProgress(20);
                    ImageUploader.getInstance().uploadPicsWithTotal(
                            unUploadPics, null, new ImageUploadListener() {
                                @Override
                                public void onSuccess(String path) {
                                    // Records each uploaded path so that a retry skips it in the
                                    // filter above.
                                    uploadedImages.add(path);
                                }

                                @Override
                                public void onFail(String originPath,
                                                   String error,
                                                   String message) {
                                }

                                @Override
                                public void onProcess(String originPath,
                                                      int process) {
                                }

                            }, new ImageUploaderTotalListener() {
                                // The task starts only after every upload has finished.
                                // ReplyTask.onPreExecute then sees the round dialog showing and
                                // does not open its own wait dialog.
                                @Override
                                public void onSuccess() {
                                    mRTask.execute();
                                }

                                // On failure the task never runs, so the reply is not sent and the
                                // listener is not called. Only the dialog is closed and a toast
                                // shown.
                                @Override
                                public void onFail(List<String> arrayList,
                                                    String type, String reason) {
                                    progressDialog.dismiss();
                                    if (!TextUtils.isEmpty(reason)) {
                                        ToastUtils.show(activity, reason);
                                    } else {
                                        ToastUtils.show(activity, "上传图片失败");
                                    }
                                }

                                @Override
                                public void onProcess(int currentNum) {
                                    // Maps upload progress 0 to 100 onto 20 to 90. The int product
                                    // 70 * currentNum is widened to float before the division. For
                                    // example, currentNum 50 gives 20 + 3500 / 100 = 55, and 100
                                    // gives 90.
                                    progressDialog
                                            .setProgress((int) (20 + 70
                                                    * currentNum * 1.0f / 100));
                                }

                            });
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Background task that sends one reply and reports the outcome to its own listener. The
     * listener is captured at construction, so clearing the controller's listener field does not
     * detach it.
     */
    private class ReplyTask extends
            CommunityAsynsTask<Void, Void, Integer> {
        private int topicId;
        private int blockId;
        private int replyMode;
        private int parentId;
        private String content;
        private List<String> imagePaths;
        private boolean allowRetry;
        private Activity activity;
        private TopicReplyResult replyResult;
        private OnReplyListener listener;
        private ProgressDialog waitDialog;

        /**
         * The wait dialog is created here on the calling thread, but it is shown only in
         * onPreExecute.
         */
        private ReplyTask(Activity activity, int topicId,
                          int blockId,
                          int parentId,
                          String content,
                          List<String> imagePaths,
                          int replyMode,
                          boolean allowRetry,
                          OnReplyListener listener) {
            super("ReplyTask");
            this.replyMode = replyMode;
            this.activity = activity;
            this.topicId = topicId;
            this.blockId = blockId;
            this.parentId = parentId;
            this.content = content;
            this.imagePaths = imagePaths;
            this.listener = listener;
            this.allowRetry = allowRetry;
            waitDialog = IndeterminateProgressDialogFactory.create(this.activity, R.string.posting_topic_comment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Avoids two dialogs at once. When the image-upload dialog is still visible, that
            // dialog stays the only indicator.
            if (progressDialog == null || !progressDialog.isShowing()) {
                waitDialog.show();
            }
        }

        /**
         * Returns an outcome code. 200 means success. 431 means the server code ended in 431, so
         * for example 1431 also maps to 431. -1 means any other failure, and -2 means no network,
         * in which case no request is made.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            if (NetWorkStatusUtils.isConnected(activity.getApplicationContext())) {
                replyResult = requestReply(topicId, blockId, content,
                        parentId, imagePaths, replyMode, allowRetry);
                String errorCode = String.valueOf(replyResult.errorCode);
                return replyResult.isSuccess ? 200 : (errorCode.endsWith("431") ? 431 : -1);
            } else {
                return -2;
            }
        }

        /**
         * Closes whichever dialog is showing, then sends the result code to the listener.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The upload dialog takes priority. It jumps to 100 only on success, and is dismissed
            // either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (result.intValue() == 200) {
                    progressDialog.setProgress(100);
                }
                progressDialog.dismiss();
            } else if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }

            switch (result) {
                case 200: {
                    // Clearing here means the next reply uploads its images afresh. After a failed
                    // post the list is kept, so a retry does not upload the same images again.
                    uploadedImages.clear();
                    if (listener != null) {
                        listener.onReplySuccess(replyResult);
                    }
                    break;
                }
                case -1: {
                    if (listener != null) {
                        listener.onReplyFailed("", 0);
                    }
                    break;
                }
                case -2: {
                    if (listener != null) {
                        listener.onReplyFailed("回复失败，请检查网络连接", 0);
                    }
                    break;
                }
                // Reached only for 431 in practice, which is passed to the listener as the failure
                // code with an empty message.
                default: {
                    if (listener != null) {
                        listener.onReplyFailed("", result);
                    }
                    break;
                }
            }

        }
    }

    /**
     * 发表话题评论
     */
    public void postComment(Activity activity, int topicId, int blockId, String content, int reviewId) {
        // Mode 0 and roleId -1 make this the plain comment path. With roleId -1, postTopicComment
        // always shows the success toast.
        postTopicComment(activity, topicId, blockId, content, reviewId, 0, -1);
    }

    /**
     * Publishes a text-only comment under a progress dialog. It always posts PostTopicCommentEvent
     * and calls the IMessageFunction comment callback with the outcome. Codes ending in 404 or 422
     * also post the topic-deleted or comment-deleted events.
     */
    public void postTopicComment(final Activity activity, final int topicId, final int blockId, final String content, final int reviewId, final int mode, final long roleId) {
        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                TopicReplyModel replyModel = null;
                boolean isSuccess = false;
                // This call passes an empty image list, showImages true and the real blockId in
                // the last position. requestReply passes -1 there.
                HttpResult<LingganDataWrapper<TopicReplyModel>> result = httpManager.publishReply(getHttpHelper(),
                        topicId, content, reviewId, new ArrayList<String>(),
                        mode, true, blockId);
                if (result != null && result.getResult() != null) {
                    if (result.getResult().isSuccess()
                            && result.getResult().data != null) {
                        replyModel = result.getResult().data;
                        // Both branches count as success. The success toast is skipped only when
                        // roleId is positive and the reply carries a positive score. For example,
                        // roleId 5 with score 0 still shows the toast.
                        if (roleId > 0 && (roleId <= 0 || replyModel.score > 0)) {
                            isSuccess = true;
                        } else {
                            ToastUtils.showRes(activity,
                                    R.string.post_topic_comment_success);
                            isSuccess = true;
                        }

                    } else if (String.valueOf(result.getResult().code).endsWith("404")) { // 话题已被删除
                        // The local toast appears only when the server sent no message of its own.
                        // Deletion events are posted either way.
                        if (StringUtils.isEmpty(result.getResult().message)) {
                            ToastUtils.showRes(activity, R.string.topic_has_been_deleted);
                        }
                        EventBus.getDefault().post(new TopicDeletedEvent(topicId));
                        ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                                .postTopicDeletedEvent(topicId);
                    }else if (String.valueOf(result.getResult().code).endsWith("422")) { // 评论已被删除
                        if (StringUtils.isEmpty(result.getResult().message)) {
                            ToastUtils.showRes(activity, R.string.topic_comment_has_been_deleted);
                        }
                        EventBus.getDefault().post(new TopicCommentDeleteEvent(reviewId));
                        ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                                .postTopicCommentDeleteEvent(reviewId);

                    }

                }

                // Posted on every path, including failures with a null replyModel, so the screen
                // can always dismiss its pending state.
                EventBus.getDefault().post(
                        new com.velmefen.seeyou.ui.activity.community.event.PostTopicCommentEvent(isSuccess, topicId,
                                blockId, replyModel,roleId));
                // 添加评论回调
                ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                        .postTopicCommentEvent(isSuccess);
            }
        };
        // The progress text comes from resources, and the two fixed strings identify this task to
        // submitWithProgress.
        submitWithProgress(activity,
                activity.getString(R.string.posting_topic_comment),
                "topic-review-detail", "reply-topic-comment", task);
    }

    /**
     * Removes a topic from favourites on a network task. The raw HttpResult is forwarded in
     * CancelCollectTopicEvent, so receivers decide what counts as success.
     */
    public void cancelCollectTopic(final String topicId) {
        try {
            HttpRunnable followRun = new HttpRunnable() {
                @Override
                public void run() {
                    // A new CommunityManager is built for each call instead of reusing the
                    // controller's managers.
                    HttpResult result = new CommunityManager(QuavolixFramework.getContext())
                            .deleteFavoriteTopics(getHttpHelper(), topicId);
                    EventBus.getDefault()
                            .post(new com.velmefen.seeyou.ui.activity.community.event.CancelCollectTopicEvent(result, topicId));
                }
            };
            submitNetworkTask("topic-detail-cancel-collect", followRun);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a topic to favourites. Like cancelCollectTopic, it forwards the raw result in
     * CollectTopicEvent.
     */
    public void collectTopic(final String topicId) {
        try {
            HttpRunnable followRun = new HttpRunnable() {
                @Override
                public void run() {
                    HttpResult result = new CommunityManager(QuavolixFramework.getContext())
                            .favoriteTopics(getHttpHelper(), topicId);
                    EventBus.getDefault()
                            .post(new CollectTopicEvent(result, topicId));
                }
            };
            submitNetworkTask("topic-detail-collect", followRun);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a redirect-click statistic. floor is id + 1, so id 0 is reported as floor 1. Action 2
     * marks a click, and entrance is added only when it is positive.
     */
    public void reportRedirectClick(String url, int id, int entrance) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("redirect_url", url);
        params.put("floor", id + 1);
        params.put("action", 2);
        if(entrance > 0){
            params.put("entrance",entrance);
        }

        GaController.getInstance(QuavolixFramework.getContext()).reportEvent(
                "/bi_information", params);
    }

    /**
     * View counterpart of reportRedirectClick. It has the same parameters, except that action is
     * 1.
     */
    public void reportRedirectView(String url, int id, int entrance) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("redirect_url", url);
        params.put("floor", id + 1);
        params.put("action", 1);
        if(entrance > 0){
            params.put("entrance",entrance);
        }

        GaController.getInstance(QuavolixFramework.getContext()).reportEvent(
                "/bi_information", params);
    }

    /**
     * Reads the cached recommendations for a topic synchronously on the caller's thread.
     */
    public List<TopicDetailRecommendDO> getRecommendTopics(String topicId) {
        return recommendManager.getRecommendsByTopic(topicId);
    }

    /**
     * Replaces the current user's cached recommendations for a topic on the TaskManager. A null
     * list keeps the existing rows. An empty list clears them without saving anything.
     */
    public void saveRecommendTopics(final List<TopicDetailRecommendDO> topicRecommends, final int topicId) {
        TaskManager.getInstance().submit("add-topic_detail-rec-list",
                new Runnable() {

                    @Override
                    public void run() {
                        if (topicRecommends != null) {
                            String id = String.valueOf(topicId);
                            long userId = BeanManager.getInstance().getUserId(QuavolixFramework.getContext());
                            // Old rows are removed only for the current user, so recommendations
                            // cached by other accounts on the device are kept.
                            recommendManager.deleteRecommendsByTopicForUser(id, userId);
                            if (topicRecommends.size() > 0) {
                                recommendManager
                                        .saveRecommends(topicRecommends);
                            }

                        }

                    }
                });
    }

    /**
     * Deletes recommendation rows whose saved id matches. On topic deletion this is called with
     * the topic id, alongside deleteRecommendByTopicId.
     */
    public void deleteRecommendBySaveId(final String id) {
        TaskManager.getInstance().submit("delete-topic_detail-rec-list-by-saveid",
                new Runnable() {
                    @Override
                    public void run() {
                        recommendManager.deleteRecommendById(id);
                    }
                });
    }

    /**
     * Deletes recommendation rows under this topic for all users, unlike the per-user delete in
     * saveRecommendTopics.
     */
    public void deleteRecommendByTopicId(final String id) {
        TaskManager.getInstance().submit("delete-topic_detail-rec-list-by-topicid",
                new Runnable() {
                    @Override
                    public void run() {
                        recommendManager.deleteRecommendsByTopic(id);
                    }
                });
    }

    /**
     * Builds a cached view of a topic for an instant first render and always posts
     * GetTopicDetailCacheEvent, which may hold nulls. Nothing is read unless the user has a read
     * history for the topic.
     */
    public void loadTopicFromCache(final Context context,
                                   final int topicId,
                                   final long requestId) {
        TaskManager.getInstance().submit("get-topic-cache",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        TopicDetailReadHistoryModel history = getReadHistory(context.getApplicationContext(), topicId);
                        TopicModel threadInDetailDb = null;
                        List<TopicDetailCommentModel> comments = null;
                        List<TopicDetailRecommendDO> topicRecommends = null;
                        BlockModel blockModel = null;
                        // Read history is the gate. A topic row alone is not used if the user has
                        // no history for it.
                        if (history != null) {
                            threadInDetailDb = getTopicFromDatabase(topicId);
                            // Comments, recommendations and the block are loaded only when the
                            // topic row exists.
                            if (null != threadInDetailDb) {
                                comments = loadCachedComments(topicId);
                                topicRecommends = TopicDetailController.getInstance()
                                        .getRecommendTopics(String.valueOf(topicId));
                                // A forum_id that parses to 0 or less leaves blockModel null.
                                int newBlockId = StringUtils.toInt(
                                        threadInDetailDb.forum_id);
                                if (newBlockId > 0) {
                                    blockModel = BlockController.getInstance().loadBlock(getHttpHelper(),
                                            newBlockId);
                                }
                            }
                        }
                        // Posted in every case. With no history, every field except requestId is
                        // null.
                        EventBus.getDefault().post(
                                new GetTopicDetailCacheEvent(history,
                                        threadInDetailDb, comments,
                                        topicRecommends, blockModel,
                                        requestId));
                    }
                });
    }

    /**
     * Looks up only the read history so the screen can restore its reading position, then posts it
     * with requestId. The history may be null.
     */
    public void loadTopicLocateInfo(final Context context,
                                    final int topicId,
                                    final long requestId) {
        TaskManager.getInstance().submit("get-topic-detail-locate-info",
                new Runnable() {
                    @Override
                    public void run() {
                        TopicDetailReadHistoryModel readHistory
                                = getReadHistory(context.getApplicationContext(), topicId);
                        EventBus.getDefault().post(
                                new GetTopicDetailLocateInfoEvent(requestId,
                                        readHistory));
                    }
                });
    }

    /**
     * Looks up a history record by topic id and the id of the user logged in on the given context.
     */
    public TopicDetailReadHistoryModel getReadHistory(Context context,
                                                      int topicId) {
        return recordManager.getReadHistory(topicId, BeanManager
                .getInstance().getUserId(context));
    }

    /**
     * Replaces the stored history for the topic on the TaskManager by deleting and then saving, so
     * at most one record per topic is kept.
     */
    public void saveReadHistory(final TopicDetailReadHistoryModel readHistory) {
        TaskManager.getInstance().submit("save-topic-detail-record",
                new Runnable() {

                    @Override
                    public void run() {
                        // This delete is keyed by topic id only, not by user.
                        recordManager.deleteReadHistory(readHistory.getTopicId());
                        recordManager.saveReadHistory(readHistory);
                    }
                });
    }

    /** 关注话题 */
    public void followTopic(final Activity activity, final int topic_id, final boolean follow) {
        // Follows or unfollows one topic under a progress dialog. It posts FollowupTopicEvent with
        // the outcome and, on success, mirrors the new state into the local database.
        HttpRunnable run = new HttpRunnable() {
            @Override
            public void run() {

                // The server call takes a list, so the single id is wrapped. The same list is
                // carried in the event.
                List<String> topics = new ArrayList<>();
                topics.add(String.valueOf(topic_id));

                // follow true follows the topic, and false unfollows it.
                HttpResult<LingganDataWrapper> result = httpManager.updateTopicType(getHttpHelper(), topics, follow);
                boolean isSuccess = result != null && result.getResult() != null && result.getResult().isSuccess();

                // The event is posted before any toast and whether or not the call succeeded.
                EventBus.getDefault().post(new FollowupTopicEvent(topics, follow, isSuccess));
                if (isSuccess) {
                    if (follow) {

                        // The success toast for following runs on the UI thread, because otherShow
                        // is given the activity. If otherShow returns true, it has shown something
                        // else and the toast is skipped.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!ProtocolInterpreter.getDefault().create(IMessageFunction.class).otherShow(activity,5)) {
                                    ToastUtils.showRes(activity, R.string.followup_topic_success_tips);
                                }

                            }
                        });

                     } else {
                        ToastUtils.showRes(activity,
                                R.string.cancel_followup_topic_success_tips);
                    }
                    // Keeps the cached follow state in step with the server only after success, so
                    // a failed call leaves the local flag as it was.
                    database.updateFollowup(follow, topic_id);

                } else {
                    if (follow) {
                        ToastUtils.showRes(activity,
                                R.string.followup_topic_failed_tips);
                    } else {
                        ToastUtils.showRes(activity,
                                R.string.cancel_followup_topic_failed_tips);
                    }
                }
            }
        };
        // The tag includes the topic id, so each topic gets its own task key.
        submitWithProgress(activity, follow ? activity.getResources()
                        .getString(R.string.followuping_topic) : activity
                        .getResources().getString(R.string.canceling_followuped_topic),
                "topic-detail", "trace-topic" + topic_id, run);

    }

    /** 取消关注话题 */
    public void cancelFollowTopic(final Activity activity, final List<String> topics) {
        // Batch unfollow under a progress dialog. It posts FollowupTopicEvent with follow false
        // and, on success, clears the follow flags in the database for every id in the list.
        submitWithProgress(
                activity,
                activity.getResources().getString(R.string.canceling_followuped_topic), "topicdetail", "cancel-followup-topic",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult<LingganDataWrapper> result = httpManager.updateTopicType(
                                getHttpHelper(), topics, false);
                        boolean isSuccess = result != null && result.getResult() != null && result.getResult().isSuccess();
                        EventBus.getDefault().post(new FollowupTopicEvent(topics, false, isSuccess));

                        if (isSuccess) {

                            ToastUtils.showRes(activity,
                                    R.string.cancel_followup_topic_success_tips);
                            // Database cleanup happens only after the server confirms, so a
                            // failure leaves cached flags unchanged.
                            database.cancelFollowups(topics);
                        } else {
                            ToastUtils.showRes(activity,
                                    R.string.cancel_followup_topic_failed_tips);
                        }

                    }
                });
    }

    /** 来此话题数据通知 */
    public void sendTopicReadStatus(Context context, boolean isOn, int readStatus) {
        // Builds a JSON command and passes it as a string to
        // CommunityOperateDispatcher.sendMessage2. If any put fails, the method returns without
        // sending.
        JSONObject jo = new JSONObject();

        try {
            int statusIndex = 9;
            jo.put("cmd", statusIndex);
            jo.put("sn", CommunityExtraGetter.getInstance().getSN2());
            // The status name is the fixed prefix followed by readStatus. For example, readStatus
            // 3 gives "TpcRd3".
            jo.put("status_name", "TpcRd" + readStatus);
            jo.put("on_off", isOn);
            jo.put("is_global", true);
            jo.put("expire", 600);
            jo.put("auto_off", true);
            jo.put("magic", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Sent only after every field has been put.
        CommunityOperateDispatcher.getInstance().sendMessage2(jo.toString());
    }

    /**
     * Likes or unlikes a topic. The event's first flag is !isCancel, so true means a praise was
     * added. Success requires HttpResultUtils.isSuccessWithData.
     */
    public void praiseTopic(final int topicId, final int sourceType, final int categoryId, final boolean isCancel, final boolean needBindPhone, final long roleId){
        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                // needBindPhone is sent as 1 or 0.
                HttpResult<LingganDataWrapper<Object>> result = httpManager.submitTopicPraise(getHttpHelper(), topicId, sourceType, categoryId, isCancel, needBindPhone ? 1 : 0);
                // roleId is passed through so receivers can match the response to their role.
                EventBus.getDefault().post(new PraiseTopicEvent(!isCancel, HttpResultUtils.isSuccessWithData(result), roleId));
            }
        };
        submitNetworkTask("post-praise-topic", task);
    }

    /**
     * Likes or unlikes a single comment, identified by topic, forum, review id and floor.
     */
    public void praiseComment(final int topicId,
                              final int forumId,
                              final int reviewId,
                              final int floor,
                              final boolean isCancelPraise,
                              final boolean needBindPhone,
                              final long roleId) {
        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                int needBindPhoneInt;
                // The boolean is converted to 1 or 0 for the request.
                needBindPhoneInt = needBindPhone ? 1 : 0;
                HttpResult<LingganDataWrapper<Object>> result = httpManager.submitReviewPraise(getHttpHelper(), topicId, forumId, reviewId, floor, isCancelPraise, needBindPhoneInt);
                // Unlike PraiseTopicEvent, this event passes isCancelPraise itself and forumId,
                // not a negated flag.
                EventBus.getDefault().post(new PraiseCommentEvent(HttpResultUtils.isSuccessWithData(result), roleId, forumId, isCancelPraise));
            }
        };
        submitNetworkTask("post-praise-review", task);
    }


    /**
     * Defaults to false until setFollowupGuideShown runs.
     */
    public boolean isFollowupGuideShown(Context context) {
        return SharedPreferencesUtil.getBoolean(context, "is_show_followup_guide", false);
    }

    /**
     * Writes true once. This class never sets it back to false.
     */
    public void setFollowupGuideShown(Context context) {
        SharedPreferencesUtil.saveBoolean(context, "is_show_followup_guide", true);
    }

    /**
     * Removes every cached item whose read-history save time is older than the configured number
     * of hours. That covers history, topic, comments and the user's recommendations. Nothing runs
     * when topic caching is disabled.
     */
    public void deleteInvalidTopicCache() {
        if(CommunityExtraGetter.getInstance().isTopicCacheEnabled(QuavolixFramework.getContext())) {
            final int cachedHours = CommunityExtraGetter.getInstance().getTopicCacheTime(QuavolixFramework.getContext());
            TaskManager.getInstance().submit("delete-invalid-topic_detail_comment", new Runnable() {
                @Override
                public void run() {
                    // now is taken once, so every record is compared against the same moment.
                    Calendar now = Calendar.getInstance();
                    List<TopicDetailReadHistoryModel> histories = recordManager.getReadHistories();
                    if (histories != null) {
                        for (TopicDetailReadHistoryModel readHistory : histories) {
                            // Each record's expiry is its save time plus cachedHours. For example,
                            // a record saved at 10:00 with 24 hours expires at 10:00 the next day.
                            Calendar calendar = (Calendar) Calendar.getInstance().clone();
                            calendar.setTimeInMillis(readHistory.getSaveTime());
                            calendar.add(Calendar.HOUR_OF_DAY, cachedHours);

                            // Strictly later than expiry counts as expired.
                            if (now.compareTo(calendar) > 0) {
                                recordManager.deleteReadHistory(readHistory.getTopicId());
                                database.deleteTopic(readHistory.getTopicId());
                                commentManager.deleteCommentsByTopic(readHistory.getTopicId());
                                recommendManager.deleteRecommendsByTopicForUser(String.valueOf(readHistory.getTopicId()),
                                        BeanManager
                                                .getInstance().getUserId(QuavolixFramework.getContext()));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies non-empty text and toasts whether the clipboard write worked. Empty or null text does
     * nothing.
     */
    public void copyText(Context context, String text){
        if (!StringUtils.isEmpty(text)) {
            if (StringUtils.copyToClipboard(context, text)) {
                ToastUtils.show(context, "复制成功");
            } else {
                ToastUtils.show(context, "复制失败");
            }
        }
    }

    /** 评论选中菜单 */
    public void showCommentMenu(final Activity activity,
                                final TopicDetailCommentModel commentModel,
                                final long roleId) {

        // Shows nothing unless there is a comment and the user is logged in.
        if (commentModel == null  ||
                !CommunityController.getInstance().checkLogin(activity.getApplicationContext())) {
            return;
        }

        // Menu positions are fixed: 0 is report, 1 is copy and 2 is delete. The delete entry is
        // added last and only when allowed, so the indices in the switch below stay valid.
        List<BottomMenuModel> menus = new ArrayList<>();
        BottomMenuModel mdReport = new BottomMenuModel();
        mdReport.text = "举报";
        menus.add(mdReport);

        BottomMenuModel mdCopy = new BottomMenuModel();
        mdCopy.text = "复制";
        menus.add(mdCopy);

        // 当前登录用户的评论
        if (CommunityExtraGetter.getInstance().isDeleteReviewEnabled(activity) && (StringUtils
                .toInt(commentModel.publisher.id) == BeanManager.getInstance()
                .getUserId(activity) || commentModel.publisher.is_owner)) {

            // Delete appears only if review deletion is enabled and either the commenter is the
            // current user or publisher.is_owner is set.
            BottomMenuModel mdDel = new BottomMenuModel();
            mdDel.text = "删除回复";
            menus.add(mdDel);
        }


        BottomMenuDialog bottomDialog = new BottomMenuDialog(activity, menus);
        bottomDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String title) {
                // Each branch first logs an analytics event whose key depends on whether the menu
                // was opened from the topic screen or the comment-detail screen.
                switch (index) {
                    case 0: {
                        if (activity instanceof TopicDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qzxq-jb");
                        } else if (activity instanceof TopicCommentDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "plxq-jb");
                        }

                        // Login is checked again before the report sub-menu opens.
                        if (!CommunityController.getInstance().checkLogin(activity.getApplicationContext())) {
                            return;
                        }

                        // Five reasons in fixed order. Their index becomes the reported reason
                        // index + 1, so reason 1 to 5 in this order.
                        List<BottomMenuModel> menus = new ArrayList<>();
                        BottomMenuModel mdAd = new BottomMenuModel();
                        mdAd.text = "广告信息";
                        menus.add(mdAd);

                        BottomMenuModel mdPorn = new BottomMenuModel();
                        mdPorn.text = "色情话题";
                        menus.add(mdPorn);

                        BottomMenuModel mdAttack = new BottomMenuModel();
                        mdAttack.text = "人身攻击";
                        menus.add(mdAttack);

                        BottomMenuModel mdOther = new BottomMenuModel();
                        mdOther.text = "其他理由";
                        menus.add(mdOther);

                        BottomMenuModel mdInvade = new BottomMenuModel();
                        mdInvade.text = "内容侵权";
                        menus.add(mdInvade);

                        BottomMenuDialog bottomDialog = new BottomMenuDialog(activity, menus);
                        bottomDialog.setOnMenuSelectListener(new BottomMenuDialog
                                .OnMenuSelectListener() {
                            @Override
                            public void onMenuSelect(int index, String title) {
                                // Every case makes the same call. Only index changes, which
                                // reportTopic sends as index + 1. Type "2" marks the target as a
                                // comment.
                                switch (index) {
                                    case 0: {
                                        reportTopic(activity, String.valueOf(commentModel.id),
                                                String.valueOf(2), index);
                                        break;
                                    }
                                    case 1: {
                                        reportTopic(activity, String.valueOf(commentModel.id),
                                                String.valueOf(2), index);
                                        break;
                                    }
                                    case 2: {
                                        reportTopic(activity, String.valueOf(commentModel.id),
                                                String.valueOf(2), index);
                                        break;
                                    }
                                    case 3: {
                                        reportTopic(activity, String.valueOf(commentModel.id),
                                                String.valueOf(2), index);
                                        break;
                                    }
                                    case 4: {
                                        reportTopic(activity, String.valueOf(commentModel.id),
                                                String.valueOf(2), index);
                                        break;
                                    }
                                }
                            }
                        });

                        bottomDialog.show();
                        break;
                    }

                    case 1: {
                        if (activity instanceof TopicDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qzxq-fz");
                        } else if (activity instanceof TopicCommentDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "plxq-fz");
                        }

                        String copyright = CommunityExtraGetter.getInstance().getCopyrightText(activity.getApplicationContext());
                        StringBuilder copyStr = new StringBuilder(commentModel.content);
                        if (!StringUtils.isEmpty(copyright)) {
                            copyStr.append(copyright);
                        }
                        copyText(activity, copyStr.toString());
                        break;
                    }
                    case 2: {

                        if (activity instanceof TopicDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qzxq-schf");
                        } else if (activity instanceof TopicCommentDetailActivity) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "plxq-sc");
                        }

                        // Deletion needs a network connection. Without one the user is told and no
                        // dialog opens.
                        if (!NetWorkStatusUtils.isConnected(activity)) {
                            ToastUtils.showRes(activity, R.string.network_broken);
                            return;
                        }

                        // The actual deletion happens only after confirmation in
                        // showDeleteCommentDialog.
                        showDeleteCommentDialog(activity, commentModel, roleId);

                        break;
                    }
                }
            }
        });
        bottomDialog.show();
    }

    /** 删除评论对话框，提示其中包含每天删除回复数量 */
    public void showDeleteCommentDialog(final Activity activity, final TopicDetailCommentModel commentModel, final long roleId) {
        // A null comment shows nothing.
        if(commentModel != null){
            String message = activity.getResources().getString(R.string.del_review_tips);
            // When the daily limit is positive, a sentence stating it is appended. For example, 3
            // adds the "3 deletions per day" sentence before the final confirmation question. A
            // limit of 0 or less omits it.
            int deleteReviewTimes = CommunityExtraGetter.getInstance().getDeleteReviewTimes(activity);
            if (deleteReviewTimes > 0) {
                message += "每天只有" + deleteReviewTimes + "次删除回复机会，";
            }
            message += "请确定是否删除回复？";

            final XiuAlertDialog alertDialog = new XiuAlertDialog(activity,
                    "提示", message);
            alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // On confirmation, CommunityController.deleteReview is called with the
                    // comment's id, topic, forum and the caller's roleId.
                    CommunityController.getInstance().deleteReview(activity,
                            commentModel.id,
                            commentModel.topic_id, commentModel.topic_forum_id, roleId);
                }

                @Override
                public void onCancle() {
                }
            });
            alertDialog.setButtonCancleText("取消").setButtonOkText("删除");
            alertDialog.show();
        }
    }

    /**
     * Opens the publisher's page only for a positive user id with status 0. Otherwise, in the main
     * or sub app, status 1 and 2 get their own toasts. Other combinations, for example userId 0
     * with status 0, do nothing.
     */
    public void handleTopicStatus(int userId, int mStatus) {
        // "话题详情" is passed as the source label for the person page.
        if (userId > 0 && mStatus == 0) {
            CommunityOperateDispatcher.getInstance()
                    .openPersonPage(QuavolixFramework.getContext(), userId, 1, "话题详情",null);
        } else {
            // The toasts are limited to builds where AppPlatformUtils reports the main or sub app.
            if (AppPlatformUtils.isMainApp() || AppPlatformUtils.isSubApp()) {
                if (mStatus == 1) {
                    ToastUtils.showRes(QuavolixFramework.getContext(),
                            R.string.unknown_publisher);
                } else if (mStatus == 2) {
                    ToastUtils.showRes(QuavolixFramework.getContext(),
                            R.string.account_had_been_banned_tips);
                }
            }

        }
    }

    /** 显示加入圈子对话框 */
    public void showJoinBlockDialog(final Activity activity,
                                    final int blockId, final String blockName, String message) {
        // Confirmation dialog that joins the block on OK. Cancel does nothing, and any failure to
        // build the dialog is printed.
        try {
            XiuAlertDialog xad = new XiuAlertDialog(activity, "提示", message);
            xad.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // 加入圈子
                    BlockController.getInstance().joinBlock(activity, blockName, blockId);
                }

                @Override
                public void onCancle() {
                }
            });
            xad.setButtonOkText("加入圈子");
            xad.setButtonCancleText("　取消　");
            xad.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Decides whether the user may reply and reports true or false through the listener. A user
     * who is not in the block is also shown the join dialog. A null block returns without calling
     * the listener at all.
     */
    public void checkReplyAllowed(final Activity activity, final BlockModel blockModel, final com.oblatia.framework.ui.listener.OnReplyListener listener) {
        // The listener gets no answer here, so callers must not wait for one when the block is
        // null.
        if( blockModel == null){
            return;
        }

        try {
            // Login is checked with a hint that asks the user to set a nickname before replying. A
            // failed check reports false.
            if (CommunityController.getInstance().checkLoginWithHints(null, activity.getString(R.string.set_nickname_before_reply))) {
                if (CommunityOperateDispatcher.getInstance().needsBindPhone(activity)) {
                    listener.onResult(false);
                    return;
                }

                // A block that refuses replies opens the join dialog and reports false. Otherwise
                // the listener gets true.
                if (!blockModel.isCanReply()) {
                    TopicDetailController.getInstance().showJoinBlockDialog(activity, blockModel.id, blockModel.name, activity.getString(R.string.join_block_before_reply));
                    if (listener != null) {
                        listener.onResult(false);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 判断是否在圈子内或属于回复本人逻辑 */
    public boolean canReply(Activity activity,BlockModel mBlock,boolean isOwner) {
        // Synchronous version of the checks in checkReplyAllowed, without dialogs. It needs a
        // block, a logged-in user and no phone binding required, and then either the block
        // allowing replies or isOwner. isOwner can override only the block check.
        return mBlock != null
                && CommunityController.getInstance().isUserLogin(activity)
               &&  !CommunityExtraGetter.getInstance().isNeedBindPhone2(activity) &&
                    (mBlock.isCanReply() || isOwner);
    }

    /** 显示表情雨 */
    public void showEmoticonRain(final EmoticonRainView emoticonRainView, final String emoticon) {
        // Does nothing for a null view or an empty emoticon key.
        if (emoticonRainView != null && !StringUtils.isEmpty(emoticon)) {
            // Runs 500 ms later on the view's own queue. The bitmap lookup and start therefore
            // happen on the view's thread, after layout has had a chance to run.
            emoticonRainView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The rain starts only when at least one bitmap matches. Failures are
                        // printed and the view is left idle.
                        List<Bitmap> emoticons = EmoticonRainController.getInstance().searchBitmaps(emoticon);
                        if (emoticons != null && emoticons.size() > 0) {
                            EmoticonRainView.Conf conf = new EmoticonRainView.Conf.Builder()
                                    .setBitmaps(emoticons).build();
                            emoticonRainView.start(conf);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Loads one comment with its context on the community task queue and always posts
     * GetTopicCommentDetailEvent. A code ending in 404 also posts deletion events and a toast.
     */
    public void loadTopicCommentDetail(final int blockId,
                                       final int topicId,
                                       final int reviewId,
                                       final boolean isLoadBlock,
                                       final long requestId) {

        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                TopicCommentDetailModel topicCommentDetail = null;
                BlockModel blockModel = null;

                // The request is keyed by blockId, topicId and reviewId.
                HttpResult<LingganDataWrapper<TopicCommentDetailModel>> result = httpManager.getTopicCommentsByFloor(getHttpHelper(), blockId, topicId, reviewId);
                if (result != null && result.getResult() != null) {
                    if (result.getResult().isSuccess() && result.getResult().data != null) {
                        isSuccess = true;
                        topicCommentDetail = result.getResult().data;
                        // The block is loaded only when asked and when the review's topic_forum_id
                        // is positive. It does not use the blockId argument.
                        if (topicCommentDetail.review != null && isLoadBlock) {
                            int newBlockId = topicCommentDetail.review.topic_forum_id;
                            if (newBlockId > 0) {
                                blockModel = BlockController.getInstance().loadBlock(getHttpHelper(), newBlockId);
                            }
                        }
                    } else if (String.valueOf(result.getResult().code).endsWith("404")) {//该话题已被删除
                        // 发送话题删除消息
                        EventBus.getDefault().post(new TopicDeletedEvent(blockId));
                        // These deletion notices are sent with blockId as their id.
                        ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                                .postTopicDeletedEvent(blockId);
                        ToastUtils.showRes(QuavolixFramework.getContext(), R.string.topic_has_been_deleted);
                    }
                }

                // Posted on every path, with a null model and block when the load fails.
                EventBus.getDefault().post(new GetTopicCommentDetailEvent(isSuccess, blockId, topicId, reviewId, topicCommentDetail,
                        blockModel, requestId));
            }
        };

        // The tag includes requestId, so different requests get different task keys.
        submitCommunityTask("load-topic-comment-detail" + requestId, task);
    }

    /**
     * Loads the sub-comments of a review and posts GetTopicSubCommentEvent. One specific server
     * code marks the review as deleted and shows a toast, and any other failure just posts
     * isSuccess false.
     */
    public void loadTopicSubComment(final int blockId,
                                    final int topicId,
                                    final int reviewId,
                                    final boolean hasMoreChild,
                                    final long requestId) {

        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                TopicCommentDetailModel commentDirection = null;
                boolean is_deleted = false;

                // hasMoreChild is passed to the server and also echoed back in the event.
                HttpResult<LingganDataWrapper<TopicCommentDetailModel>> result = httpManager.getTopicCommentsDirection(getHttpHelper(), blockId, topicId, reviewId, hasMoreChild);
                if (result != null && result.getResult() != null) {
                    if (result.getResult().isSuccess() && result.getResult().data != null) {
                        isSuccess = true;
                        commentDirection = result.getResult().data;
                    } else if (result.getResult() != null && result.getResult().code == 13099422) {
                        // is_deleted lets the screen tell a removed comment apart from an ordinary
                        // failure.
                        is_deleted = true;
                        ToastUtils.showRes(QuavolixFramework.getContext(), R.string.topic_comment_has_been_deleted);
                    }
                }
                // Posted in every case, with a null model on failure.
                EventBus.getDefault().post(new GetTopicSubCommentEvent(isSuccess, is_deleted, requestId, commentDirection,
                        hasMoreChild));
            }
        };

        submitCommunityTask("load-topic-comment-detail" + requestId, task);
    }

    /**
     * Resolves a block through BlockController and posts it with requestId. The model may be null.
     */
    public void loadBlockFromCacheOrNetwork(final int blockId, final long requestId) {
        submitNetworkTask("try-get-block-from-cache-or-network", new HttpRunnable() {
            @Override
            public void run() {
                BlockModel blockModel = BlockController.getInstance().loadBlock(getHttpHelper(), blockId);
                EventBus.getDefault().post(new GetBlockFromCacheOrNetworkEvent(requestId, blockId, blockModel));
            }
        });
    }

    /**
     * Null or empty lists are ignored without starting a task.
     */
    public void reportAdUrls(final List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }

        submitNetworkTask("post-ad-url-statistic", new HttpRunnable() {
            @Override
            public void run() {
                // The whole list is handed to handlePingCRUrl in one call on a network task.
                CRController.getInstance().handlePingCRUrl(urls);
            }
        });
    }

    /**
     * Sends a review-view statistic. Note that the floor field carries reviewId and total_floor
     * carries position.
     */
    public void logReviewView(int topicId, int reviewId, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("topic_id", topicId);
        params.put("floor", reviewId);
        params.put("total_floor", position);

        GaController.getInstance(QuavolixFramework.getContext()).reportEvent(
                "/bi_review",
                params);
    }

}

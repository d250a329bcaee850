/*
 * Turns community screens' requests into background HTTP tasks and reports the outcomes as
 * EventBus events. Most public methods wrap a call to CommunityHttpManager or a new
 * CommunityManager in a HttpRunnable, hand it to an inherited submit helper, and post an event
 * that carries the raw result plus the parsed model. The screens pick up the outcome only by
 * subscribing to that event type. The single shared instance also keeps in-memory state across
 * calls: the hot-topic list with its enter time and next-page flag, and a list of visited topic
 * ids. The remaining methods check login, nickname and publish timing against BeanManager and
 * SharedPreferences, read feature switches through DoorHelper, reshape feed lists in place, or
 * forward to another method under a second name.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.elitereview.EliteReviewActivity;
import com.velmefen.seeyou.ui.activity.community.event.EliteReviewTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.EliteReviewTopicsReplyEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadBangbangAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkTipsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkToolEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkTopicEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewReplyModel;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewTopicModel;
import com.oblatia.app.common.door.DoorHelper;
import com.velmefen.seeyou.ui.activity.community.event.BangbangAddFriendFollowEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchMoreResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CloseTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReadHistoryListEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReplyRecordEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityFeedEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ForumCheckInEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyFollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyPraiseDataEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetUserViewRecordListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyPublishTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyReplyTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadRankAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.event.OpenTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.RankAddFriendFollowEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchAssociateEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchCircleHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SortCircleEvent;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.EventForHotFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.EventForNewestFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.HotTopicEvent;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopic;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicHttpParams;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseRemixModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMoreBabyCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetNewBabyCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.RecForumConfig;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistoryChooseHelper;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistoyModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistroyDeleModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.TopicRecordModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.TopicRecordTotalModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityNewsOperateStub;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The submit helpers used throughout (submitNetworkTask, submitWithProgress, submitCommunityTask)
 * are not defined here, so they come from CommunityBaseController. Each takes a task name and a
 * HttpRunnable, and inside run() the runnable's getHttpHelper() supplies the helper that every
 * request method receives.
 */
public class CommunityController extends CommunityBaseController {
    /**
     * 第一次切换到"发现更多圈子" tab的标记key
     */
    private static final String switchMoreCirclesTabKey = "first_switch_more_circles_tab";
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to an instance that is not yet fully constructed.
     */
    private static volatile CommunityController instance;
    /**
     * Created once in the constructor from the framework's application context. Every request
     * method below shares this one manager.
     */
    private CommunityHttpManager httpManager;
    /**
     * Kept in memory only and allowed to hold duplicates. addVisitedId appends,
     * removeLastVisitedId drops the newest entry, and containsVisitedId scans the whole list.
     */
    private List<Integer> visitedIds = new ArrayList<Integer>();// 已查看过的id

    /**
     * Replaced as a whole by loadHotTopicDetail, which assigns the response's own list rather than
     * a copy. clearHotTopics empties whatever list is current at the time.
     */
    private List<HotTopic> hotTopics = new ArrayList<HotTopic>(); // 缓存的热帖列表
    /**
     * Set together with nextPage from the same hot-topic response. Both stay at their initial
     * values ("" and false) until a detail load succeeds.
     */
    private String enterTime = "";
    private boolean nextPage = false;


    /**
     * The constructor is public, so new CommunityController() gives a second instance with its own
     * http manager, hot-topic cache and visited ids, separate from the one returned by
     * getInstance.
     */
    public CommunityController() {
        initHttpManager();
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, made under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CommunityController getInstance() {
        if (instance == null) {
            synchronized (CommunityController.class) {
                if (instance == null) {
                    instance = new CommunityController();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the framework-wide context rather than a caller's, so the manager is not tied to any
     * one Activity.
     */
    private void initHttpManager() {
        httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
    }

    /**
     * 获取圈子名称
     */
    public static String getCircleName(Context context) {
        // In the main app the name depends on user identity: identity 1 selects 孕妈圈. A null
        // context or any other identity falls through to 她她圈.
        if (AppPlatformUtils.isMainApp()) {
            String circleName;
            if (context != null && BeanManager.getInstance().getUserIdentify(context) == 1) { // 孕妈
                circleName = "孕妈圈";
            } else {
                circleName = "她她圈";
            }
            return circleName;
        }
        if (AppPlatformUtils.isPregnancyApp()) {
            // 孕妈圈
            return "孕妈圈";
        }

        // Other platforms are told apart by the platform app id string. The branch comments name
        // each circle, and any id not matched returns the default name.
        if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
            // 瘦身
            return "瘦身圈";

        } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            // 宝妈
            return "宝妈圈";
        } else {
            // 默认
            return "她她圈";
        }
    }


    /**
     * 获取板块详情
     *
     * @param blockId
     */
    public void loadBlockDetail(final int blockId) {
        // On success, check() is called on the model before it is posted. On failure the event
        // carries the result with a null model, so subscribers must read the result to tell the
        // two cases apart.
        submitNetworkTask("getBlockDetail", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<BlockDetailModel> result = httpManager.getBlockDetail(this.getHttpHelper(), blockId);
                if (result.isSuccess()) {
                    BlockDetailModel data = result.getResult();
                    data.check();
                    EventBus.getDefault().post(new GetBlockDetailEvent(result, data));
                } else {
                    EventBus.getDefault().post(new GetBlockDetailEvent(result, null));
                }
            }
        });
    }

    /**
     * 清空缓存的热帖列表
     */
    public void clearHotTopics() {
        if (hotTopics != null) {
            hotTopics.clear();
        }
    }

    /**
     * 加载热帖详情
     *
     * @param topicId 帖子id
     */
    public void loadHotTopicDetail(final int topicId, final int position) {
        // Asks for page 1 of the hot (not new) tab anchored at topicId. A success overwrites the
        // shared hot-topic cache, enter time and next-page flag before posting. position is echoed
        // back in HotTopicEvent whatever the outcome.
        submitNetworkTask("getHotTopicDetail", new HttpRunnable() {
            @Override
            public void run() {
                HotTopicHttpParams hotTopicHttpParams = new HotTopicHttpParams();
                hotTopicHttpParams.isNewTab = false;
                hotTopicHttpParams.page = 1;
                hotTopicHttpParams.topicId = topicId;
                HttpResult<LingganDataWrapper<HotTopicModel>> result = httpManager.getHotTopics(this.getHttpHelper(), hotTopicHttpParams);
                // Every level is checked: the HttpResult, its wrapper, the wrapper's success flag
                // and the data. A failure at any level falls to the else branch with a null model.
                if (result != null && result.getResult() != null && result.getResult().isSuccess() && result.getResult().data != null) {
                    HotTopicModel hotTopicModel = result.getResult().data;
                    // The cache now refers to the response model's own list. Later changes through
                    // getHotTopics or clearHotTopics therefore also change
                    // hotTopicModel.topic_list.
                    hotTopics = hotTopicModel.topic_list;
                    enterTime = hotTopicModel.enter_time;
                    nextPage = hotTopicModel.next_page;
                    HotTopicEvent hotTopicEvent = new HotTopicEvent(true, hotTopicModel, position);
                    EventBus.getDefault().post(hotTopicEvent);

                } else {
                    HotTopicEvent hotTopicEvent = new HotTopicEvent(false, null, position);
                    // Only this exact server code sets isDeleted on the failure event. Every other
                    // failure posts with isDeleted left at its default.
                    if (result != null && result.getResult() != null && result.getResult().getCode() == 13000105) {
                        hotTopicEvent.isDeleted = true;
                    }
                    EventBus.getDefault().post(hotTopicEvent);
                }
            }
        });

    }


    /**
     * 获取最热帖子集合
     *
     * @param params
     */
    public void loadHotest(final HotTopicHttpParams params, final boolean isRefresh, final int item) {
        // Unlike loadHotTopicDetail, this leaves the shared cache alone and only posts. The third
        // event argument is params.page != 1: page 1 gives false, and page 2 or higher gives true.
        submitNetworkTask("getHotest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<HotTopicModel>> result = httpManager.getHotTopics(this.getHttpHelper(), params);
                if (result != null && result.getResult() != null && result.getResult().isSuccess() && result.getResult().data != null) {
                    HotTopicModel hotTopicModel = result.getResult().data;
                    EventForHotFragment eventForHotFragment = new EventForHotFragment(true, hotTopicModel, params.page != 1, isRefresh, item);
                    EventBus.getDefault().post(eventForHotFragment);
                } else {
                    EventForHotFragment eventForHotFragment = new EventForHotFragment(false, null, params.page != 1, isRefresh, item);
                    EventBus.getDefault().post(eventForHotFragment);
                }
            }
        });
    }


    /**
     * When the cache is null or empty, a new empty list is returned, so nothing the caller adds
     * reaches the cache. When it holds topics, the live cached list itself is returned.
     */
    public List<HotTopic> getHotTopics() {
        return (hotTopics == null || hotTopics.size() == 0) ? new ArrayList<HotTopic>() : hotTopics;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public boolean hasNextPage() {
        return nextPage;
    }


    /**
     * 获取最新帖子
     *
     * @param params
     */
    public void loadNewest(final HotTopicHttpParams params, final boolean isRefresh, final int item) {
        // Same request and outcome checks as loadHotest, but the result goes to
        // EventForNewestFragment. Which tab's data comes back depends only on the fields of
        // params.
        submitNetworkTask("getNewest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<HotTopicModel>> result = httpManager.getHotTopics(this.getHttpHelper(), params);
                if (result != null && result.getResult() != null && result.getResult().isSuccess() && result.getResult().data != null) {
                    HotTopicModel hotTopicModel = result.getResult().data;
                    EventForNewestFragment eventForNewestFragment = new EventForNewestFragment(true, hotTopicModel, params.page != 1, isRefresh, item);
                    EventBus.getDefault().post(eventForNewestFragment);

                } else {
                    EventForNewestFragment eventForNewestFragment = new EventForNewestFragment(false, null, params.page != 1, isRefresh, item);
                    EventBus.getDefault().post(eventForNewestFragment);
                }
            }
        });
    }

    /**
     * isAll=true skips the cached pre-post, so subscribers see only the network outcome.
     * isLoadmore=false makes the success event's third argument true.
     */
    public void reloadCommunityHome(final Context context) {
        loadCommunityHomeInfo(context, true, false);
    }

    /**
     * 获取社区首页(即已加入的圈子列表和推荐圈子列表)
     */
    public void loadCommunityHomeInfo(final Context context, final boolean isAll, final boolean isLoadmore) {
        // With isAll false, the cached home (recommended blocks plus my blocks) is posted first if
        // it is non-empty, and then the network request runs. A success marks join flags, posts,
        // then stores both lists. A failure posts the cache again alongside the failed result.
        submitNetworkTask("getCommunityHomeInfo", new HttpRunnable() {
            @Override
            public void run() {
                if (!isAll) {
                    CommunityHomeModel cacheHomeModel = new CommunityHomeModel();
                    cacheHomeModel.recommend_forums = CommunityCacheManager.getInstance().getRecommendBlocks(context);
                    cacheHomeModel.community_forums = BlockController.getInstance().getMyBlocks();
                    // The pre-post is skipped when the cache is empty, so a first launch with no
                    // stored blocks shows nothing until the network answers.
                    if (!cacheHomeModel.isEmpty())
                        EventBus.getDefault().post(new GetCommunityHomeEvent(null, cacheHomeModel, false));
                }
                HttpResult<CommunityHomeModel> result = httpManager.getCommunityHome(this.getHttpHelper());
                if (result.isSuccess()) {
                    CommunityHomeModel data = result.getResult();
                    if (data != null && data.community_forums != null) {
                        // Join flags are set before the event is posted and before the lists are
                        // stored. The UI and the local copies therefore agree: community_forums is
                        // true, recommend_forums is false.
                        for (BlockModel e : data.community_forums) {
                            e.is_joined = true;
                        }
                    }
                    if (data != null && data.recommend_forums != null) {
                        for (BlockModel e : data.recommend_forums) {
                            e.is_joined = false;
                        }
                    }
                    // The third argument is !isLoadmore. A plain load gives true, a load-more
                    // gives false, and the cache posts always pass false.
                    EventBus.getDefault().post(new GetCommunityHomeEvent(result, data, !isLoadmore));

                    // Persisting happens after the post. Subscribers get the fresh data first, and
                    // then my blocks are replaced and the recommended blocks are saved to both
                    // BlockController and the recommend cache.
                    if (data != null) {
                        BlockController.getInstance().replaceMyBlocks(data.community_forums);
                        BlockController.getInstance().saveBlocks(data.recommend_forums);
                        CommunityCacheManager.getInstance().saveRecommendBlocks(context, data.recommend_forums);
                    }
                } else {
                    // On failure the cache is posted even when it is empty, unlike the pre-post
                    // above. The event also carries the failed result so the UI can show an error.
                    CommunityHomeModel cacheHomeModel = new CommunityHomeModel();
                    cacheHomeModel.recommend_forums = CommunityCacheManager.getInstance().getRecommendBlocks(context);
                    cacheHomeModel.community_forums = BlockController.getInstance().getMyBlocks();
                    EventBus.getDefault().post(new GetCommunityHomeEvent(result, cacheHomeModel, false));
                }

            }
        });
    }


    /**
     * 判断登录状态，如果登录则返回true，如果没登录，则跳转到登录界面.
     */
    public boolean checkLogin(Context context) {
        // Has side effects: when nobody is logged in it shows a toast and opens the login screen,
        // then returns false. It returns true only when isUserLogin holds.
        boolean isLogined = false;
        if (!isUserLogin(context)) { // 没有用户先登录
            ToastUtils.show(context, context.getResources().getString(R.string.login_if_youwant_something));
            CommunityOperateDispatcher.getInstance().openLogin(context, false);
        } else {
            isLogined = true;
        }
        return isLogined;
    }

    public boolean isUserLogin(Context context) {
        // Any user id of 0 or less counts as logged out.
        return BeanManager.getInstance().getUserId(context) > 0;
    }


    /**
     * 判断是否已有昵称，如果有，返回true，否则弹出昵称编辑框，并返回false,
     * <p/>
     * 1，检查是否登录
     * 2、是否设置了昵称
     * 3、未注册或未设置昵称，均直接给予提示
     */
    public boolean checkLoginWithHints(String loginHint, String nicknameHint) {
        // Works on the framework context, not a caller's. A null or empty hint is replaced by its
        // default string resource before use.
        boolean ret = false;
        Context context = QuavolixFramework.getContext();
        if (StringUtils.isEmpty(loginHint)) {
            loginHint = context.getString(R.string.login_if_youwant_something);
        }

        if (StringUtils.isEmpty(nicknameHint)) {
            nicknameHint = context.getString(R.string.you_need_nickname);
        }

        // Checks run in order: no user (id at most 0) gives a toast, opens login and returns
        // false. A logged-in user with an empty circle nickname gives a toast, opens the nickname
        // editor and returns false. Only a user with a nickname gets true.
        int id = BeanManager.getInstance().getUserId(context);

        // 如果没有注册, 就不进入编辑
        if (id <= 0) {
            ToastUtils.show(context, loginHint);
            CommunityOperateDispatcher.getInstance().openLogin(context, false);
            return false;
        }

        // 注册了, 但没设置昵称, 就也不进入编辑
        String nickname = BeanManager.getInstance().getUserCircleNickName(context);
        if (!StringUtils.isEmpty(nickname)) { // 有昵称
            ret = true;
        } else {
            ToastUtils.show(context, nicknameHint);
            // 没有则打开昵称编辑框
            CommunityOperateDispatcher.getInstance().openNickNameEditor(context);
        }

        return ret;
    }

    /**
     * Passing null for both hints makes checkLoginWithHints use its default login and nickname
     * messages.
     */
    public boolean checkLoginAndNickname() {
        return checkLoginWithHints(null, null);
    }

    /**
     * 检查昵称
     */
    public boolean checkNickname(Context context, String hint) {
        // Looks only at the nickname and does not check login. An empty nickname shows the given
        // hint, opens the editor and returns false.
        boolean ret = true;
        String nickname = BeanManager.getInstance().getUserCircleNickName(context);
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.show(context, hint);
            // 没有则打开昵称编辑框
            CommunityOperateDispatcher.getInstance().openNickNameEditor(context);
            ret = false;
        }
        return ret;
    }


    /**
     * 保存置顶的序列信息
     *
     * @param activity
     */
    public void sortCommunityHome(Activity activity, final List<BlockModel> blockModels) {
        // The task id ends in the current time, so two sort requests get different ids. The
        // progress text comes from the first string argument.
        submitWithProgress(activity, "正在置顶", "sortCommunityHome", "sortCommunityHome" + System.currentTimeMillis(), new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.submitBlockOrder(this.getHttpHelper(), blockModels);
                // The event is posted whether or not the server accepted the order, with the same
                // list that was sent. Subscribers decide success from the result.
                EventBus.getDefault().post(new SortCircleEvent(result, blockModels));

                // The local copy of my blocks is saved in the new order after the event,
                // regardless of the server outcome.
                BlockController.getInstance().saveMyBlocksInBackground(blockModels);
            }
        });
    }

    /**
     * 签到
     *
     * @param context
     * @param forumId
     */
    public void postCheckin(final Context context, final int forumId) {
        // Posts ForumCheckInEvent for success and failure alike. It carries forumId so a
        // subscriber can tell which forum the check-in was for.
        submitNetworkTask("postCheckin", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.postCheckin(this.getHttpHelper(), forumId);
                EventBus.getDefault().post(new ForumCheckInEvent(result, forumId));
            }
        });
    }

    /**
     * 获取帖子推送黑名单
     */
    public void loadTopicPushBlacklist(final Context context) {
        // Runs only when the network is up and a user id is set. On success it parses the body
        // into topic ids and overwrites the stored blacklist. It posts no event, and any
        // exception, JSON errors included, is printed and dropped.
        submitNetworkTask("handleGetTopicPushBlacklistId", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        if (BeanManager.getInstance().getUserId(context) != 0) {
                            List<String> topicIds = new ArrayList<String>();
                            HttpResult result = httpManager.getTopicPushBlacklist(this.getHttpHelper());
                            if (result.isSuccess()) {
                                topicIds.clear();
                                // The stored blacklist is written only inside this branch, so a
                                // 204 reply leaves the previously saved list in place.
                                if (result.getFailedStatusCode() != 204) {// 不是204，则有数据可以获取
                                    String jsonString = result.getResult().toString();
                                    // The body is read as an array of objects. For example,
                                    // [{"topic_id":"12"},{"topic_id":"30"}] becomes ["12","30"]. A
                                    // missing topic_id key throws and abandons the whole save.
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        topicIds.add(object.getString("topic_id"));
                                    }
                                    CommunityCacheManager.getInstance().saveTopicBlackList(context, topicIds);

                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 设置关闭话题通知
     *
     * @param activity
     * @param topicId  帖子ID
     * @param noticeAt
     */
    public void closeTopicPush(final Activity activity, final int topicId, final int noticeAt) {
        // The local blacklist is updated only on success. The event is posted in both branches
        // with the same noticeAt value. The try around the submit catches only exceptions thrown
        // while submitting, not those thrown inside run().
        try {
            submitWithProgress(activity, "正在取消通知", "closeTopicPush", "closeTopicPush_Post", new HttpRunnable() {
                @Override
                public void run() {
                    HttpResult result = httpManager.closeTopicPush(this.getHttpHelper(), topicId, noticeAt);
                    if (result.isSuccess()) {
                        CommunityCacheManager.getInstance().addTopicToBlacklist(activity, noticeAt);
                        EventBus.getDefault().post(new CloseTopicPushEvent(result, noticeAt));
                    } else {
                        EventBus.getDefault().post(new CloseTopicPushEvent(result, noticeAt));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新开启帖子推送通知
     *
     * @param activity
     * @param topicId  帖子id
     */
    public void openTopicPush(final Activity activity, final int topicId) {
        // Mirrors closeTopicPush: topicId is removed from the local blacklist only when the server
        // succeeds, and OpenTopicPushEvent is posted either way.
        try {
            submitWithProgress(activity, "正在重新开启通知", "openTopicPush", "openTopicPush_delete", new HttpRunnable() {
                @Override
                public void run() {
                    HttpResult result = httpManager.openTopicPush(this.getHttpHelper(), topicId);
                    if (result.isSuccess()) {
                        CommunityCacheManager.getInstance().removeTopicFromBlacklist(activity, topicId);
                        EventBus.getDefault().post(new OpenTopicPushEvent(result, topicId));
                    } else {
                        EventBus.getDefault().post(new OpenTopicPushEvent(result, topicId));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除帖子
     *
     * @param activity
     * @param topicId
     */
    public void deleteTopic(final Activity activity, final String topicId) {
        // Success shows the delete toast and posts DeleteTopicsEvent with the id string unchanged.
        // On failure no event is posted, and the failure toast appears only when the device is
        // offline.
        submitWithProgress(activity, "正在删除", "delete-topic", "delete-topic", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.deleteTopics(this.getHttpHelper(), topicId);
                if (result != null && result.isSuccess()) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.delete_topic_success));
                    EventBus.getDefault().post(new DeleteTopicsEvent(topicId));
                } else {
                    if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showRes(activity, R.string.delete_topic_failed);
                        return;
                    }
                }
            }
        });
    }


    /**
     * 删除回复
     *
     * @param activity
     * @param replyCode
     * @param replyType
     * @param topicId
     * @param reviewId
     */
    public void deleteReview(final Activity activity, final int replyCode, final int replyType, final int topicId, final long reviewId) {
        // replyCode, replyType and topicId go into the request. reviewId is used only in
        // DeleteReviewEvent, paired with replyCode. Failure handling follows deleteTopic.
        submitWithProgress(activity, "正在删除", "delete-review", "delete-review", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.deleteReview(this.getHttpHelper(), replyCode, replyType, topicId);
                if (result != null && result.isSuccess()) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.delete_review_success));
                    EventBus.getDefault().post(new DeleteReviewEvent(replyCode, reviewId));
                } else {
                    if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showRes(activity, R.string.delete_review_failed);
                        return;
                    }
                }
            }
        });
    }

    /**
     * 删除帖子记录
     *
     * @param activity
     * @param id
     */
    public void deleteTopicRecords(final Activity activity, final String id) {

        // The literal 3 and the id are passed straight to deleteMyTopics. DeleteTopicRecordsEvent,
        // tagged TYPE_PUBLISH, is posted whatever the outcome.
        submitWithProgress(activity, "正在删除", "delTopicRecords", "delTopicRecords", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.deleteMyTopics(this.getHttpHelper(), 3, id);
                EventBus.getDefault().post(new DeleteTopicRecordsEvent(result, id, DeleteTopicRecordsEvent.TopicType.TYPE_PUBLISH));
            }
        });
    }

    /**
     * 删除我回复的帖子
     *
     * @param activity
     * @param deleList
     */
    public void deleteReplyRecords(final Activity activity, final List<MyTopicModel> deleList) {
        // Builds one delIds string of type:topic_id pairs. For example, models (1,10) and (2,20)
        // give {"delIds":"1:10,2:20"}. Success toasts 删除成功. The event is always posted with
        // isSuccess and the original list.
        submitWithProgress(activity, "正在删除", "my-topic", "delete-reply-records", new HttpRunnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                StringBuilder delIdBuild = new StringBuilder();
                MyTopicModel model;
                for (int i = 0; i < deleList.size(); i++) {
                    model = deleList.get(i);
                    // The comma is written only before entries after the first, so the string has
                    // no leading or trailing comma. An empty list sends an empty delIds value.
                    if (i != 0) {
                        delIdBuild.append(",");
                    }
                    delIdBuild.append(model.type);
                    delIdBuild.append(":");
                    delIdBuild.append(model.topic_id);
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("delIds", delIdBuild.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpResult<LingganDataListWrapper<Object>> result = httpManager.deleteReplyRecords(this.getHttpHelper(), jsonObject.toString());
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    isSuccess = true;
                    ToastUtils.show(activity.getApplicationContext(), "删除成功");
                } else {
                    // The generic failure toast is shown only when there is no server message. A
                    // failed reply that carries a message shows no toast here.
                    if (result == null || result.getResult() == null || StringUtils.isEmpty(result.getResult().getMessage())) {
                        ToastUtils.show(activity.getApplicationContext(), "删除失败");
                    }
                }
                EventBus.getDefault().post(new DeleteReplyRecordEvent(isSuccess, deleList));
            }
        });
    }

    /**
     * 根据榜单id加载榜项model
     *
     * @param rankId
     * @param page
     */
    public void loadRankModel(Activity activity, final int rankId, final int page, final int loadType) {
        // An offline device gets a toast, but the request is still submitted, so a failure event
        // still arrives.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.sync_network_broken));
        }

        submitNetworkTask("getRankModel", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<RankAllModel> result = httpManager.getRankAll(this.getHttpHelper(), rankId, page);
                if (result != null && result.isSuccess()) {
                    RankAllModel rankAllModel = result.getResult();
                    EventBus.getDefault().post(new LoadRankAllModelEvent(result, rankAllModel, loadType));
                } else {
                    EventBus.getDefault().post(new LoadRankAllModelEvent(result, null, loadType));
                }


            }
        });
    }

    /**
     * 查询我的收藏
     *
     * @param cursor
     */
    public void queryMyCollect(final String cursor) {
        // lists stays empty unless the response succeeded with a non-null list. The event's third
        // argument is true for any non-empty cursor, meaning a follow-up page.
        submitNetworkTask("query-my-collect", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> lists = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataListWrapper<MyTopicModel>> dataResult = httpManager.getMyCollect(this.getHttpHelper(), cursor);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess() && dataResult.getResult().getDataList() != null) {
                    lists.addAll(dataResult.getResult().getDataList());
                }
                EventBus.getDefault().post(new GetCollectTopicListEvent(dataResult, lists, !StringUtils.isEmpty(cursor)));
            }
        });
    }

    /**
     * 查询浏览足迹列表
     *
     * @param hasCreated
     * @param cursor
     * @param num
     */
    public void queryUserViewRecord(final String hasCreated, final String cursor, final String num) {
        // The records, possibly none, are always passed through
        // ReadHistoryChooseHelper.buildHistoryList before posting. The last event argument is true
        // when hasCreated is non-empty.
        submitNetworkTask("query-user-view-record", new HttpRunnable() {
            @Override
            public void run() {
                List<TopicRecordModel> models = new ArrayList<TopicRecordModel>();

                HttpResult<LingganDataWrapper<TopicRecordTotalModel>> dataResult = httpManager.getTopicRecords(this.getHttpHelper(), hasCreated, cursor, num);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess() && dataResult.getResult().getData() != null) {
                    models.addAll(dataResult.getResult().getData().getRecord());
                }
                List<ReadHistoyModel> lists = ReadHistoryChooseHelper.getInstance().buildHistoryList(models);
                EventBus.getDefault().post(new GetUserViewRecordListEvent(dataResult, lists, !StringUtils.isEmpty(hasCreated)));
            }
        });
    }

    /**
     * 删除浏览记录
     *
     * @param activity
     * @param model
     */
    public void deleteReadHistory(final Activity activity, final ReadHistroyDeleModel model) {
        // DeleteReadHistoryListEvent is posted whatever the outcome, with the model's list and a
        // flag that is true only when delete_all equals 1.
        submitWithProgress(activity, "正在删除...", "deleteReadHistory", "deleteReadHistory", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper<Object>> dataResult = httpManager.deleteReadHistory(this.getHttpHelper(), model);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()) {

                }
                EventBus.getDefault().post(new DeleteReadHistoryListEvent(dataResult, model.getList(), model.getDelete_all() == 1));
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param activity
     * @param delList
     */
    public void deleteMyCollect(final Activity activity, final List<MyTopicModel> delList) {
        // Only a successful reply updates local state: the topic-detail database is opened once,
        // then each entry is handled by type as the inline comments say. Entries of any other type
        // are left alone. The event is posted either way.
        submitWithProgress(activity, "正在删除...", "deleteMyCollect", "deleteMyCollectDelete", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper<Object>> dataResult = httpManager.deleteMyCollect(this.getHttpHelper(), delList);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()) {
                    // 更新帖子详情中的收藏状态
                    TopicDetailController controller = TopicDetailController.getInstance();
                    controller.openDatabase();
                    for (MyTopicModel del : delList) {
                        if (del.type == 2) { // 帖子
                            controller.updateTopicFlag(del.topic_id, false);
                        } else if (del.type == 4) { // 资讯
                            ProtocolInterpreter.getDefault().create(ICommunityNewsOperateStub.class).cancelNewsFavorite(del.topic_id);
                        }
                    }
                }
                EventBus.getDefault().post(new DeleteCollectTopicListEvent(dataResult, delList));
            }
        });
    }

    /**
     * 查询我发布的话题列表
     *
     * @param userId  用户id
     * @param option
     * @param page    页码
     * @param getType
     */
    public void queryMyPublishTopicList(final String userId, final int option, final int page, final int getType) {
        // The list is filled only on a full success. userId and getType are copied into the event
        // unchanged.
        submitNetworkTask("queryMyPublishTopicList", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> lists = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataListWrapper<MyTopicModel>> dataResult = httpManager.getMyPublishTopicList(this.getHttpHelper(), userId, option, page);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess() && dataResult.getResult().dataList != null) {
                    lists.addAll(dataResult.getResult().dataList);
                }
                EventBus.getDefault().post(new LoadMyPublishTopicListEvent(dataResult, lists, userId, getType));
            }
        });
    }


    /**
     * 查询我回复的帖子列表
     *
     * @param activity
     * @param userId
     * @param page
     */
    public void queryMyReplyTopicList(Context activity, final String userId, final int page) {


        // Both branches post the same event shape. lists holds the returned topics on success and
        // stays empty otherwise.
        submitNetworkTask("queryMyReplyTopicList", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> lists = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataWrapper<MyTopicDetailModel>> dataResult = httpManager.getMyReplyTopicList(this.getHttpHelper(), userId, page);
                if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess() && dataResult.getResult().getData() != null) {
                    MyTopicDetailModel model = dataResult.getResult().getData();
                    lists.addAll(model.topics);
                    EventBus.getDefault().post(new LoadMyReplyTopicListEvent(dataResult, lists, userId));
                } else {
                    EventBus.getDefault().post(new LoadMyReplyTopicListEvent(dataResult, lists, userId));
                }
            }
        });
    }


    // 加载专题数据，将事件抛出，由ui自行处理
    public void loadSpecialTopicData(final int topic_id, final int order, final int page, final String cursor) {
        // page, order and topic_id are copied into SpecialTopicsEvent so a subscriber can match
        // the data to its request. The model is null on failure.
        submitNetworkTask("loadSpecialTopicData", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<SpecialTopicModel> result = httpManager.getSpecialTopic(this.getHttpHelper(), topic_id, order, page, cursor);
                if (result.isSuccess()) {
                    SpecialTopicModel specialTopicModel = result.getResult() != null ? result.getResult() : null;
                    EventBus.getDefault().post(new SpecialTopicsEvent(result, specialTopicModel, page, order, topic_id));

                } else {
                    EventBus.getDefault().post(new SpecialTopicsEvent(result, null, page, order, topic_id));
                }
            }
        });
    }

    /**
     * 搜索圈子
     *
     * @param keyword
     */
    public void searchCircle(final String keyword, final boolean isHots) {
        // Always asks for page 0. The highlight tags in each name become theme-coloured font tags,
        // so a name like "<em>孕</em>妈" turns into "<font color='…'>孕</font>妈" using the current
        // theme colour.
        submitNetworkTask("searchCircle", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<BlockModel>> result;

                List<BlockModel> searchModels = new ArrayList<BlockModel>();
                result = httpManager.searchBlocks(this.getHttpHelper(), keyword, 0);
                if (result.isSuccess() && result.getResult() != null) {
                    for (BlockModel model : result.getResult()) {
                        // Rewrites the model's name field in place, so the same objects later
                        // added to searchModels already carry the font markup.
                        model.name = model.name.replaceAll("<em>", "<font color=\'" + Helper.getThemeColorString(QuavolixFramework.getContext()) + "\'>").replaceAll("</em>", "</font>");
                    }
                    searchModels.addAll(result.getResult());
                }
                EventBus.getDefault().post(new CircleSearchResultEvent(result, searchModels, isHots));
            }
        });

    }

    public void loadMoreSearchCircle(final String keyword, final int page) {
        // Same tag rewriting as searchCircle, but for the given page. It goes through
        // submitCommunityTask, and the event gets only the success flag and the list, not the
        // HttpResult.
        submitCommunityTask("load-more-search-circle", new HttpRunnable() {
            @Override
            public void run() {
                List<BlockModel> searchModels = new ArrayList<BlockModel>();
                HttpResult<List<BlockModel>> result = httpManager.searchBlocks(this.getHttpHelper(), keyword, page);
                if (result.isSuccess() && result.getResult() != null) {
                    for (BlockModel model : result.getResult()) {
                        model.name = model.name.replaceAll("<em>", "<font color=\'" + Helper.getThemeColorString(QuavolixFramework.getContext()) + "\'>").replaceAll("</em>", "</font>");
                    }
                    searchModels.addAll(result.getResult());
                }
                EventBus.getDefault().post(new CircleSearchMoreResultEvent(result.isSuccess(), searchModels));
            }
        });
    }

    /**
     * The task id includes toUserId, so follow requests for different users get different ids.
     * type 1 posts RankAddFriendFollowEvent, and any other value posts
     * BangbangAddFriendFollowEvent. The views travel in the event for the subscriber to update.
     */
    public void addFollowFriend(final Activity activity, final int fromUserId, final int toUserId, final int type, final RankModel rankModel, final TextView textView, final ImageView imageView) {
        submitWithProgress(activity, "正在关注", "addFollowFriendID" + toUserId, "addFollowFriendID" + toUserId, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.addFollowFriend(this.getHttpHelper(), fromUserId, toUserId);
                if (type == 1) {
                    EventBus.getDefault().post(new RankAddFriendFollowEvent(result, rankModel, textView, imageView));
                } else {
                    EventBus.getDefault().post(new BangbangAddFriendFollowEvent(result, rankModel, textView, imageView));
                }
            }
        });
    }

    /**
     * 搜索联想结果
     *
     * @param keyword
     */
    public void requestSearchInstantResultList(final String keyword, final long clicktime) {
        // On success, the response's search_type is copied onto every associate entry. clicktime
        // is passed into SearchAssociateEvent unchanged, and the model is null on failure.
        submitNetworkTask("requestSearchInstantResultList", new HttpRunnable() {
            @Override
            public void run() {
                SearchCircleInstantModel searchCircleInstantModel = null;
                HttpResult<SearchCircleInstantModel> result = httpManager.searchCircleInstant(this.getHttpHelper(), keyword);
                if (result.isSuccess() && result.getResult() != null) {
                    searchCircleInstantModel = result.getResult();
                    for (SearchCircleInstantModel.AssociateModel model : searchCircleInstantModel.associate) {
                        model.search_type = searchCircleInstantModel.search_type;
                    }
                }
                EventBus.getDefault().post(new SearchAssociateEvent(result, searchCircleInstantModel, clicktime));
            }
        });
    }

    /**
     * With isCache true it only reads the stored home model. Otherwise it fetches, and on a
     * non-null result saves both the model and the search parameters (current time, stage, baby
     * date, due date, user id). The event is posted even when the model is null.
     */
    public void getSearchCircleHomeResult(final Context context, final boolean isCache, final int stage, final boolean isFirstLoading) {
        submitNetworkTask("getSearchCircleHomeResult" + System.currentTimeMillis(), new HttpRunnable() {
            @Override
            public void run() {
                SearchCircleHomeModel searchCircleHomeModel = null;
                if (isCache) {
                    searchCircleHomeModel = CommunityCacheManager.getInstance().getSearchCircleHome(context);
                } else {
                    searchCircleHomeModel = loadSearchCircleHome(this.getHttpHelper());
                    if (searchCircleHomeModel != null) {
                        //更新缓存
                        CommunityCacheManager.getInstance().saveSearchCircleHome(context, searchCircleHomeModel);
                        // 保存自己的stage和预产期

                        CommunityCacheManager.getInstance().saveSearchCircleParams(context, Calendar.getInstance(), stage, BeanManager.getInstance().getBabyoutDateString(context), BeanManager.getInstance().getPregnancyYuchanTimeCalendar(context), BeanManager.getInstance().getUserId(context));
                    }
                }
                EventBus.getDefault().post(new SearchCircleHomeEvent(searchCircleHomeModel, isFirstLoading));
            }
        });
    }

    /**
     * Returns null when the request fails, the body is empty, or parsing throws. The parameter is
     * an HttpHelper despite its name.
     */
    private SearchCircleHomeModel loadSearchCircleHome(HttpHelper context) {
        SearchCircleHomeModel model1 = null;
        try {
            HttpResult result = httpManager.getSearchCircleHome(context);
            if (result.isSuccess()) {
                String json = result.getResult().toString();
                if (!StringUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    model1 = new SearchCircleHomeModel(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model1;
    }



    /**
     * Adds istataquan=0 as a further parameter or as the first one. For example, "a/b" becomes
     * "a/b?istataquan=0" and "a/b?x=1" becomes "a/b?x=1&istataquan=0". A null url throws.
     */
    public void openCircleUrl(Context context, String url) {
        if (url.contains("?")) {
            url += "&istataquan=0";
        } else {
            url += "?istataquan=0";
        }
        CommunityOperateDispatcher.getInstance().openWebView(context, "", url, true, null);
    }


    /**
     * 记录"发现更多圈子"tab第一次启动
     *
     * @param context
     */
    public void markFirstSwitchMoreCirclesTab(Context context) {
        // The key is suffixed with the user id, so each account has its own flag. Writing false
        // records that this user has already switched to the tab.
        SharedPreferencesUtil.putBoolean(context, switchMoreCirclesTabKey + BeanManager.getInstance().getUserId(context), false);
    }

    /**
     * 判断是否第一次切换"发现更多圈子"tab
     *
     * @param context
     * @return
     */
    public boolean isFirstSwitchMoreCirclesTab(Context context) {
        // Defaults to true, so it reports a first switch until markFirstSwitchMoreCirclesTab has
        // run for the same user id.
        return SharedPreferencesUtil.getBoolean(context, switchMoreCirclesTabKey + BeanManager.getInstance().getUserId(context), true);
    }

    public void addVisitedId(int topicId) {
        if (visitedIds != null)
            visitedIds.add(topicId);
    }

    /**
     * Removes by index (size - 1), not by value, so it drops the most recently added id even if
     * the same id occurs earlier. An empty list is left as it is.
     */
    public void removeLastVisitedId() {
        if (visitedIds != null && visitedIds.size() > 0) {
            visitedIds.remove(visitedIds.size() - 1);
        }
    }

    /**
     * Linear scan that stops at the first match. An empty list returns false.
     */
    public boolean containsVisitedId(int topicId) {
        boolean contains = false;
        if (visitedIds != null && visitedIds.size() > 0) {
            for (int visitedId : visitedIds) {
                if (visitedId == topicId) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Sorts a copy, so the caller's list order is kept, and returns the smallest ordianl. An empty
     * list throws IndexOutOfBoundsException from get(0).
     */
    public int getFirstOrdinal(List<TopicModel> topicModels) {
        List<TopicModel> combineList = new ArrayList<TopicModel>();
        combineList.addAll(topicModels);
        sortByOrdinal(combineList);
        return combineList.get(0).ordianl;
    }

    /**
     * Same copy-and-sort approach by publish time. It returns the earliest published_date string
     * and throws on an empty list.
     */
    public String getFirstPublishedDate(List<TopicModel> topicModels) {
        List<TopicModel> combineList = new ArrayList<TopicModel>();
        combineList.addAll(topicModels);
        sortByPublishedDate(combineList);
        return combineList.get(0).published_date;
    }

    // 按话题发布时间排序, 升序
    private void sortByPublishedDate(List<TopicModel> sourceList) {
        // A raw Comparator that casts both arguments to TopicModel and compares the Calendars from
        // convertCalendar, giving earliest first.
        Collections.sort(sourceList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByPublishedDate((TopicModel) lhs, (TopicModel) rhs);
            }

            public int compareByPublishedDate(TopicModel lhs, TopicModel rhs) {
                return lhs.convertCalendar().compareTo(rhs.convertCalendar());
            }
        });
    }

    // 按置顶值排序, 升序
    private void sortByOrdinal(List<TopicModel> sourceList) {
        // Ascending by ordianl through its compareTo, so get(0) after sorting holds the lowest
        // value.
        Collections.sort(sourceList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByOrdinal((TopicModel) lhs, (TopicModel) rhs);
            }

            public int compareByOrdinal(TopicModel lhs, TopicModel rhs) {
                return lhs.ordianl.compareTo(rhs.ordianl);
            }
        });
    }


    /**
     * 加载我关注帖子列表
     */
    public void loadMyFollowupTopic(final int page) {
        // Keeps only entries whose is_deleted is 0, removing the rest through the iterator so the
        // list can be changed while it is walked. The list posted is the response's own list, now
        // trimmed.
        submitCommunityTask("get-my-followup-topic-data", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper<MyFollowupTopicModel>> result = httpManager.getFollowupTopics(this.getHttpHelper(), page);
                boolean isSuccess = false;
                List<MyFollowupTopicModel> lists = new ArrayList<MyFollowupTopicModel>();
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    isSuccess = true;
                    if (result.getResult().dataList != null) {
                        lists = result.getResult().dataList;
                        //移除删除的帖子
                        for (Iterator<MyFollowupTopicModel> it = lists.iterator(); it.hasNext(); ) {
                            MyFollowupTopicModel temp = it.next();
                            if (temp.is_deleted != 0) {
                                it.remove();
                            }
                        }
                        isSuccess = true;
                    }
                }
                EventBus.getDefault().post(new GetMyFollowupTopicEvent(isSuccess, lists, page));
            }

        });
    }

    /**
     * 加载我赞过的帖子
     *
     * @param cursor
     */
    public void loadMyPraiseData(final String cursor) {
        // The event's last argument is true for any non-empty cursor. isSuccess is true whenever
        // the wrapper succeeded, even if conversion produces no items.
        submitCommunityTask("get-my-praise-data", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<MyPraiseRemixModel>> result = httpManager.getMyPraises(this.getHttpHelper(), cursor);
                boolean isSuccess = false;
                List<MyPraiseModel> lists = new ArrayList<MyPraiseModel>();
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    isSuccess = true;
                    List<MyPraiseModel> temps = convertPraiseModels(result.getResult().data);
                    if (temps != null) {
                        lists.addAll(temps);
                    }
                }
                EventBus.getDefault().post(new GetMyPraiseDataEvent(isSuccess, lists, !StringUtils.isEmpty(cursor)));
            }
        });
    }

    /**
     * 转化数据接口文档返回的数据成之前的数据格式,中间特殊处理
     *
     * @param remixModel
     * @return
     */
    private List<MyPraiseModel> convertPraiseModels(MyPraiseRemixModel remixModel) {
        // Builds one MyPraiseModel for each praise entry. Title and images come from the first
        // topic with the same data_id, and content from the first review with the same info_id.
        // For example, a praise with data_id "7" takes the title of topic "7". Entries with no
        // match keep those fields unset.
        List<MyPraiseModel> tempModels = new ArrayList<MyPraiseModel>();
        if (remixModel != null && !remixModel.isEmpty()) {
            MyPraiseModel item;
            //遍历所有赞
            for (MyPraiseRemixModel.PraiseModel model : remixModel.praise_list) {
                item = new MyPraiseModel();
                item._id = model._id;
                item.data_id = model.data_id;
                //遍历topics，给mypraisemode的相应字段赋值
                if (remixModel.topics != null) {
                    for (MyPraiseRemixModel.PraiseTopicModel topicModel : remixModel.topics) {
                        // Topics with an empty data_id are skipped before comparing, and break
                        // keeps the first match when several topics share an id.
                        if (!StringUtils.isEmpty(topicModel.data_id) && topicModel.data_id.equals(model.data_id)) {
                            item.title = topicModel.title;
                            item.images = topicModel.images;
                            break;
                        }
                    }
                }
                item.info_id = model.info_id;
                //遍历reviews，给mypraiseMode相应字段赋值
                if (remixModel.reviews != null) {
                    for (MyPraiseRemixModel.PraiseReviewModel reviewModel : remixModel.reviews) {
                        if (!StringUtils.isEmpty(reviewModel.info_id) && reviewModel.info_id.equals(model.info_id)) {
                            item.content = reviewModel.content;
                            break;
                        }
                    }
                }
                item.user_id = model.user_id;
                item.user_screen_name = model.user_screen_name;
                item.avatar = model.avatar;
                item.created_at = model.created_at;
                item.uri = model.uri;
                tempModels.add(item);
            }
        }

        return tempModels;
    }

    /**
     * 发送帖子跟进统计
     *
     * @param topicId
     */
    public void postBiFollowupStatistic(final String topicId) {
        submitNetworkTask("post-bi-followup-statistic", new HttpRunnable() {
            @Override
            public void run() {
                // Fire-and-forget: the result is ignored and no event is posted. The literal 2 is
                // sent with the topic id as it stands.
                httpManager.postFollowupStatistic(this.getHttpHelper(), topicId, 2);
            }
        });
    }

    public void postFeedBackData(final int topicId, final int feedBackId, final List<NewsCloseFeedBackModel> models) {
        // Uses TaskManager directly rather than the inherited submit helpers. It builds an array
        // such as [{"id":…,"type":…}], one object per model. A JSONException stops the task before
        // anything is sent.
        TaskManager.getInstance().submit("loadPostFeedBackData", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonarray = new JSONArray();
                    for (NewsCloseFeedBackModel model : models) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", model.id);
                        jsonObject.put("type", model.type);
                        jsonarray.put(jsonObject);
                    }
                    httpManager.postFeedBack(this.getHttpHelper(), topicId, feedBackId, jsonarray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



    // ---------------- 登录、昵称与操作前的检查 ----------------

    public boolean isLogin(Context context) {
        // Same result as isUserLogin, with no toast and no navigation.
        return isUserLogin(context);
    }

    /**
     * 加入、退出、置顶圈子前的检查：未登录时提示并打开登录
     */
    public boolean canOperate(Context context) {
        // Delegates to checkLogin, so a false return has already shown the login toast and opened
        // login.
        return checkLogin(context);
    }

    public boolean canJoinCircle(Context context) {
        return checkLogin(context);
    }

    /**
     * 已登录用户点赞、回复前要有圈子昵称
     */
    public boolean isNeedNickname(Context context) {
        // Returns only the login state. A logged-out user needs no nickname check.
        return isUserLogin(context);
    }

    public boolean needCheckNickname(Context context) {
        // True only when logged in and the nickname is missing. In that case checkNickname has
        // already toasted and opened the editor. When logged out, && stops before checkNickname,
        // so no UI is shown.
        return isNeedNickname(context) && !checkNickname(context, context.getString(R.string.you_need_nickname));
    }

    public boolean isLoginAndNicknameSet(Context context, String loginHint, String nicknameHint) {
        return checkLoginWithHints(loginHint, nicknameHint);
    }

    /**
     * 长图：高超过宽的 3 倍
     *
     * @param size {宽, 高}
     */
    public static boolean isLongImage(int[] size) {
        // Requires at least two entries and a positive width. For example, {100, 301} gives true,
        // while {100, 300} and {0, 50} give false.
        return size != null && size.length >= 2 && size[0] > 0 && size[1] > size[0] * 3;
    }

    // ---------------- 发帖频率 ----------------

    /** 两次发帖至少间隔的毫秒数 */
    private static final long PUBLISH_INTERVAL = 30 * 1000L;
    /**
     * The same key is read by checkPublishInterval and written by updatePublishTime.
     */
    private static final String LAST_PUBLISH_TIME_KEY = "community_last_publish_time";

    /**
     * 离上次发帖太近时提示并返回 false
     */
    public boolean checkPublishInterval(Context context, String hint) {
        // Defaults to 0, so the first publish always passes. If the last publish was 10000 ms ago,
        // then 10000 < 30000, so the hint is shown and false returned. A negative gap also counts
        // as too soon.
        long last = SharedPreferencesUtil.getLong(LAST_PUBLISH_TIME_KEY, context, 0L);
        if (System.currentTimeMillis() - last < PUBLISH_INTERVAL) {
            ToastUtils.show(context, hint);
            return false;
        }
        return true;
    }

    public boolean isPublishAllowed(Context context, String hint) {
        return checkPublishInterval(context, hint);
    }

    /** 记下刚发了帖 */
    public void updatePublishTime() {
        // Uses the framework context, so it can be called without an Activity.
        SharedPreferencesUtil.saveLong(LAST_PUBLISH_TIME_KEY, QuavolixFramework.getContext(), System.currentTimeMillis());
    }

    /**
     * Alias of updatePublishTime, as is onTopicPublished below.
     */
    public void markPublished() {
        updatePublishTime();
    }

    public void onTopicPublished() {
        updatePublishTime();
    }

    // ---------------- 与已有请求同义的入口 ----------------

    public void sortBlocks(Activity activity, List<BlockModel> blockModels) {
        // Forwards unchanged to sortCommunityHome.
        sortCommunityHome(activity, blockModels);
    }

    public void loadCommunityHome(Context context, boolean isAll, boolean isLoadmore) {
        // Forwards unchanged to loadCommunityHomeInfo.
        loadCommunityHomeInfo(context, isAll, isLoadmore);
    }

    public void refreshCommunityHome(Context context) {
        // Same as reloadCommunityHome: network only, no cached pre-post.
        reloadCommunityHome(context);
    }

    public void requestBlockDetail(int blockId) {
        loadBlockDetail(blockId);
    }

    /**
     * 删除我的话题，ids 以逗号分隔
     */
    public void deleteTopics(Activity activity, String ids) {
        // The id string is sent as one value; splitting on commas, if any, is left to the request.
        deleteTopic(activity, ids);
    }

    /**
     * 加入圈子（搜索结果里的"加入"）
     */
    public void joinForum(Activity activity, String forumId) {
        // The id string is converted with StringUtils.toInt, and an empty string is passed as the
        // second argument.
        BlockController.getInstance().joinBlock(activity, "", StringUtils.toInt(forumId));
    }

    /**
     * 打开规则页；type 0/1/2 对应达人榜、帮帮团、总规定，加在地址的 type 参数里
     */
    public void openRulePage(Context context, String url, int type) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Adds type as the first or a further query parameter. For example, "r" with type 1
        // becomes "r?type=1", and "r?a=2" becomes "r?a=2&type=1".
        String full = url + (url.contains("?") ? "&" : "?") + "type=" + type;
        CommunityOperateDispatcher.getInstance().openWebView(context, "", full, false, null);
    }

    /**
     * 关注排行里的人
     */
    public void followUser(Activity activity, int fromUserId, int toUserId, int type, RankModel rankModel,
                           TextView textView, ImageView imageView) {
        addFollowFriend(activity, fromUserId, toUserId, type, rankModel, textView, imageView);
    }

    // ---------------- 首页医院卡片、话题页引导 ----------------

    public boolean isHospitalEnabled(Context context) {
        // Defaults to on when the switch has no stored status, as does the guide switch below.
        return DoorHelper.getStatus(context, "community_hospital", true);
    }

    public boolean isHospitalGuideEnabled(Context context) {
        return DoorHelper.getStatus(context, "community_hospital_guide", true);
    }

    /**
     * 这个圈子的帖子页不显示引导
     */
    public boolean isHideGuideBlock(int blockId) {
        // The value is read as a list of ids in text form. For example, "[3, 12]" loses its
        // brackets, is split on commas and trimmed, so blockId 12 matches and returns true. A
        // missing value returns false.
        Object value = DoorHelper.getValue(QuavolixFramework.getContext(), "topic_guide", "hide_forum_ids");
        if (value == null) {
            return false;
        }
        for (String id : String.valueOf(value).replace("[", "").replace("]", "").split(",")) {
            if (id.trim().equals(String.valueOf(blockId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 帖子可分享到"说说"
     */
    public boolean isShareTalkEnabled() {
        // Unlike the hospital switches, this one defaults to off.
        return DoorHelper.getStatus(QuavolixFramework.getContext(), "share_talk", false);
    }

    /**
     * A single key, not suffixed with the user id, unlike the "more circles" tab key, so the guide
     * is shown once per install rather than per account.
     */
    private static final String GUIDE_TAB_SHOWN_KEY = "community_guide_tab_shown";

    /**
     * 第一次切到"更多圈子"页时显示引导
     */
    public boolean needShowGuideTab(Context context) {
        // Defaults to false, so the guide shows until setGuideTabShown stores true.
        return !SharedPreferencesUtil.getBoolean(GUIDE_TAB_SHOWN_KEY, context, false);
    }

    public void setGuideTabShown(Context context) {
        SharedPreferencesUtil.saveBoolean(GUIDE_TAB_SHOWN_KEY, true, context);
    }

    // ---------------- 圈子、发帖页、排行 ----------------

    /**
     * 发帖页取圈子设置（图片数、标签等），结果以 GetBlockFromCacheOrNetworkEvent 发出
     */
    public void requestBlockInfo(Context context, int forumId) {
        // forumId is passed as both arguments to loadBlockFromCacheOrNetwork, which posts the
        // result event.
        TopicDetailController.getInstance().loadBlockFromCacheOrNetwork(forumId, forumId);
    }

    /**
     * 帮帮团排行的一页，结果以 LoadBangbangAllModelEvent 发出
     */
    public void requestBangbangRank(Activity activity, final int forumId, final int last, final int loadType) {
        // As in loadRankModel, being offline shows a toast but the request still goes out. Each
        // call builds a new CommunityManager.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.sync_network_broken));
        }
        submitNetworkTask("getBangbangRank", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<RankAllModel> result = new CommunityManager(QuavolixFramework.getContext())
                        .getBangbang(this.getHttpHelper(), forumId, last);
                // The model is non-null only on success, while the raw result, which may be null,
                // goes into the event either way.
                RankAllModel model = result != null && result.isSuccess() ? result.getResult() : null;
                EventBus.getDefault().post(new LoadBangbangAllModelEvent(result, model, loadType));
            }
        });
    }

    /**
     * 我发布的话题的一页（last 为上一页最后一条的发布时间，第一页为空），结果以 LoadMyPublishTopicListEvent 发出
     */
    public void requestMyTopics(final String last, final int size, final int type, final int requestId) {
        // The event is given an empty userId and requestId in place of the usual getType. lastDate
        // is set afterwards so subscribers can tell which page arrived.
        submitNetworkTask("requestMyTopics", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<MyTopicModel>> result = new CommunityManager(QuavolixFramework.getContext())
                        .getMyPublish(this.getHttpHelper(), size, last, type);
                List<MyTopicModel> topics = result != null && result.isSuccess() ? result.getResult() : null;
                LoadMyPublishTopicListEvent event = new LoadMyPublishTopicListEvent(result, topics, "", requestId);
                event.lastDate = last;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 我的话题删除后，让社区首页的Feed刷新，删掉的话题不再出现
     */
    public void notifyTopicRecordsChanged(Context context) {
        // Posts without any network call. The context argument is not used to build the event.
        EventBus.getDefault().post(new RefreshCommunityFeedEvent());
    }

    // ---------------- 精华审核 ----------------

    private int eliteReviewPage = 0;

    /**
     * 一页待审的精华帖，结果以 EliteReviewTopicsEvent 发出
     */
    public void loadEliteReviewTopics(final String blockId, final boolean isLoadMore) {
        // blockId is the only request parameter, so first loads and load-mores send the same
        // request. isLoadMore is passed through only so subscribers know whether to append.
        submitNetworkTask("loadEliteReviewTopics", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<EliteReviewTopicModel>> result = new CommunityManager(QuavolixFramework.getContext())
                        .getEliteTopics(this.getHttpHelper(), blockId);
                List<EliteReviewTopicModel> topics = result != null && result.isSuccess() ? result.getResult() : null;
                EventBus.getDefault().post(new EliteReviewTopicsEvent(result, topics, isLoadMore));
            }
        });
    }

    /**
     * 精华帖的回复，结果以 EliteReviewTopicsReplyEvent 发出
     */
    public void loadEliteReviewComments(final int topicId, final int blockId, final int size, final int last,
                                        final EliteReviewActivity.OnLoadCommentListener listener) {
        submitNetworkTask("loadEliteReviewComments", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<EliteReviewReplyModel>> result = new CommunityManager(QuavolixFramework.getContext())
                        .getEliteReviews(this.getHttpHelper(), topicId, blockId, size, last);
                List<EliteReviewReplyModel> replies = result != null && result.isSuccess() ? result.getResult() : null;
                // A null result is replaced by an empty HttpResult, so subscribers never get a
                // null result. The listener travels inside the event rather than being called
                // here.
                EventBus.getDefault().post(new EliteReviewTopicsReplyEvent(result == null ? new HttpResult() : result,
                        replies, topicId, listener));
            }
        });
    }

    /**
     * 提交对一个精华帖的审核
     */
    public void submitEliteReview(final int reviewResult, final int forumId, final int topicId, final int tagId) {
        // Sends the review and ignores the result; no event is posted.
        submitNetworkTask("submitEliteReview", new HttpRunnable() {
            @Override
            public void run() {
                new CommunityManager(QuavolixFramework.getContext())
                        .submitEliteReview(this.getHttpHelper(), reviewResult, forumId, topicId, tagId);
            }
        });
    }

    // ---------------- 分享到说说 ----------------

    /**
     * 把帖子分享到说说，结果以 ShareMyTalkTopicEvent 发出
     */
    public void shareTopic(final Activity activity, final String verify, final String topicId, final String title,
                           final String image, final String content, final String words, final String publisher,
                           final String forumId, final int type) {
        // The task id includes topicId. publishRepost takes its arguments in a different order
        // from this method's parameters (content, image, words, title), so that order must be kept
        // when editing the call.
        submitWithProgress(activity, "正在分享", "shareTopic", "shareTopic" + topicId, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = new CommunityManager(activity.getApplicationContext()).publishRepost(
                        this.getHttpHelper(), verify, topicId, content, image, words, title, publisher, forumId, type);
                EventBus.getDefault().post(new ShareMyTalkTopicEvent(result));
            }
        });
    }

    /**
     * 把工具分享到说说，结果以 ShareMyTalkToolEvent 发出
     */
    public void shareTool(final Activity activity, final String verify, final int type, final String title,
                          final String image, final String content, final int toolId, final String toolUrl,
                          final String words) {
        submitWithProgress(activity, "正在分享", "shareTool", "shareTool" + toolId, new HttpRunnable() {
            @Override
            public void run() {
                // toolId is converted to a String for the request. The task id includes the
                // numeric toolId.
                HttpResult result = new CommunityManager(activity.getApplicationContext()).publishTool(
                        this.getHttpHelper(), verify, content, image, words, title, String.valueOf(toolId), toolUrl, type);
                EventBus.getDefault().post(new ShareMyTalkToolEvent(result));
            }
        });
    }

    /**
     * 把一条链接（小知识）分享到说说，结果以 ShareMyTalkTipsEvent 发出
     */
    public void shareLink(final Activity activity, final String verify, final String summary, final String image,
                          final String content, final String words, final String title, final String url,
                          final int type) {
        submitWithProgress(activity, "正在分享", "shareLink", "shareLink" + url, new HttpRunnable() {
            @Override
            public void run() {
                // The literal 0 is passed between words and url. The task id includes the url, so
                // each shared link gets its own id.
                HttpResult result = new CommunityManager(activity.getApplicationContext()).publishPost(
                        this.getHttpHelper(), verify, type, content, image, words, 0, url, title);
                EventBus.getDefault().post(new ShareMyTalkTipsEvent(result));
            }
        });
    }

    // ---------------- 模式社区首页（ModeCommunityFeedsFragment） ----------------

    /**
     * 模式社区首页：time 为空时取第一页，以 GetNewBabyCommunityHomeEvent 发出；否则取 time 之后的一页，以
     * GetMoreBabyCommunityHomeEvent 发出。这一页不存本地，isRefresh 不影响请求
     */
    public void requestFeeds(final Context context, final boolean isRefresh, final String time) {
        submitNetworkTask("requestFeeds", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<ModeCommunityHomeModel> result = new CommunityManager(context.getApplicationContext())
                        .getModeCommunityHome(this.getHttpHelper(), time);
                // home is null unless the request succeeded. The first-page event also carries the
                // raw result, while the follow-up event carries only the model.
                ModeCommunityHomeModel home = result != null && result.isSuccess() ? result.getResult() : null;
                if (StringUtils.isEmpty(time)) {
                    EventBus.getDefault().post(new GetNewBabyCommunityHomeEvent(result, home));
                } else {
                    EventBus.getDefault().post(new GetMoreBabyCommunityHomeEvent(home));
                }
            }
        });
    }

    /**
     * 给每条帖子标上是否已加入它所在的圈子
     */
    public void markJoinedForums(List<ModeCommunityFeedModel> topics, List<ForumSummaryModel> forums) {
        // Each topic's flag is reset before matching, so a flag set earlier never survives. For
        // example, with forums {3, 8}, a topic in forum 8 gets true and one in forum 5 gets false.
        // A null forum list leaves every topic false.
        if (topics == null) {
            return;
        }
        for (ModeCommunityFeedModel topic : topics) {
            topic.hasAddedCircle = false;
            if (forums != null) {
                for (ForumSummaryModel forum : forums) {
                    if (forum.id == topic.forum_id) {
                        topic.hasAddedCircle = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 配置要显示推荐圈子时，在前 rec_forum_position 条帖子之后插入一条推荐圈子
     */
    public void insertRecommendForums(List<ModeCommunityFeedModel> topics, List<ForumSummaryModel> recommendForums,
                                      RecForumConfig config) {
        // Returns without changes unless topics and a non-empty recommendation list are given and
        // the config allows showing them.
        if (topics == null || recommendForums == null || recommendForums.isEmpty() || config == null
                || !config.show_rec_forums) {
            return;
        }
        ModeCommunityFeedModel recommend = new ModeCommunityFeedModel();
        recommend.isRecommendInfo = true;
        // The copy keeps the inserted item independent of later changes to the caller's
        // recommendation list.
        recommend.recommendForums = new ArrayList<ForumSummaryModel>(recommendForums);
        recommend.mRecForumConfig = config;
        // The configured position is clamped to the range 0 to topics.size(). With 3 topics, "5"
        // appends at index 3, "-2" inserts at 0, and "1" inserts after the first topic.
        int position = Math.max(0, Math.min(StringUtils.toInt(config.rec_forum_position), topics.size()));
        topics.add(position, recommend);
    }

    /**
     * 加入圈子，结果以 CircleAddEvent 发出（message 为圈子id）
     */
    public void enterCircle(Activity activity, final ForumSummaryModel forum, final String forumId) {
        submitWithProgress(activity, "正在加入圈子", "enterCircle", "enterCircle" + forumId, new HttpRunnable() {
            @Override
            public void run() {
                // Joins a single forum through the array-based request, passing the id string
                // unchanged.
                HttpResult result = httpManager.joinBlocks(this.getHttpHelper(), new String[]{forumId});
                EventBus.getDefault().post(new CircleAddEvent(result, forum, forumId));
            }
        });
    }

    /**
     * 退出圈子（我的圈子长按菜单），结果以 CircleRemoveEvent 发出
     */
    public void handleForumSwipe(Activity activity, final ForumSummaryModel forum, final int forumId) {
        submitWithProgress(activity, "正在退出圈子", "handleForumSwipe", "handleForumSwipe" + forumId, new HttpRunnable() {
            @Override
            public void run() {
                // The int id is turned into a one-element String array. The event is posted
                // whatever the outcome, with -1 as its third argument.
                HttpResult result = httpManager.quitBlocks(this.getHttpHelper(), new String[]{String.valueOf(forumId)});
                EventBus.getDefault().post(new CircleRemoveEvent(result, forum, -1));
            }
        });
    }

    /**
     * 保存我的圈子的新顺序（同 {@link #sortCommunityHome}）
     */
    public void saveForumOrder(Activity activity, List<ForumSummaryModel> forums) {
        // Each ForumSummaryModel is wrapped in a new BlockModel, and the list then goes through
        // sortCommunityHome, so the server call, the SortCircleEvent and the local save behave
        // exactly as they do there.
        List<BlockModel> blockModels = new ArrayList<BlockModel>();
        for (ForumSummaryModel forum : forums) {
            blockModels.add(new BlockModel(forum));
        }
        sortCommunityHome(activity, blockModels);
    }
}

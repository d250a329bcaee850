/*
 * Provides the news module's shared controller for review actions (post, delete, praise, report),
 * statistics reporting and login and nickname gating, built on the task helpers of
 * NewsBaseController. Each review action wraps a HttpRunnable that calls DynamicHttpService
 * through callRequester and wraps the HttpResult in an event. It then shows a toast, posts the
 * event inside the module and forwards the outcome to NewsOperateDispatcher so the host app hears
 * of it too. showReviewMenu ties these together: its bottom menu leads to reportReview, a
 * clipboard copy or deleteReview. getHttpHelper2 lazily creates one shared instance, whose
 * constructor builds the NewsHttpManager and NewNewsApi it keeps.
 */
package com.quavolix.news.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.api.NewNewsApi;
import com.quavolix.news.base.NewsBaseController;
import com.quavolix.news.event.DeleteNewsReviewEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.http.DynamicHttpService;
import com.quavolix.news.manager.NewsHttpManager;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.util.NewsUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:  所有的网络请求和create操作
 */
public class NewsController extends NewsBaseController {

    /**
     * Module tag given to every submitTaskWithProgress call in this class, and also used by
     * NewsDetailController for its progress-shown collect task.
     */
    public static final String MODULE_NAME = "news";
    /**
     * Only used as the log tag in postStatisticsInfo.
     */
    private static final String TAG = NewsController.class
            .getSimpleName();
    /**
     * The singleton holds a controller built from the application context taken from
     * QuavolixFramework, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile NewsController instance;

    /**
     * Package-visible so NewsDetailController can use it in loadHeadWebview; here it serves
     * reportReview, which goes through it instead of DynamicHttpService.
     */
    NewsHttpManager httpManager;
    /**
     * Created once per controller instance and handed out unchanged by getRequester.
     */
    private NewNewsApi newsApi;

    /**
     * The constructor is public and NewsDetailController calls it through super(), so each such
     * object gets its own NewsHttpManager and NewNewsApi, separate from the getHttpHelper2
     * instance.
     */
    public NewsController() {
        super();
        httpManager = new NewsHttpManager(QuavolixFramework.getContext());
        newsApi = Mountain.forHost("http://feed.periodapp.example").create(NewNewsApi.class);
    }

    public NewNewsApi getRequester() {
        return newsApi;
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, the
     * second test inside the lock stops two threads from both constructing, and the volatile field
     * makes the finished object visible to threads that never take the lock.
     */
    public static NewsController getHttpHelper2() {
        if (instance == null) {
            synchronized (NewsController.class) {
                if (instance == null) {
                    instance = new NewsController();
                }
            }
        }
        return instance;
    }

    /**
     * 检测是否需要绑定手机
     *
     * @param context
     * @return true 需要绑定手机
     */
    public boolean needsBindPhone(Activity context) {
        // The answer comes from the host app through the dispatcher's stub; this class adds no
        // logic of its own.
        return NewsOperateDispatcher.getInstance().isNeedBindPhone(context);
    }

    /**
     * 跳转到昵称界面
     *
     * @param context
     */
    private void jumpToNickName(Context context) {
        NewsOperateDispatcher.getInstance().jumpToNickName(context);
    }

    /**
     * 检测是否登录和有昵称
     *
     * @param context
     * @return true表示通过，false表示不通过！
     */
    public boolean checkLoginAndNickname(Context context) {
        // The && short-circuits, so checkNickname, with its toast and jump to the nickname screen,
        // only runs once the inherited checkLogin has passed.
        return checkLogin(context) && checkNickname(context);
    }


    /**
     * Has side effects as well as a result: a missing nickname both shows a toast and opens the
     * nickname screen before false is returned.
     */
    public boolean checkNickname(Context context) {
        boolean flag = true;
        String nickName = BeanManager.getInstance().getUserCircleNickName(context);
        if (StringUtils.isNull(nickName)) {
            ToastUtils.showRes(context, R.string.should_have_nickname);
            jumpToNickName(context);
            flag = false;
        }
        return flag;
    }

    public void deleteReview(final Activity context, final int news_id, final int review_id,
                             final int at_id, final long oid) {

        // The progress dialog text comes from the passed Activity, so context must be a live
        // Activity when this is called.
        submitTaskWithProgress(context, context.getString(R.string.deleting_review), MODULE_NAME,
                "delete-news-review",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // execute() hands back the HttpResult inside run(), so the steps below all
                        // work on the finished response.
                        HttpResult result = callRequester(DynamicHttpService.class).deleteNewsReview(news_id, review_id, at_id).execute();
                        // Object.class is given as the data type, so no response body model is
                        // needed for a delete; only success and message are read below.
                        DeleteNewsReviewEvent event = new DeleteNewsReviewEvent(result,
                                Object.class,
                                review_id, at_id, news_id, oid);
                        if (event.success) {
                            ToastUtils.showRes(context, R.string.delete_review_success);
                        } else {
                            // The generic failure toast only appears when the event carries no
                            // message, so a non-empty server message is not covered by it here.
                            if (StringUtils.isNull(
                                    event.message)) {
                                ToastUtils.showRes(context, R.string.delete_review_failed);
                            }
                        }
                        // The in-module event is posted before the host is told, and both happen
                        // on success and on failure, with event.success telling them apart.
                        postEvent(
                                event);
                        NewsOperateDispatcher.getInstance()
                                             .sendDeleteNewsReviewEvent(event.success,
                                                     event.getReviewId(),
                                                     event.getSubReviewId(), event.getNewsId(), event.getOid());
                    }
                });

    }


    /**
     * 上报视频统计
     *
     * @param newsId
     * @param videoId
     */
    public void reportVideoStatistics(final int newsId, final int videoId) {
        // Fire-and-forget: the result is ignored and any exception is caught and printed, so a
        // failed report never reaches the caller.
        submitNetworkTask("newsVideoStatics", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    callRequester(DynamicHttpService.class).postVideoStatistics(newsId, videoId).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 赞
     *
     * @param news_id  文章ID
     * @param review
     * @param sub_id
     * @param type
     * @param is_agree
     */
    public void praiseReview(final int news_id, final int review, final int sub_id,
                             final int type,
                             final boolean is_agree) {
        // The flag becomes 1 or 0 before the task is built; for example is_agree true sends agree
        // 1.
        int agree = is_agree ? 1 : 0;
        submitNetworkTask("praise-news-review", new HttpRunnable() {
            @Override
            public void run() {
                // The result is dropped: no toast, event or dispatcher call follows a praise, and
                // unlike reportVideoStatistics nothing here catches an exception.
                callRequester(DynamicHttpService.class)
                        .praiseNewsReview(news_id, review, sub_id, type, agree).execute();
            }
        });
    }


    /**
     * 发表评论
     *
     * @param context
     * @param news_id
     * @param review_id
     * @param at_id
     * @param content
     * @param oid
     * @param callBack
     */
    public void postReview(final Activity context, final int news_id, final int review_id,
                           final int at_id,
                           final String content, final long oid,
                           final OnCallBackListener callBack) {

        submitTaskWithProgress(context, context.getString(R.string.posting_review), MODULE_NAME,
                "post-news-review",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // Same shape as deleteReview, but the response is parsed as NewsReplyModel
                        // when the event is built.
                        HttpResult result = callRequester(DynamicHttpService.class).postNewsReview(news_id, review_id, at_id, content).execute();
                        PostNewsReviewEvent event = new PostNewsReviewEvent(result,
                                NewsReplyModel
                                        .class,
                                news_id, review_id, at_id, oid);
                        if (event.success) {
                            ToastUtils.showRes(context, R.string.post_review_success);
                            // callBack is optional and only called on success, always with null as
                            // its argument.
                            if (null != callBack) {
                                callBack.onCallBack(null);
                            }
                        } else {
                            if (StringUtils.isNull(
                                    event.message)) {
                                ToastUtils.showRes(context, R.string.post_review_failed);
                            }
                        }
                        postEvent(
                                event);

                        // The host receives the ids read back from the event, not the raw
                        // arguments of this method.
                        NewsOperateDispatcher.getInstance()
                                             .sendPostNewsReviewEvent(event.success,
                                                     event.getSubNewsId(),
                                                     event.getReviewId(), event.getNewsId());
                    }
                });

    }

    /**
     * 举报评论
     *
     * @param context
     * @param news_id
     * @param review_id
     * @param at_id
     * @param type      举报理由
     * @param parentType
     */
    public void reportReview(final Activity context, final int news_id, final int review_id,
                             final int at_id, final int type, final int parentType) {
        submitTaskWithProgress(context, context.getString(R.string.reporting_news_review),
                MODULE_NAME, "report-news-review",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // Goes through NewsHttpManager with the inherited getHttpHelper(), and
                        // unlike post and delete it posts no event and does not notify the
                        // dispatcher.
                        HttpResult<LingganDataListWrapper> result = httpManager
                                .reportNewsReview(getHttpHelper(),
                                        news_id, review_id, at_id, type, parentType);

                        // Success needs all three: a non-null result, a non-null inner result and
                        // isSuccess() true.
                        if (result != null && result
                                .getResult() != null && result.getResult()
                                                              .isSuccess()) {
                            ToastUtils.showRes(context, R.string.report_news_review_success);
                        } else {
                            // The failure toast shows when the result or its inner result is
                            // missing, or when the request failed with an empty message; a failure
                            // that carries a server message shows nothing here.
                            if (result == null || result
                                    .getResult() == null || (!result.getResult()
                                                                    .isSuccess()
                                    && StringUtils
                                    .isNull(result.getResult()
                                             .getMessage()))) {
                                ToastUtils.showRes(context, R.string.report_news_review_failed);
                            }
                        }
                    }
                });
    }

    /**
     * 显示评论弹出框
     *
     * @param activity
     * @param news_id
     * @param review_id
     * @param at_id
     * @param pos
     * @param content
     * @param isMySelf
     * @param oid
     */
    public void showReviewMenu(final Activity activity, final int news_id, final int review_id,
                               final int at_id,
                               final int pos, final String content, final boolean isMySelf,
                               final long oid) {
        // Nothing at all is shown to a logged-out user; the check runs on the application context,
        // not on the Activity.
        if (checkLogin(activity.getApplicationContext())) {
            // Menu order sets the indices read in onMenuSelect: 0 is report ("举报"), 1 is copy
            // ("复制"), and 2 is delete reply ("删除回复"), which exists only when isMySelf is true.
            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
            {
                BottomMenuModel dataModel = new BottomMenuModel();
                dataModel.text = "举报";
                list.add(dataModel);
            }
            {
                BottomMenuModel dataModel = new BottomMenuModel();
                dataModel.text = "复制";
                list.add(dataModel);
            }
            if (isMySelf) {
                BottomMenuModel dataModel = new BottomMenuModel();
                dataModel.text = "删除回复";
                list.add(dataModel);
            }
            final BottomMenuDialog dialog = new BottomMenuDialog(activity, list);
            dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

                @Override
                public void onMenuSelect(int index, String text) {
                    // index is the position in the list built above, so reordering the items means
                    // changing these cases too.
                    switch (index) {
                        // 举报
                        case 0:
                            if (isDetailPage(activity)) {
                                AnalysisClickAgent
                                        .onEvent(activity,
                                                "zxxq-jb");//埋点--举报按钮
                            }
                            // Report opens a second menu of four reasons, whose positions 0 to 3
                            // are mapped to report types below.
                            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
                            {
                                BottomMenuModel dataModel = new BottomMenuModel();
                                dataModel.text = "广告信息";
                                list.add(dataModel);
                            }
                            {
                                BottomMenuModel dataModel = new BottomMenuModel();
                                dataModel.text = "色情话题";
                                list.add(dataModel);
                            }
                            {
                                BottomMenuModel dataModel = new BottomMenuModel();
                                dataModel.text = "人身攻击";
                                list.add(dataModel);
                            }
                            {
                                BottomMenuModel dataModel = new BottomMenuModel();
                                dataModel.text = "其他理由";
                                list.add(dataModel);
                            }

                            final BottomMenuDialog dialogReport = new BottomMenuDialog(activity,
                                    list);
                            dialogReport.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

                                @Override
                                public void onMenuSelect(int index, String text) {
                                    // All four reasons fall through to one shared branch; only
                                    // their index differs.
                                    switch (index) {
                                        // 广告信息
                                        case 0:
                                            // 色情话题
                                        case 1:
                                            // 人身攻击
                                        case 2:
                                            // 其他理由
                                        case 3:
                                            // Network is checked before submitting, so an offline
                                            // user gets the network_broken toast and no request.
                                            if (NetWorkStatusUtils
                                                    .isNetworkAvailable(activity)) {
                                                // The report type is index + 1, so "广告信息" at index 0
                                                // sends 1 and "其他理由" at index 3 sends 4; pos is
                                                // passed as parentType.
                                                reportReview(activity,
                                                        news_id,
                                                        review_id, at_id,
                                                        index + 1,
                                                        pos);
                                            } else {
                                                ToastUtils.showRes(
                                                        activity,
                                                        R.string.network_broken);
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                            dialogReport.show();
                            break;
                        case 1:
                            // The toast depends on the boolean returned by copyToClipboard.
                            if (StringUtils.copyToClipboard(
                                    activity, content)) {
                                ToastUtils.show(activity, "复制成功");
                            } else {
                                ToastUtils.show(activity, "复制失败");
                            }
                            break;
                        case 2:
                            // The analytics event is only recorded when the menu was opened from
                            // one of the three detail pages.
                            if (isDetailPage(activity)) {
                                AnalysisClickAgent
                                        .onEvent(activity,
                                                "zxxq-scpl");//埋点--删除评论/回复
                            } else if (activity instanceof NewsReviewDetailActivity) {
                            }
                            // deleteReview shows its own progress dialog and reports the outcome
                            // through its own toasts and events.
                            deleteReview(activity, news_id, review_id, at_id, oid);
                            break;

                        default:
                            break;
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * 判断是不是NewsDetailH5Activity(图文) and NewsDetailVideoActivity(视频) and NewsImageDetailActivity(图集)
     *
     * @param activity
     * @return true：表示是上面这三种情况
     */
    public static boolean isDetailPage(Activity activity) {
        return activity instanceof NewsDetailH5Activity
                || activity instanceof NewsDetailVideoActivity
                || activity instanceof NewsImageDetailActivity;
    }

    /**
     * 跳转到用户的个人中心
     *
     * @param context
     */
    public void openPersonalPage(Context context, int userId) {
        NewsOperateDispatcher.getInstance().jumpToPersonal(context, userId);
    }

    /**
     * 上报信息流统计
     *
     * @param context
     * @param referUrl
     * @param floor
     * @param action
     * @param author
     * @param entrance
     */

    public void postStatisticsInfo(Context context, String referUrl, int floor, int action,
                                   String author, int entrance) {
        // The whole report is wrapped so that any exception from building or sending the event is
        // printed instead of reaching the caller.
        try {
            // A raw HashMap, since it holds both String and int values under fixed keys.
            HashMap params = new HashMap();
            params.put("redirect_url", referUrl);
            params.put("floor", floor);
            params.put("action", action);
            params.put("author", author);
            params.put("entrance", entrance);
            // Reported as an event under the "/bi_information" path of the GaController for this
            // context.
            GaController.getInstance(context)
                        .reportEvent("/bi_information", params);
            LogUtils.d(TAG, "postStatisticsInfo...." + NewsUtils.mapToString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other request methods it submits no task: the call is made by whatever thread
     * calls this, and the HttpResult from execute() is returned as it is.
     */
    public HttpResult requestNews(int type, int page, int num, String platform) {

        return callRequester(DynamicHttpService.class).postNewsReview(type, page, num, platform).execute();
    }
}

/*
 * Adds the article detail page operations to NewsController: collecting (favoriting) articles,
 * building share data and recording shares, opening the report page, and a foreground check, plus
 * read progress and share counts per article. A collect goes through checkLogin, an analytics
 * event, then requestCollect or requestCollectWithToast, which submit a task that calls
 * DynamicHttpService, picks a toast and notifies listeners. Only requestCollect also posts a
 * CollectNewsEvent and tells NewsOperateDispatcher. The static share builders fill a BaseShareInfo
 * from a NewsDetailShareBodyModel and put in defaults for missing fields. Read progress and share
 * counts live only in memory on the getInstance object.
 */
package com.quavolix.news.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.quavolix.news.R;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.http.DynamicHttpService;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.controller.FirstFavoriteController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

/**
 * Description:  资讯详情的网络请求和操作
 */
public class NewsDetailController extends NewsController {


    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;

    /**
     * A field separate from NewsController's instance, so getInstance and getHttpHelper2 hand out
     * two different objects, each with its own request objects.
     */
    private static NewsDetailController instance2;
    /**
     * Maps news id to read progress for this process only; nothing here saves it.
     */
    private SparseIntArray readProgresses= new SparseIntArray();
    private NewsDetailController() {
        super();
    }

    public static NewsDetailController getInstance() {
        if (instance2 == null) {
            synchronized (NewsDetailController.class) {
                if (instance2 == null) {
                    instance2 = new NewsDetailController();
                }
            }
        }
        return instance2;
    }

    /**
     * 获取文章阅读进度
     * @param newsId
     * @return
     */
    public int getReadProgress(int newsId){
        // SparseIntArray.get returns 0 for an id that was never set, so an unread article and
        // progress 0 look the same.
        return readProgresses.get(newsId);
    }

    /**
     * 设置文章阅读进度，负数按0处理
     * @param newsId
     * @param progress
     */
    public void setReadProgress(int newsId, int progress){
        if (progress<0){
            progress=0;
        }
        // SparseIntArray.append falls back to a normal put when the key already exists or is not
        // the largest, so calling it again replaces an article's old progress.
        readProgresses.append(newsId,progress);
    }
    /**
     * 收藏文章，需已登录
     *
     * @param activity
     * @param news_id
     * @param collect
     * @param oid
     * @param eventLabel
     * @return true:已发起收藏,false : 未登录
     */
    public boolean collectNews(Activity activity, int news_id, boolean collect,
                               long oid, String eventLabel) {
        // The returned flag only means the request was started; the collect outcome arrives later
        // through toasts and events.
        boolean isCanShow = false;
        if (checkLogin(activity)) {
            // The analytics event is recorded before the request is submitted, whatever its later
            // result.
            EventsUtils.getInstance().onEvent(activity, "zxxq-sc", -323, eventLabel);
            // No callback is passed, so callers of this method learn the result only from the
            // posted event and the dispatcher.
            getInstance().requestCollect(activity, news_id, collect, oid, null);
            isCanShow = true;
        }
        return isCanShow;
    }

    /**
     * 收藏文章，有回调
     *
     * @param activity
     * @param news_id
     * @param collect
     * @param eventLabel
     * @param callBack
     * @return
     */
    public boolean collectNewsWithCallback(Activity activity, int news_id, boolean collect,
                               String eventLabel, CommomCallBack callBack) {
        boolean isCanShow = false;
        if (checkLogin(activity)) {
            EventsUtils.getInstance().onEvent(activity, "zxxq-sc", -323, eventLabel);
            // This path shows a progress dialog and reports back through the callback rather than
            // through events.
            getInstance().requestCollectWithToast(activity, news_id, collect, callBack);
            isCanShow = true;
        }
        return isCanShow;
    }

    /**
     * 收藏文章
     *
     * @param activity
     * @param news_id
     * @param collect
     * @param oid
     */
    public void requestCollect(final Activity activity, final int news_id, final boolean collect,
                               final long oid, final CommomCallBack callBack) {

        submitNetworkTask("collect-news", new HttpRunnable() {
            @Override
            public void run() {
                // Collecting sends 1 and uncollecting sends 2, not 0.
                HttpResult result = callRequester(DynamicHttpService.class).collectNews(news_id, collect ? 1 : 2).execute();
                CollectNewsEvent event = new CollectNewsEvent(result, Object.class, oid,
                        collect, news_id);
                // A null toast means nothing is shown; it stays null on a failure that has a
                // server message.
                String toast = null;
                if (event.success) {
                    if (collect) {
                        toast = activity.getString(R.string.collect_news_success);
                        // handleFirstFavorite is asked on every successful collect, and when it
                        // returns true the standard success text is dropped.
                        if (FirstFavoriteController.getInstance().handleFirstFavorite(activity)) {
                            toast = "";
                        }
                    } else {
                        toast = activity.getString(R.string.not_collect_news_success);
                    }
                    // Called only on success, with the state that was requested.
                    if (null != callBack) {
                        callBack.onResult(collect);
                    }
                } else {
                    if (StringUtils.isNull(event.message)) {
                        if (collect) {
                            toast = activity.getString(R.string.collect_news_failed);
                        } else {
                            toast = activity.getString(R.string.not_collect_news_failed);
                        }
                    }
                }
                if (!StringUtils.isNull(toast)) {
                    ToastUtils.show(activity, toast);
                }
                // The event and the host notice go out on both success and failure; event.success
                // and event.isCollect() tell them apart.
                postEvent(event);
                NewsOperateDispatcher.getInstance()
                        .sendCollectEvent(event.success, event.isCollect(), event.getNewsId());
            }
        });

    }


    /**
     * 收藏文章
     *
     * @param activity
     * @param news_id
     * @param collect
     */
    private void requestCollectWithToast(final Activity activity, final int news_id, final boolean collect,
                               final CommomCallBack callBack) {

        submitTaskWithProgress(activity, activity.getString(R.string.cube_ptr_refreshing), MODULE_NAME, "collect-news", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = callRequester(DynamicHttpService.class).collectNews(news_id, collect ? 1 : 2).execute();
                String toast;
                // The flag reports whether the article ends up collected: success with collect
                // gives true, success with uncollect gives false, failure with collect gives
                // false, and failure with uncollect leaves it true because the article is still
                // collected.
                boolean callBackChecked = true;
                if (result.isSuccess()) {
                    callBackChecked = collect;
                    if (collect) {
                        toast = activity.getString(R.string.collect_news_success);
                    } else {
                        toast = activity.getString(R.string.not_collect_news_success);
                    }
                } else {
                    if (collect) {
                        callBackChecked = false;
                    }
                    // The server error text wins, and the local failure strings are only used when
                    // it is empty.
                    toast = result.getErrorMessage();
                    if(StringUtils.isEmpty(toast)) {
                        if (collect) {
                            toast = activity.getString(R.string.collect_news_failed);
                        } else {
                            toast = activity.getString(R.string.not_collect_news_failed);
                        }
                    }
                }

                // Unlike requestCollect, a toast is shown on every outcome.
                ToastUtils.show(activity, toast);

                // Copied into a final local so the Runnable below can capture it.
                final boolean resultFlag = callBackChecked;
                // The callback runs on the UI thread through runOnUiThread, and it runs on failure
                // too, with the flag set above.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callBack) {
                            callBack.onResult(resultFlag);
                        }
                    }
                });
            }
        });

    }


    /**
     * 上报分享动作
     * @param news_id
     * @param shareType
     */
    public void reportShareStatistics(final int news_id, final String shareType) {
        // Fire-and-forget: the statistics result is not read.
        submitNetworkTask("postPewsShareStatics", new HttpRunnable() {
            @Override
            public void run() {
                callRequester(DynamicHttpService.class).postNewsShareStatistics(news_id, shareType).execute();
            }
        });

    }

    /**
     * 生成详情页分享信息（位置015）
     *
     * @param newsDetailShareBodyModel
     * @return
     */
    public static BaseShareInfo buildDetailShareInfo(NewsDetailShareBodyModel newsDetailShareBodyModel) {
        BaseShareInfo baseShareInfo = buildNewsShareInfo(newsDetailShareBodyModel);
        // Overwrites the "014" set by buildNewsShareInfo, so the two builders differ only in this
        // location code.
        baseShareInfo.setLocation("015");
        return baseShareInfo;
    }

    /**
     * 根据文章详情数据.生成默认分享数据
     *
     * @param model
     * @return
     */
    public static BaseShareInfo buildNewsShareInfo(NewsDetailShareBodyModel model) {
        // With a null model the result carries only the location "014", with no title, content,
        // url or image.
        BaseShareInfo base = new BaseShareInfo();

        base.setLocation("014");
        if (model != null) {
            base.setTitle(model.title);
            if (TextUtils.isEmpty(model.content)) {
                base.setContent("分享了一个资讯");
            } else {
                base.setContent(model.content);
            }
            // A missing share url is replaced by a fixed default site address.
            String url = model.share_url;
            if (StringUtils.isNull(url)) {
                url = "http://www.sharesite.example/";
            }
            // The source is always the app name from the application context, not from the model.
            base.setFrom(QuavolixFramework.getContext()
                    .getResources()
                    .getString(R.string.app_name));
            base.setUrl(url);
            // 分享图片
            if (StringUtils.isNull(model.src)) {
                // Writes the default image back into the caller's model, so the passed object is
                // changed as well as the result.
                model.src = "http://static.periodapp.example/my.png";
            }
            if (!StringUtils.isNull(model.src)) {
                ShareImage shareImage = new ShareImage();
                shareImage.setImageUrl(model.src);
                base.setShareMediaInfo(shareImage);
            }
        }
        return base;
    }

    /**
     * 打开举报页面
     */
    public void openReportPage(Context context, int newsId) {
        // The base address is looked up in HostConfig.hostMap by a host string, and the news id is
        // added as a query parameter; for example newsId 42 gives the path "/report?news_id=42".
        String domain = HostConfig.hostMap.get("https://news-node.seeyouyima.com");
        String url = domain + "/report?news_id=" + newsId;

        // The report page opens in the framework WebViewActivity with a title bar and with night
        // mode ignored.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withShowTitleBar(true)
                .withShowTitleBar(true)
                .withIgnoreNight(true)
                .build();

        WebViewActivity.enterActivity(context, params);
    }

    public void loadHeadWebview(final String url){
        submitNetworkTask("loadHeadWebview", new HttpRunnable() {
            @Override
            public void run() {
                // A new HttpHelper is made for each call and the loaded result is not used here.
                httpManager.loadUrl(new HttpHelper(), url);
            }
        });
    }


    public void shareMeiAccountNews(final int newsId){
        submitNetworkTask("postMeiAccountNewsShare", new HttpRunnable() {
            @Override
            public void run() {
                // Fire-and-forget: the share result is not read.
                callRequester(DynamicHttpService.class).postMeiAccountNewsShare(newsId).execute();
            }
        });
    }

    public void recordShareEvent(Context context, ShareType type) {
        String name ="其他";
        // Types are compared by their getShareTypeOrigin value, and any type not listed keeps the
        // label "其他" (other).
        if(type.getShareTypeOrigin() == ShareType.WX_CIRCLES.getShareTypeOrigin()){
            name ="微信朋友圈";
        }else if(type.getShareTypeOrigin() == ShareType.QQ_ZONE.getShareTypeOrigin()){
            name ="qq空间";
        }else if(type.getShareTypeOrigin() == ShareType.SINA.getShareTypeOrigin()){
            name ="新浪微博";
        }else if(type.getShareTypeOrigin() == ShareType.WX_FRIENDS.getShareTypeOrigin()){
            name ="微信好友";
        }else if(type.getShareTypeOrigin() == ShareType.QQ_FRIENDS.getShareTypeOrigin()){
            name ="qq好友";
        }
        // The label chosen above is sent as the analytics value for this share event.
        EventsUtils.getInstance().onEvent(context, "myhwzxqy-fx", -323, name);
    }

    /** 各资讯在本次运行中分享成功的次数 */
    private final java.util.Map<Integer, Integer> shareCounts = new java.util.concurrent.ConcurrentHashMap<Integer, Integer>();

    /**
     * 分享成功一次：记下这篇资讯的分享次数
     */
    public void increaseShareCount(int newsId) {
        // Not found means the first share, so the sequence runs 1, 2, 3 for repeated calls on the
        // same id.
        Integer count = shareCounts.get(newsId);
        shareCounts.put(newsId, count == null ? 1 : count + 1);
    }

    public int getShareCount(int newsId) {
        Integer count = shareCounts.get(newsId);
        // An article that was never counted reads as 0.
        return count == null ? 0 : count;
    }

    /**
     * 页面是否是当前在最前面的页面
     */
    public boolean isForeground(android.support.v4.app.FragmentActivity activity) {
        // A null or finishing Activity is never counted as being in front.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        com.oblatia.sdk.common.watcher.ContextWatcher watcher =
                com.oblatia.sdk.common.watcher.WatcherManager.getInstance().getWatcher("activity-stack");
        // If the "activity-stack" watcher is missing or of another type, the answer is false.
        if (watcher instanceof com.oblatia.framework.watcher.ActivityStackWatcher) {
            java.lang.ref.WeakReference<Activity> current =
                    ((com.oblatia.framework.watcher.ActivityStackWatcher) watcher).getmCurrentActivity();
            // The Activity objects are compared by identity, and a cleared weak reference also
            // gives false.
            return current != null && current.get() == activity;
        }
        return false;
    }
}

/*
 * Handles the news subject (topic) screens: loading a subject's detail and collection pages,
 * building share data and checking login. Requests run as network tasks whose results come back as
 * events: detail loads through postEvent as GetNewsSpecialInfoEvent, collection pages directly on
 * the default EventBus as NewsUserCollectEvent. The class overrides checkLogin and isLoggedIn, so
 * a logged-out user gets a toast and the login screen, and login means a user id above 0. One
 * shared instance is created lazily and returned by getRequester.
 */
package com.quavolix.news.controller;

import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseController;
import com.quavolix.news.event.GetNewsSpecialInfoEvent;
import com.quavolix.news.event.NewsUserCollectEvent;
import com.quavolix.news.http.DynamicHttpService;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.model.SubjectHomeModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

/**
 * Description: 资讯专题的网络请求和操作
 */
public class SubjectController extends NewsBaseController {

    private static SubjectController instance;

    /**
     * Returns the lazily created shared SubjectController.
     */
    public static SubjectController getRequester() {
        if (instance == null) {
            synchronized (NewsDetailController.class) {
                if (instance == null) {
                    instance = new SubjectController();
                }
            }
        }
        return instance;
    }

    /**
     * 任务调用前先判断用户登录
     */
    @Override
    public boolean checkLogin(Context context) {
        // Returns false after sending a logged-out user to the login screen, so callers just stop
        // when it fails.
        boolean isLogin = true;
        if (!isLoggedIn(context)) {
            String msg = context.getResources().getString(R.string.login_if_youwant_something);
            ToastUtils.show(context, msg);
            NewsOperateDispatcher.getInstance().jumpToLogin(context, false);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 是否已登录
     *
     * @param context
     * @return true为已登录，false为未登录
     */
    @Override
    public boolean isLoggedIn(Context context) {
        // A user id of 0 or below counts as logged out.
        return BeanManager.getInstance()
                          .getUserId(context) > 0;
    }

    /**
     * 根据专题分享数据，生成默认分享数据
     *
     * @param newsDetailShareBodyModel
     * @return
     */
    public BaseShareInfo buildShareInfo(NewsDetailShareBodyModel newsDetailShareBodyModel) {
        // Builds share data the same way as NewsDetailController.buildNewsShareInfo, except that
        // it sets no location and uses its own default content; a null model gives an empty
        // BaseShareInfo.
        BaseShareInfo base = new BaseShareInfo();
        if (newsDetailShareBodyModel != null) {
            base.setTitle(newsDetailShareBodyModel.title);
            if (StringUtils.isNull(newsDetailShareBodyModel.content)) {
                base.setContent("分享了一个资讯专题");
            } else {
                base.setContent(newsDetailShareBodyModel.content);
            }

            String url = newsDetailShareBodyModel.share_url;
            if (StringUtils.isNull(url)) {
                url = "http://www.sharesite.example/";
            }
            base.setFrom(QuavolixFramework.getContext()
                    .getResources()
                    .getString(R.string.app_name));
            base.setUrl(url);
            // 分享图片
            if (StringUtils.isNull(newsDetailShareBodyModel.src)) {
                // Writes the default image back into the caller's model, so that object is changed
                // too.
                newsDetailShareBodyModel.src = "http://static.periodapp.example/my.png";
            }
            if (!StringUtils.isNull(newsDetailShareBodyModel.src)) {
                ShareImage shareImage = new ShareImage();
                shareImage.setImageUrl(newsDetailShareBodyModel.src);
                base.setShareMediaInfo(shareImage);
            }
        }
        return base;
    }

    /**
     * 请求专题详情
     *
     * @param topic			话题ID，为0时传空字符串
     * @param button_url
     * @param url
     * @param is_collection	为"next"时表示加载下一页
     * @param currentPage
     */
    public void requestSubjectDetail(final int topic, final String button_url, final String url,
                                     final String is_collection,
                                     final int currentPage) {
        submitNetworkTask("requestSubjectDetailInfo", new HttpRunnable() {

            @Override
            public void run() {
                // A topic of 0 is sent as an empty string, and any other value as its decimal
                // text, for example 15 becomes "15".
                String topicStr = "";
                if(topic != 0){
                    topicStr = String.valueOf(topic);
                }
                HttpResult result = callRequester(DynamicHttpService.class)
                        .getSubjectDetail(topicStr,
                                button_url,
                                url,
                                is_collection,
                                currentPage).execute();
                // Only is_collection equal to "next" marks the event as a next-page load; any
                // other value marks a first load.
                GetNewsSpecialInfoEvent event = new GetNewsSpecialInfoEvent(result,
                        SubjectHomeModel.class,
                        button_url,
                        is_collection
                                .equals("next"));

                postEvent(event);
            }
        });
    }

    public void requestSubjectDetailDefault(int topic, String button_url, String url,
                                            String is_collection) {
        // Passes 20 as currentPage.
        requestSubjectDetail(topic, button_url, url, is_collection, 20);
    }

    public void collectSubjectFirstPage(int news_id, int typed) {
        // Loads the collection starting at page 1.
        collectSubject(news_id, typed, 1);
    }

    public void collectSubject(final int news_id, final int typed, final int currentPage) {
        submitNetworkTask("requestCollectNewsSubject", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = callRequester(DynamicHttpService.class)
                        .collectNewsSubject(news_id,
                                typed,
                                currentPage).execute();
                NewsUserCollectEvent event = new NewsUserCollectEvent(result,
                        typed);
                // Posted straight to the default EventBus rather than through postEvent as
                // requestSubjectDetail does.
                EventBus.getDefault()
                               .post(event);
            }
        });
    }

    /**
     * 分享弹窗是否给出“我的动态”：只在主平台（有动态的版本）
     */
    public boolean isShareTalkEnabled() {
        // Delegates to the isMainPlatform check of the base class.
        return isMainPlatform();
    }
}

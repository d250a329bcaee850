/*
 * Builds the share menu actions and the share payload for a TalkModel, through a singleton created
 * lazily with double-checked locking.
 */
package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeShareController {
    private static NewsHomeShareController instance;

    private NewsHomeShareController() {
    }

    public static NewsHomeShareController getInstance() {
        if (instance == null) {
            synchronized (NewsHomeShareController.class) {
                if (instance == null) {
                    instance = new NewsHomeShareController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分享菜单
     *
     * @param isCollected 是否收藏
     * @return action集合
     */
    public List<NewsHomeAction> getShareActions(int isCollected) {
        List<NewsHomeAction> actions = new ArrayList<>();
        // isCollected 0 gives COLLECT and any other value gives NOT_COLLECT; the remaining three
        // actions always follow in this order.
        actions.add(isCollected==0? NewsHomeAction.COLLECT : NewsHomeAction.NOT_COLLECT);
        actions.add(NewsHomeAction.COPY_URL);
        actions.add(NewsHomeAction.NO_LIKE);
        actions.add(NewsHomeAction.REPORT);
        return actions;
    }

    /**
     * 创建分享内容
     *
     * @param shareModel model
     * @return BaseShareInfo
     */
    public BaseShareInfo buildShareInfo(TalkModel shareModel) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setPatchTextFrom(false); // 禁止补拼fromForm
        shareInfo.setTitle(shareModel.title);
        // The title is used for both title and content, and an empty url falls back to a fixed
        // default address.
        shareInfo.setUrl(!StringUtils.isEmpty(shareModel.url) ? shareModel.url : "http://share.example/");  // 如果详情页没有URL, 则分享默认网址
        shareInfo.setContent(shareModel.title);
        // Only the first image is shared; an empty list yields "", so no media is attached.
        String visibleImgUrl = shareModel.images.size() > 0 ? shareModel.images.get(0) : "";
        if (!StringUtils.isEmpty(visibleImgUrl)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(visibleImgUrl);
            shareInfo.setShareMediaInfo(shareImage);
        }
        return shareInfo;
    }
}

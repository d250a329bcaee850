/*
 * Builds the data behind a community topic's action menu and its share sheet.
 * buildTopicDetailActions turns a TopicDetailActionParams into an ordered list of menu actions,
 * and buildShareInfo fills a BaseShareInfo for one share channel. The three static lookups read
 * the platform app id from BeanManager on every call and map it to a share title, a default image
 * URL or a Weibo image URL. buildShareInfo calls these lookups to fill in what the topic itself
 * does not supply. Apart from the lazily created singleton, no state is kept between calls.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailAction;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActionParams;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分享功能的controller
 */

public class CommunityShareController {

	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly constructed instance.
	 */
	private volatile static CommunityShareController instance;

	private CommunityShareController() {
	}

	public static CommunityShareController getInstance() {
		if (instance == null) {
			synchronized (CommunityShareController.class) {
				if (instance == null) {
					instance = new CommunityShareController();
				}
			}
		}
		return instance;
	}

    /**
     * 获取帖子详情的操作菜单项
     *
     * @param params 配置参数
     */
    public List<TopicDetailAction> buildTopicDetailActions(TopicDetailActionParams params) {
        // Null params give an empty list. Otherwise the order is fixed: follow toggle, collect
        // toggle, jump, report, delete state, copy URL. For example, showFollow=true,
        // followed=false, collected=true, showJump=false, showDelete=true, deletable=false yields
        // FOLLOW, NOT_COLLECT, REPORT, ALREADY_DELETE_TOPIC, COPY_TOPIC_URL.
        List<TopicDetailAction> list = new ArrayList<>();
        if (params != null) {
            if (params.showFollow) {
                // The action offered is the opposite of the current state, so an already followed
                // topic shows NOT_FOLLOW.
                list.add(params.followed ? TopicDetailAction.NOT_FOLLOW : TopicDetailAction.FOLLOW);
            }
            list.add(params.collected ? TopicDetailAction.NOT_COLLECT : TopicDetailAction.COLLECT);
            if (params.showJump) {
                list.add(TopicDetailAction.JUMP);
            }
            list.add(TopicDetailAction.REPORT);
            if (params.showDelete) {
                list.add(params.deletable ? TopicDetailAction.DELETE_TOPIC : TopicDetailAction.ALREADY_DELETE_TOPIC);
            }
            list.add(TopicDetailAction.COPY_TOPIC_URL);
        }
        return list;
    }

	/**
	 * 根据不同app客户端，获取不同的分享标题
	 */
	public static String getShareTitle() {
		// Ids "0" and "1" and any id not listed here share one default title; each other listed id
		// has its own title.
		if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1"))
			return "花信女生助手";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("8"))
			return "花信孕期";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("4"))
			return "花信瘦身";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("5"))
			return "小芽时光";
        else if (BeanManager.getInstance().getPlatFormAppId().equals("7"))
            return "花信好物街";
        else if (BeanManager.getInstance().getPlatFormAppId().equals("2"))
            return "小芽";
        else
			return "花信女生助手";
	}

	/**
	 * 根据不同app客户端，获取不同的分享图片
	 */
	public static String getDefaultImageUrl() {
		// Ids "0" and "1" and unlisted ids share one image, and ids "2" and "8" share another.
		if (BeanManager.getInstance().getPlatFormAppId().equals("0"))
			return "http://sc.share-cdn.example/my.png";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("1"))
			return "http://sc.share-cdn.example/my.png";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8"))
			return "http://sc.share-cdn.example/share/yunqi_icon.png";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("4"))
			return "http://sc.share-cdn.example/slim.png";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("5"))
			return "http://sc.share-cdn.example/forum/data/56dd367993eff_96_96.png";
        else if (BeanManager.getInstance().getPlatFormAppId().equals("7"))
            return "http://www.shop-app.example/img/shop-logo.png";
        else
			return "http://sc.share-cdn.example/my.png";
	}

	/**
	 * 根据不同app客户端，获取不同的分享微博图片
	 */
	public static String getWeiboImageUrl() {
		// Ids "0", "1", "4" and unlisted ids all resolve to the same image, while "2" and "8"
		// share a different one.
		if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1"))
			return "http://static.share-cdn.example/img/weibo_5.0_b.jpg";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8"))
			return "http://static.share-cdn.example/weibo_yunqi_2.0.png";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("4"))
			return "http://static.share-cdn.example/img/weibo_5.0_b.jpg";
		else if (BeanManager.getInstance().getPlatFormAppId().equals("5"))
			return "http://view.share-cdn.example/h5/img/baby_share.jpg";
        else if (BeanManager.getInstance().getPlatFormAppId().equals("7"))
            return "http://www.shop-app.example/img/shop-logo.png";
		else
			return "http://static.share-cdn.example/img/weibo_5.0_b.jpg";
	}

    /**
     * 创建分享内容信息实体类
     *
     * @param topicModel 分享的帖子信息
     * @param type       分享类型
     */
    public BaseShareInfo buildShareInfo(TopicModel topicModel, ShareType type) {
        BaseShareInfo params = new BaseShareInfo();

        // shareTitle ends up as the content text; it stays the raw topic title except for SINA,
        // which rewrites it.
        String shareTitle = topicModel.title;
        params.setPatchTextFrom(false);
        // Every channel except WX_CIRCLES keeps this app-level title, and WX_CIRCLES replaces it
        // with the topic title below.
        params.setTitle(getShareTitle());
        String shareUrl;
        if (!StringUtils.isEmpty(topicModel.share_url)) {
            shareUrl = topicModel.share_url;
        } else {
            // Fallback link used when the topic has no share_url of its own.
            shareUrl = "http://shop-app.example/";
        }
        params.setUrl(shareUrl);
        // Overwritten at the end by shareTitle. For types other than SINA both hold the topic
        // title, so the final content is the same.
        params.setContent(topicModel.title);

        String image = "";
        if (topicModel.images != null && topicModel.images.size() > 0) {
            // Only the first topic image is shared.
            image = topicModel.images.get(0);
        }

        // Each listed channel fills a missing image from a per-app default. Any other ShareType
        // leaves image as it is, so a topic without images gets no ShareImage attached.
        switch (type) {
            case WX_FRIENDS:
            case QQ_FRIENDS:
            case QQ_ZONE:
                if (StringUtils.isEmpty(image)) {
                    image = getDefaultImageUrl();
                }
                break;
            case SINA:
                // The Weibo text puts the topic title in quotes after a fixed prefix and adds an
                // app-specific @mention. The fallback branch differs only by a space before the @.
                if (BeanManager.getInstance().getPlatFormAppId().equals("1")) {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "”@花信";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "”@花信瘦身";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "”@小芽时光";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "”@好物街App";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "”@小芽";
                } else {
                    shareTitle = "发现一个非常有意思的话题“" + topicModel.title + "” @花信";
                }
                if (StringUtils.isEmpty(image)) {
                    // Weibo uses its own per-app image set rather than getDefaultImageUrl.
                    image = getWeiboImageUrl();
                }
                break;
            case WX_CIRCLES:
                params.setTitle(topicModel.title);
                if (StringUtils.isEmpty(image)) {
                    image = getDefaultImageUrl();
                }
                break;
        }
        params.setContent(shareTitle);
        // With an empty image no media is attached, and the share carries only title, content and
        // link.
        if (!StringUtils.isEmpty(image)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(image);
            params.setShareMediaInfo(shareImage);
        }

        return params;
    }
}

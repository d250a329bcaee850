package com.oblatia.pregnancy.tools.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareMediaInfo;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.AppSwitcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 工具的分享内容：工具分类与推荐工具（按分享通道的分享信息表）、贴士、能不能吃，以及分享结果的统计
 */
public class ToolsShareManager extends BaseShareManager {

    /**
     * 新浪分享时是否替换为统一的分享图片（或视频）
     */
    public boolean shareMediaEnabled = false;

    @Inject
    public ToolsShareManager() {
    }

    /**
     * 推荐工具的分享：新浪一份，微信朋友圈、微信好友与QQ空间共用一份
     */
    public SerializableMap buildRecommendShare(Context context, ToolForRecommendDO data) {
        Map<String, BaseShareInfo> map = new HashMap<String, BaseShareInfo>();
        BaseShareInfo sina = new BaseShareInfo();
        sina.setContent(data.getShare_sina_desc());
        if (!TextUtils.isEmpty(data.getShare_sina_img())) {
            sina.setShareMediaInfo(new ShareImage(data.getShare_sina_img()));
        }
        map.put(ShareType.SINA.name(), sina);
        BaseShareInfo wx = buildWxShare(data.getShare_wx_desc(), data.getShare_wx_img(), data.getShare_wx_title(), data.getShare_wx_url());
        putWx(map, wx);
        return new SerializableMap<String, BaseShareInfo>(map);
    }

    /**
     * 工具分类的分享：服务端没有给出的内容按工具补全（轻宫表与普通网页工具）
     */
    public SerializableMap buildCategoryShare(Context context, ToolCategoryDO data) {
        Map<String, BaseShareInfo> map = new HashMap<String, BaseShareInfo>();
        BaseShareInfo sina = new BaseShareInfo();
        sina.setContent(data.getShare_sina_desc());
        if (!TextUtils.isEmpty(data.getShare_sina_img())) {
            sina.setShareMediaInfo(new ShareImage(data.getShare_sina_img()));
        }
        map.put(ShareType.SINA.name(), sina);
        BaseShareInfo wx = buildWxShare(data.getShare_wx_desc(), data.getShare_wx_img(), data.getShare_wx_title(), data.getShare_wx_url());
        putWx(map, wx);

        String url = data.getUrl();
        String qinggongUrl = getQinggongUrl();
        if (url != null && url.contains(qinggongUrl)) {
            String title = context.getString(R.string.qinggong_share_title);
            String content = context.getString(R.string.qinggong_share_content);
            fillEmpty(wx, title, content, qinggongUrl, AppSwitcher.getInstance().getShareIconUrl());
            fillEmpty(sina, title, content, qinggongUrl, AppSwitcher.getInstance().getShareIconUrl());
        } else if (url != null && !url.contains("xiyou://")) {
            String toolTitle = context.getString(R.string.tool_share_title, AppSwitcher.getInstance().getAppName(), data.getTitle());
            String desc = data.getDescription();
            fillEmpty(sina, toolTitle, TextUtils.isEmpty(desc) ? context.getString(R.string.tool_share_content_for_weibo) : desc,
                    url, AppSwitcher.getInstance().getShareIconUrl());
            fillEmpty(wx, toolTitle, TextUtils.isEmpty(desc) ? context.getString(R.string.tool_share_content_for_weixin) : desc,
                    url, AppSwitcher.getInstance().getShareIconUrl());
        }
        return new SerializableMap<String, BaseShareInfo>(map);
    }

    /**
     * 注册后分享到新浪
     */
    public BaseShareInfo buildRegisterSinaShare() {
        BaseShareInfo shareInfo = buildSinaShareInfo();
        shareInfo.setFrom(AppSwitcher.getInstance().getAppName());
        return shareInfo;
    }

    /**
     * 贴士详情的分享
     */
    public BaseShareInfo buildTipsShare(TipsDetailDO data) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setFrom(AppSwitcher.getInstance().getAppName());
        shareInfo.setTitle(data.getTitle());
        String content = data.getSummary();
        if (TextUtils.isEmpty(content)) {
            content = data.getIntroduction();
        }
        shareInfo.setContent(content);
        String imageUrl = data.getImage();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = data.getThumbnails();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareInfo.setShareMediaInfo(new ShareImage(imageUrl));
        }
        String url = data.getUrl();
        if (url != null) {
            url = url + (url.contains("?") ? "&" : "?") + "client=1";
        }
        shareInfo.setUrl(url);
        return shareInfo;
    }

    /**
     * 能不能吃的分享：只补全分享信息里空着的内容
     *
     * @param food 分享的食物名
     */
    public BaseShareInfo buildCanEatShare(Context context, ShareType type, BaseShareInfo shareInfo, CanEatDetailDO detail, String food) {
        if (shareInfo == null) {
            shareInfo = new BaseShareInfo();
        }
        if (shareInfo.getShareMediaInfo() == null) {
            String image = ShareType.SINA == type ? detail.getImg() : AppSwitcher.getInstance().getShareIconUrl();
            shareInfo.setShareMediaInfo(new ShareImage(image));
        }
        if (TextUtils.isEmpty(shareInfo.getUrl())) {
            shareInfo.setUrl(PregnancyHostMap.getHost(PregnancyHostMap.SERVER_TOOL) + "/front/food/detail.php?id=" + detail.getId());
        }
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            shareInfo.setTitle(buildShareText(food));
        }
        if (TextUtils.isEmpty(shareInfo.getContent())) {
            shareInfo.setContent(ShareType.SINA == type ? context.getString(R.string.can_eat_share_sina_content) : detail.getNutrition());
        }
        return shareInfo;
    }

    /**
     * 分享成功时按统计项记录
     */
    public ShareResultCallback buildShareResultListener(List<String> events, String source) {
        return createCallbackForUrls(events, source);
    }

    public ShareResultCallback createShareConfig(List<String> events, String source) {
        return createCallbackForUrls(events, source);
    }

    /**
     * 新浪分享替换用的图片或视频
     */
    public ShareMediaInfo getShareMediaInfo() {
        if (useVideoShare) {
            return getShareVideo();
        }
        return getShareImage(AppSwitcher.getInstance().getShareIconUrl());
    }

    private String getQinggongUrl() {
        return PregnancyHostMap.getHost(PregnancyHostMap.SERVER_TOOL) + "/front/baby_movement/movement.php";
    }

    private BaseShareInfo buildWxShare(String content, String image, String title, String url) {
        BaseShareInfo wx = new BaseShareInfo();
        wx.setContent(content);
        if (!TextUtils.isEmpty(image)) {
            wx.setShareMediaInfo(new ShareImage(image));
        }
        wx.setTitle(title);
        wx.setUrl(url);
        return wx;
    }

    private void putWx(Map<String, BaseShareInfo> map, BaseShareInfo wx) {
        map.put(ShareType.WX_CIRCLES.name(), wx);
        map.put(ShareType.WX_FRIENDS.name(), wx);
        map.put(ShareType.QQ_ZONE.name(), wx);
    }

    private void fillEmpty(BaseShareInfo info, String title, String content, String url, String imageUrl) {
        if (TextUtils.isEmpty(info.getTitle())) {
            info.setTitle(title);
        }
        if (TextUtils.isEmpty(info.getContent())) {
            info.setContent(content);
        }
        if (TextUtils.isEmpty(info.getUrl())) {
            info.setUrl(url);
        }
        if (info.getShareMediaInfo() == null) {
            info.setShareMediaInfo(new ShareImage(imageUrl));
        }
    }
}

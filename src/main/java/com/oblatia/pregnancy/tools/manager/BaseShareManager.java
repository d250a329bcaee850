/*
 * Builds the share payloads and result callbacks used when the user shares something.
 * buildSinaShareInfo and buildAppShareInfo fill a BaseShareInfo with text, a link and one media
 * item, while createCallback and createCallbackForUrls return a listener that turns each
 * successful share into analytics events labelled by buildPlatformMap. The media item comes from
 * getShareVideo or getShareImage, which keep one ShareVideo and one ShareImage per manager and
 * reuse them across calls, so share infos built by the same manager hold the same media object.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareActionConf;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseShareManager extends PregnancyToolBaseManager{
	
    /**
     * Public and mutable; it only takes effect if set before buildSinaShareInfo, because the
     * video-or-image choice is made while the share info is built.
     */
    public boolean useVideoShare = false;// 是否使用视频创建分享
	/**
	 * Created on the first getShareVideo call and kept afterwards; its video URL is read from
	 * AppSwitcher only once, at creation.
	 */
	private  ShareVideo shareVideo;
	/**
	 * Created on the first getShareImage call and then changed in place by later calls, so the
	 * most recently requested URL applies to every share info that still holds this object.
	 */
	private  ShareImage shareImage;
	
	/**
	 * 构建新浪分享信息
	 */
	public BaseShareInfo buildSinaShareInfo() {
		BaseShareInfo META = new BaseShareInfo();
		// The content is the localized share sentence with the share tag from AppSwitcher appended
		// through StringUtils.concat.
		META.setContent(StringUtils.concat(PregnancyToolApp.getContext().getString(R.string.register_to_share_sina), AppSwitcher.getInstance().getShareTag()));
        if(useVideoShare){
            META.setShareMediaInfo(getShareVideo());
        }else{
            META.setShareMediaInfo(getShareImage("http://img.share.example/share/app_weibo_2.2.jpg"));
        }
        // The action config belongs to META, so the settings below change this share info
        // directly: no edit screen and no result toast.
        final ShareActionConf actionConf = META.getActionConf();
		actionConf.setEditViewMode(ShareActionConf.EDIT_VIEW_MODE.NO);
		actionConf.setIsShowResultToast(false);
		// Links to the fixed channelUrl, not the download URL that buildAppShareInfo uses.
		META.setUrl(this.channelUrl);
		META.setLocation("107");
		return META;
    }

	/**
	 * 根据类型构建分享内容
	 */
	public String buildShareText(String type) {
	    // The role mode picks the prefix: modes 1, 2 and 3 each add their own phrase, and any
	    // other value adds nothing, so the text starts directly with the question.
	    int lastModeInt = getRoleMode5();
		StringBuilder sb = new StringBuilder();
		switch (lastModeInt) {
		case 1://怀孕
			sb.append("\u6000\u5b55");
			break;
		case 2://准备怀孕
			sb.append("\u51c6\u5907\u6000\u5b55");
			break;
		case 3://宝宝
			sb.append("\u5b9d\u5b9d");
			break;
            
		}
		// A null type is treated as empty; for example, mode 0 with type 苹果 gives 能不能吃苹果?, and
		// mode 0 with type null gives 能不能吃?.
		sb.append("能不能吃" + (type == null ? "" : type) + "?");
		return sb.toString();
	}
	
	/**
     * 分享APP信息,默认分享图片一张
     */
    public BaseShareInfo buildAppShareInfo(Context context){
        // All text comes from the string resources of the given context, and the link and icon URL
        // come from AppSwitcher; the image is the manager's shared ShareImage, pointed at the icon
        // URL.
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTopTitle(context.getString(R.string.app_share_top_title));
        shareInfo.setTitle(context.getString(R.string.app_share_title));
        shareInfo.setContent(context.getString(R.string.app_share_content));
        shareInfo.setFrom(context.getString(R.string.app_name));
        shareInfo.setUrl(AppSwitcher.getInstance().getDownloadUrl());
        shareInfo.setShareMediaInfo(getShareImage(AppSwitcher.getInstance().getShareIconUrl()));
        return shareInfo;
    }
	
	public final String channelUrl = "http://www.share.example/app/channel01?num=999";
	
	/**
	 * Holds the callback most recently made by createCallbackForUrls; each call replaces it.
	 */
	ShareResultCallback resultCallback;
	/**
	 * Wraps the single URL in a list and delegates, so both entry points produce the same callback
	 * behavior.
	 */
	public ShareResultCallback createCallback(final String url, final String source) {
	    List<String> urls = new ArrayList<String>();
	    urls.add(url);
	    return createCallbackForUrls(urls, source);
	}
	
	public ShareResultCallback createCallbackForUrls(final List<String> urls,final String source) {
	    resultCallback = new ShareResultCallback() {
	        // Start, failure and edit-view events are ignored; only onSuccess reports anything.
	        @Override
	        public void onStart(ShareType shareType) {
	        }
	        @Override
	        public void onSuccess(ShareType shareType) {
	            // Each success builds the event attributes: the platform label under 类型, which is
	            // absent for platforms buildPlatformMap does not know, plus the caller's source
	            // under 来源. One analytics event is then sent per URL, with the URL as the event
	            // id. A null or empty list sends nothing.
	            HashMap<String, String> maps = buildPlatformMap("类型", shareType);
	            maps.put("来源", source);
	            if(urls != null && urls.size() > 0){
	                for(String url : urls){
	                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), url, (Map) maps);
	                }
	            }
	        }
	        
	        @Override
	        public void onFailed(ShareType shareType, int errorCode, String errorInfo) {
	        }
	        @Override
	        public void onEditViewDisappear(ShareType shareType) {
	        	
	        }
	    };
	    return resultCallback;
	}
	/**
	 * 分享平台区分
	 */
	public HashMap<String, String> buildPlatformMap(String key,
			ShareType shareType) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Compares enum names. Only SINA, WX_CIRCLES, WX_FRIENDS and QQ_ZONE get a label; any
		// other type returns an empty map.
		if (shareType.name().equals(ShareType.SINA.name())) {
			map.put(key, "新浪微博");
		} else if (shareType.name().equals(ShareType.WX_CIRCLES.name())) {
			map.put(key, "微信朋友圈");
		} else if (shareType.name().equals(ShareType.WX_FRIENDS.name())) {
			map.put(key, "微信好友");
		} else if (shareType.name().equals(ShareType.QQ_ZONE.name())) {
			map.put(key, "QQ空间");
		}
		return map;
	}
	
    public ShareVideo getShareVideo(){
        if(shareVideo == null){
            shareVideo = new ShareVideo();
            shareVideo.setVideoUrl(AppSwitcher.getInstance().getShareLink());
        }
        return shareVideo;
    }
    
    public ShareImage getShareImage(String imageUrl){
        if(shareImage == null){
            shareImage = new ShareImage();
            shareImage.setImageUrl(imageUrl);
        }
        // Reuses the one cached instance. For example, calling with A and then with B leaves a
        // single ShareImage whose URL is B, so a share info built earlier with A now points at B
        // as well.
        if(!shareImage.getImageUrl().equals(imageUrl)){
            shareImage.setImageUrl(imageUrl);
        }
        return shareImage;
    }
	
}

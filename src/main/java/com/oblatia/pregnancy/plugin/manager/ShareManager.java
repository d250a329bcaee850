/*
 * Builds ShareInfoDO payloads for the share screens. Two builders return a SerializableMap keyed
 * by ShareType name, holding one object for SINA and a second object shared by WX_CIRCLES,
 * WX_FRIENDS and QQ_ZONE; the rest return a single ShareInfoDO. Most filling follows one rule: a
 * field is set only when TextUtils reports it empty, so values already in the data win over
 * defaults from string resources and AppSwitcher.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.AppSwitcher;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShareManager extends BaseManager {

	@Inject
	public ShareManager(){

	}

	/**
	 * 推荐界面的分享
	 */
	public SerializableMap buildRecommendShareMap(Context context, ToolForRecommendDO data){
    	Map<String, ShareInfoDO> map = new HashMap<String, ShareInfoDO>();
		//分享到新浪
		ShareInfoDO sinaShareInfoDO = new ShareInfoDO();
		sinaShareInfoDO.setContent(data.getShare_sina_desc());
		sinaShareInfoDO.setImage(data.getShare_sina_img());
		map.put(ShareType.SINA.name(), sinaShareInfoDO);
		//微信分享信息
		ShareInfoDO wxShareInfo = new ShareInfoDO();
		wxShareInfo.setContent(data.getShare_wx_desc());
		// The image URL is copied only when it is non-empty; otherwise the field stays unset. The
		// SINA entry takes its image through setImage instead.
		if (!TextUtils.isEmpty(data.getShare_wx_img())) {
			wxShareInfo.setImageUrl(data.getShare_wx_img());
		}
		wxShareInfo.setTitle(data.getShare_wx_title());
		wxShareInfo.setUrl(data.getShare_wx_url());
		// These three keys all reference the one wxShareInfo object, so those targets always carry
		// identical content.
		map.put(ShareType.WX_CIRCLES.name(), wxShareInfo);
		map.put(ShareType.WX_FRIENDS.name(), wxShareInfo);
		map.put(ShareType.QQ_ZONE.name(), wxShareInfo);
		return new SerializableMap<String,ShareInfoDO>(map);
	}

	/**
	 * Builds the same two entries as buildRecommendShareMap, then chooses defaults by the tool
	 * URL: the movement-page URL gets the texts from fillQinggongShareInfo, URLs with the custom
	 * scheme tested below keep only what the data supplied, and every other URL gets generic tool
	 * defaults.
	 */
	public SerializableMap buildCategoryShareMap(Context context, ToolCategoryDO data){
    	Map<String, ShareInfoDO> map = new HashMap<String, ShareInfoDO>();
		//分享到新浪
    	ShareInfoDO sinaShareInfoDO = new ShareInfoDO();
    	sinaShareInfoDO.setContent(data.getShare_sina_desc());
    	sinaShareInfoDO.setImage(data.getShare_sina_img());
    	map.put(ShareType.SINA.name(), sinaShareInfoDO);
		//微信分享信息
		ShareInfoDO wxShareInfo = new ShareInfoDO();
		wxShareInfo.setContent(data.getShare_wx_desc());
		if (!TextUtils.isEmpty(data.getShare_wx_img())) {
			wxShareInfo.setImageUrl(data.getShare_wx_img());
		}
		wxShareInfo.setTitle(data.getShare_wx_title());
		wxShareInfo.setUrl(data.getShare_wx_url());
		// The map holds references, so defaults filled in further down still appear under all
		// three keys even though the entries are added first.
		map.put(ShareType.WX_CIRCLES.name(), wxShareInfo);
		map.put(ShareType.WX_FRIENDS.name(), wxShareInfo);
		map.put(ShareType.QQ_ZONE.name(), wxShareInfo);
		//根据url不同来判断是哪种类型的分享
		if (data.getUrl().contains("http://tools.app.example/front/baby_movement/movement.php")) {
			//情宫分享信息
			fillQinggongShareInfo(context, wxShareInfo, sinaShareInfoDO);
		}else if (!data.getUrl().contains("xiyou://")) {
			//其他普通的工具
			String toolTitle = context.getString(R.string.tool_share_title, AppSwitcher.getAppName(),data.getTitle());
			if (TextUtils.isEmpty(sinaShareInfoDO.getTitle())) {
				sinaShareInfoDO.setTitle(toolTitle);
			}
			if (TextUtils.isEmpty(sinaShareInfoDO.getContent())) {
				String desc = data.getDescription();
				// The text falls back in order: the data's share description, then the tool
				// description, then a fixed resource string, which differs between SINA and the
				// shared entry.
				String content = TextUtils.isEmpty(desc) ? context.getString(R.string.tool_share_content_for_weibo) : desc;
				sinaShareInfoDO.setContent(content);
			}
			if (TextUtils.isEmpty(sinaShareInfoDO.getUrl())) {
				sinaShareInfoDO.setUrl(data.getUrl());
			}
			if (TextUtils.isEmpty(sinaShareInfoDO.getImageUrl())) {
				// SINA falls back to the Weibo icon URL, while the shared entry below falls back
				// to the general share icon.
				sinaShareInfoDO.setImageUrl(AppSwitcher.getWeiboIconUrl());
			}
			if (TextUtils.isEmpty(wxShareInfo.getTitle())) {
				wxShareInfo.setTitle(toolTitle);
			}
			if (TextUtils.isEmpty(wxShareInfo.getContent())) {
				String desc = data.getDescription();
				String content = TextUtils.isEmpty(desc) ? context.getString(R.string.tool_share_content_for_weixin) : desc;
				wxShareInfo.setContent(content);
			}
			if (TextUtils.isEmpty(wxShareInfo.getUrl())) {
				wxShareInfo.setUrl(data.getUrl());
			}
			if (TextUtils.isEmpty(wxShareInfo.getImageUrl())) {
				wxShareInfo.setImageUrl(AppSwitcher.getShareIconUrl());
			}
		}
		return new SerializableMap<String,ShareInfoDO>(map);
	}

	/**
	 * 填充情宫分享信息
	 *
	 * @param wxShareInfo 微信分享信息
	 * @param sinaShareInfo 新浪分享信息
	 */
	public void fillQinggongShareInfo(Context context, ShareInfoDO wxShareInfo, ShareInfoDO sinaShareInfo) {
		// Only empty fields are filled, so texts already set on either object are kept. Both
		// objects fall back to the same title, content and fixed movement-page URL, but to
		// different icons.
		String title = context.getString(R.string.qinggong_share_title);
		String content = context.getString(R.string.qinggong_share_content);
		if (TextUtils.isEmpty(wxShareInfo.getTitle())) {
			wxShareInfo.setTitle(title);
		}
		if (TextUtils.isEmpty(wxShareInfo.getContent())) {
			wxShareInfo.setContent(content);
		}
		if (TextUtils.isEmpty(wxShareInfo.getImageUrl())) {
			wxShareInfo.setImageUrl(AppSwitcher.getShareIconUrl());
		}
		if (TextUtils.isEmpty(wxShareInfo.getUrl())) {
			wxShareInfo.setUrl("http://tools.app.example/front/baby_movement/movement.php");
		}
		if (TextUtils.isEmpty(sinaShareInfo.getTitle())) {
			sinaShareInfo.setTitle(title);
		}
		if (TextUtils.isEmpty(sinaShareInfo.getContent())) {
			sinaShareInfo.setContent(content);
		}
		if (TextUtils.isEmpty(sinaShareInfo.getImageUrl())) {
			sinaShareInfo.setImageUrl(AppSwitcher.getWeiboIconUrl());
		}
		if (TextUtils.isEmpty(sinaShareInfo.getUrl())) {
			sinaShareInfo.setUrl("http://tools.app.example/front/baby_movement/movement.php");
		}
	}

	/**
	 * 生成回顾的分享信息
	 * 
	 * @param shareKey 获取的从服务端的分享key
	 * @param babyBirthday 宝宝生日
	 * @param week 孕周
	 */
	public ShareInfoDO buildReviewMemoryShare(Context context, String shareKey, Calendar babyBirthday, int week) {
		// The birthday is formatted as yyyy-MM-dd and appended after the share key; shareKey is
		// inserted as-is, without encoding.
		String url = StringToolUtils.buildString("http://data.app.example/socialization_share_2", "?key=", shareKey, "&baby_birthday=",
				new SimpleDateFormat("yyyy-MM-dd").format(babyBirthday.getTime()));
		ShareInfoDO shareInfo = new ShareInfoDO();
		shareInfo.setImageUrl(AppSwitcher.getShareIconUrl());
		shareInfo.setFrom(AppSwitcher.getAppName());
		shareInfo.setTitle(context.getString(R.string.share_review_memory_title));
		// A non-zero week selects the content that shows the week and the day count. Week 0
		// selects the default content, which shows the day count plus one; a daysBetween result of
		// 9 displays as 10.
		if (week != 0) {
			int remainDay = DateUtils.daysBetween(babyBirthday, Calendar.getInstance());
			shareInfo.setContent(context.getString(R.string.share_review_memory_content, week, remainDay));
		} else {
			int birthDay = DateUtils.daysBetween(babyBirthday, Calendar.getInstance());
			shareInfo.setContent(context.getString(R.string.share_review_memory_default_content, birthDay + 1));
		}
		shareInfo.setUrl(url);
		return shareInfo;
	}

	/**
	 * 开通回忆录的分享信息重新构造
	 * 
	 * @param shareKey 从服务端拿到的分享key
	 * @param dueDate 预产期
	 */
	public ShareInfoDO buildOpenMemoryShare(Context context, String shareKey, String dueDate) {
		String url = StringToolUtils.buildString("http://data.app.example/socialization_share", "?key=", shareKey, "&duedate=", dueDate);
		ShareInfoDO shareInfo = new ShareInfoDO();
		shareInfo.setImageUrl(AppSwitcher.getShareIconUrl());
		shareInfo.setTitle(context.getString(R.string.share_open_memory_title));
		shareInfo.setContent(context.getString(R.string.share_open_memory_content));
		shareInfo.setUrl(url);
		return shareInfo;
	}

	/**
	 * 孕周视频的分享信息
	 * @param week 孕周
	 */
	public ShareInfoDO buildPregnancyVideoShare(int week) {
		ShareInfoDO shareInfo = new ShareInfoDO();
		// The image number is week + 1 while the URL uses week itself, so week 5 picks image 6 and
		// gestation_week=5.
		shareInfo.setImageUrl(StringToolUtils.buildString("http://sc.app.example/pregnancy_video/sin_new", week + 1, ".png"));
		shareInfo.setTitle(AppSwitcher.getAppName());
		shareInfo.setUrl(StringToolUtils.buildString("http://pregnancy.app.example/share/index.html?", "gestation_week=", week));
		return shareInfo;
	}

	public ShareInfoDO buildWebViewShare(Activity activity, WebViewDO webViewDo) {
		ShareInfoDO shareInfo = new ShareInfoDO();
		// The default icon is written back into the caller's webViewDo, so the caller's object
		// changes too, not only the share payload.
		if (TextUtils.isEmpty(webViewDo.getImage_url())) {
			webViewDo.setImage_url("http://sc.app.example/icon/app_icon.png");
		}
		shareInfo.setTitle(webViewDo.getTitle());
		shareInfo.setContent(webViewDo.getContent());
		shareInfo.setUrl(webViewDo.getUrl());
		shareInfo.setFrom(AppSwitcher.getAppName());
		// The single image URL is wrapped in a one-element list for setImage.
		List<String> image = new ArrayList<String>();
		image.add(webViewDo.getImage_url());
		shareInfo.setImage(image);
		return shareInfo;
	}

	/**
	 * 注册流程提示分享
	 */
	public ShareInfoDO buildRegisterShare() {
		ShareInfoDO shareInfo = new ShareInfoDO();
		shareInfo.setFrom(AppSwitcher.getAppName());
		shareInfo.setContent(PregnancyHomeApp.getAppContext().getString(R.string.register_to_share_sina));
		shareInfo.setImageUrl("http://static.app.example/share/app_weibo_2.1.png");
		shareInfo.setEditViewMode(ShareInfoDO.EDIT_VIEW_MODE.NO);
		shareInfo.setIsShowResultToast(false);
		return shareInfo;
	}
	/**
	 * 资讯详情页分享
	 */
	public ShareInfoDO buildTipsShare(TipsDetailDO data){
		ShareInfoDO shareInfo = new ShareInfoDO();
		shareInfo.setFrom(AppSwitcher.getAppName());
		// Title and text pass through filterText. The text is the summary, or the introduction if
		// the summary is empty; the image likewise falls back from image to thumbnails.
		shareInfo.setTitle(StringToolUtils.filterText(data.getTitle()));
		String content = data.getSummary();
		if (TextUtils.isEmpty(content)) {
			content = data.getIntroduction();
		}
		shareInfo.setContent(StringToolUtils.filterText(content));
		String imageUrl = data.getImage();
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = data.getThumbnails();
		}
		shareInfo.setImageUrl(imageUrl);
		// "&client=1" is appended without adding "?", so it becomes a query parameter only when
		// the data URL already has a query string.
		shareInfo.setUrl(StringToolUtils.buildString(data.getUrl(), "&client=1"));
		return shareInfo;
	}

	/**
	 * 填充能不能吃的分享信息
	 * @param type 分享类型
	 * @param shareInfoDO 要分享的具体内容
	 * @param detailDO 要分享的食物的具体信息
	 * @param fromContent 分享的内容
	 */
	public ShareInfoDO fillCanEatShare(Context context, ShareType type, ShareInfoDO shareInfoDO, CanEatDetailDO detailDO,
									   String fromContent){
		// A null shareInfoDO is replaced by a fresh object, so the result is never null; otherwise
		// the caller's object is filled in place and returned.
		if (null == shareInfoDO) {
			shareInfoDO = new ShareInfoDO();
		}
		if (TextUtils.isEmpty(shareInfoDO.getImageUrl())) {
			// SINA uses the food's own image and the can_eat_share_sina_content text; every other
			// type uses the share icon and the food's nutrition text.
			if (ShareType.SINA == type) {
				shareInfoDO.setImageUrl(detailDO.getImg());
			}else {
				shareInfoDO.setImageUrl(AppSwitcher.getShareIconUrl());
			}
		}
		// The default URL is the food detail page with the food's id as its id query parameter.
		if (TextUtils.isEmpty(shareInfoDO.getUrl())) {
			//分享的URL
			shareInfoDO.setUrl(StringToolUtils.buildString("http://tools.app.example/front/food/detail.php", "?id=",
					detailDO.getId()));
		}
		if (TextUtils.isEmpty(shareInfoDO.getTitle())) {
			shareInfoDO.setTitle(buildCanEatTitle(fromContent));
		}
		if (TextUtils.isEmpty(shareInfoDO.getContent())) {
			if (ShareType.SINA == type) {
				shareInfoDO.setContent(context.getString(R.string.can_eat_share_sina_content));
			}else {
				shareInfoDO.setContent(detailDO.getNutrition());
			}
		}
		return shareInfoDO;
	}

	/**
	 * 构造能不能吃的分享标题
	 */
	public String buildCanEatTitle(String fromContent){
		// Modes 1, 2 and 3 add the prefixes 怀孕, 准备怀孕 and 宝宝, and any other mode adds none. With
		// fromContent "X", mode 3 gives 宝宝能不能吃X? and mode 0 gives 能不能吃X?.
		int mode = getCurrentMode();
		StringBuilder builder = new StringBuilder();
		switch (mode) {
			case 1:
				builder.append("怀孕");
				break;
			case 2:
				builder.append("准备怀孕");
				break;
			case 3:
				builder.append("宝宝");
				break;
		}
		builder.append("能不能吃");
		builder.append(fromContent);
		builder.append("?");
		return builder.toString();
	}
}

/*
 * Keeps the news home screen's small settings and request markers in one preference store reached
 * through a single shared instance. Values are written and read in matching set and get pairs
 * under fixed keys. Request times, the last request time and the read-recommendation list also add
 * the current user id to the key, so each signed-in user keeps separate values. The read list is
 * held in a field as a comma-joined string of bracketed ids. It is reloaded from storage before
 * every check or mark and is written back only when it grows.
 */
package com.quavolix.news.ui.news_home.constant;

import android.annotation.SuppressLint;
import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.PrefBase;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 新闻模块 shareProf数据保存
 *
 */
public class NewsDataSaveHelper extends PrefBase {

	public static final String DATA_SAVER_NAME = "data_saver";
	private static NewsDataSaveHelper instance;
	Context context;

	/**
	 * Creates the instance on the first call from the caller's application context and gives it
	 * DATA_SAVER_NAME through setFileName before returning it. Later calls return that same
	 * instance and do not use their argument.
	 */
	public static NewsDataSaveHelper getInstance(Context context) {
		if (instance == null) {
			context = context.getApplicationContext();
			instance = new NewsDataSaveHelper(context);
			instance.setFileName(DATA_SAVER_NAME);
		}
		return instance;
	}

	public NewsDataSaveHelper(Context context) {
		super(context);
	}

	public void setTataTabFirstRequest(int lastRequest) {
		saveInt("home_tata_tab_first_request", lastRequest);
	}

	public int getTataTabFirstRequest() {
		return getInt("home_tata_tab_first_request", 0);
	}

	public void setFirstRequest(String api ,int lastRequest) {
		// The api string is appended directly to the key, so each column or api keeps its own
		// marker. clearFirstRequest writes 0 here, the same value the getter returns when nothing
		// is stored.
		saveInt("home_first_request" + api, lastRequest);
	}

	public int getFirstRequest(String api) {
		return getInt("home_first_request" + api, 0);
	}

	public void setRecommendRequestTime(String date , int status) {
		// The key joins prefix, status and user id, so the same status saved by two users lands
		// under two keys. The getter returns "0" when nothing was saved for that combination.
		saveString("recommend_request_time" + status + getCurrentUserId() , date);
	}

	public String getRecommendRequestTime(int status) {
		return getString("recommend_request_time" + status + getCurrentUserId() , "0");
	}

	public void setRecommendNewsTopicRequestTime(String date , int status) {
		saveString("recommend_news_topic_request_time" + status + getCurrentUserId() , date);
	}

	public void resetRequestTime(int status){
		// Both request times for this status are overwritten with the same value from
		// StringUtils.getDateString(0).
		setRecommendRequestTime(StringUtils.getDateString(0), status);
		setRecommendNewsTopicRequestTime(StringUtils.getDateString(0), status);
	}

	public String getRecommendNewsTopicRequestTime(int status) {
		return getString("recommend_news_topic_request_time" + status +  getCurrentUserId(), "0");
	}

	private int getCurrentUserId(){
		return BeanManager.getProvider().getUserId(mContext);
	}

	/**
	 * 保存首页样式
	 * @param showStyle  0 最新模式 1文章样式 2 图集样式
	 */
	public void setShowStyle(int showStyle){
		saveInt("home_show_style",showStyle);
	}


	/**
	 * 获取首页样式
	 * @return  默认为3   0 最新模式 1文章样式 2 图集样式
	 */
	public int getShowStyle(){
		return getInt("home_show_style",3);
	}

	private String readedRecommend = "";
	public void loadReadedRecommend() {
		// The key also carries the app's version name, so once the version name changes the
		// previous list is no longer read and marking starts from an empty string.
		readedRecommend = getString("home_readed_recommend_" + getCurrentUserId() + PackageUtil.getVersionName(mContext), "");
	}
	public void saveReadedRecommend() {
		if(readedRecommend != null) {
			saveString("home_readed_recommend_"+getCurrentUserId() +PackageUtil.getVersionName(mContext), readedRecommend);
		}
	}
	@SuppressLint("DefaultLocale")
	public void markRecommendReaded(int recommId) {
		loadReadedRecommend();
		// Ids are wrapped in brackets so matching is exact: with "[12]" stored, checking 1
		// searches for "[1]", which is not a substring, whereas a bare "1" would match. Marking 5
		// then 12 stores "[5],[12]"; marking 5 again finds it and saves nothing.
		String readed = String.format("[%d]", recommId);
		if (readedRecommend.indexOf(readed) < 0) {
			// An empty or blank list takes the id alone, so the stored string never starts with a
			// comma.
			if (readedRecommend.trim().length() == 0) {
				readedRecommend = readed;
			} else {
				readedRecommend += "," + readed;
			}
			saveReadedRecommend();
		}
	}
	@SuppressLint("DefaultLocale")
	public boolean isRecommendReaded(int recommId) {
		// Reloads first, so a mark saved since the field was last read is seen.
		loadReadedRecommend();
		String rcommRead = String.format("[%d]", recommId);
		return readedRecommend.indexOf(rcommRead) >= 0;
	}

	/**
	 * 标记上一次请求时间
	 */
	public void setLastRequestTime(long period) {
		// Stored per user, so a user with no saved time gets 0 from the getter.
		saveLong("NEWS_HOME_LAST_REQUEST_TIME" + getCurrentUserId(), period);
	}


	/**
	 * 上一次请求的时间
	 */
	public long getLastRequestTime(){
		return  getLong("NEWS_HOME_LAST_REQUEST_TIME" + getCurrentUserId(), 0L);
	}

	/**
	 * 设置自动刷新间隔,以秒为单位
	 */
	public void setRefreshInterval(long interval){
		saveLong("home_news_refresh_interval", interval);
	}

	/**
	 * 自动刷新间隔,以秒为单位
	 */
	public long getRefreshInterval(){
		return  getLong("home_news_refresh_interval",  0L);
	}

	/**
	 * 保存站外时间显示格式
	 * 0：显示距离当前时间（最新的，默认为这个，其他里显示北京时间），
	 * 1：显示和评论时间一样（20:14）
	 */
	public void setTimeView(int timeView){
		saveInt("home_time_view", timeView);
	}


	/**
	 * 获取站外时间显示格式
	 * @return  站外时间显示格式：0：显示距离当前时间（最新的，默认为这个，其他里显示北京时间），1：显示和评论时间一样（20:14）
	 */
	public int getTimeView(){
		return getInt("home_time_view", 0);
	}

	/**
	 * 保存底部样式
	 * 0：中文   1：英文      2：不显示
	 */
	public void setBottomContent(int type){
		saveInt("home_bottom_content", type);
	}

	/**
	 * 底部样式
	 * 0：中文   1：英文      2：不显示
	 */
	public int getBottomContent(){
		// Defaults to 1 when nothing has been saved.
		return getInt("home_bottom_content", 1);
	}

	/**
	 * 自推荐之间是否展示分隔栏
	 * 0：展示    1：不展示
	 */
	public void setSplitBar(int showSplitBar){
		saveInt("home_split_bar", showSplitBar);
	}

	/**
	 * 自推荐之间是否展示分隔栏
	 * 0：展示    1：不展示
	 */
	public int getSplitBar(){
		return getInt("home_split_bar", 0);
	}

	/**
	 * 首页自推是否需要显示反馈按钮
	 * 1：需要   0：不需要
	 */
	public void setFeedbackButton(int showFeedbackButton){
		saveInt("home_feedback_button", showFeedbackButton);
	}

	/**
	 * 首页自推是否需要显示反馈按钮
	 * 1：需要   0：不需要
	 */
	public int getFeedbackButton(){
		return getInt("home_feedback_button", 0);
	}

	/**
	 * 清掉某栏目的首次请求标记
	 */
	public void clearFirstRequest(int classifyId) {
		setFirstRequest(String.valueOf(classifyId), 0);
	}

	/**
	 * 记下用户在首页的点击动作（1 为进入了她她圈栏目），随推荐请求上报
	 */
	public void saveClickAction(int action) {
		// Stored under one key that does not include the user id, so each call overwrites the
		// previous action for every user.
		saveInt("home_click_action", action);
	}
}

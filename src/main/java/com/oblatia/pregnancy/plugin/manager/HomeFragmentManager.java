/*
 * Backs the home screen. It builds requests and sends them through the requestWithoutParse and
 * requestWithinParseJsonArray helpers, keeps good-habit and hot-goods rows in baseDAO, and reads
 * and writes small flags, counters and timestamps in FileStoreProxy. Most network methods catch
 * their checked exceptions and return null, or a BizResult never set successful, instead of
 * throwing, so callers must check what comes back. Good habits go into the database through
 * saveGoodHabits and are read back by findGoodHabitsForDay. toHabitData turns them into home
 * items, and findUnuploadedGoodHabits selects rows with alreadyUpload false for uploadGoodHabits.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.pregnancy.plugin.app.AppSwitcher;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 首页Manager
 *
 */
public class HomeFragmentManager extends BaseManager {

	/**
	 * The injection adapter calls this constructor and then injects the inherited BaseManager
	 * members, so fields such as baseDAO are only usable after injection.
	 */
	@Inject
	public HomeFragmentManager() {
		super();
	}

	/**
	 * 发起列表请求
	 * @param mode
	 *            1:孕中 2：孕前 3：育儿
	 */
	public HttpResult requestHomeList(HttpHelper httpHelper, int mode,
			String idString) {
		// Stays null when the device is offline or a request exception is caught, so callers must
		// null-check.
		HttpResult result = null;
		if (NetWorkStatusUtil.isNetworkConnected(PregnancyHomeApp.getAppContext())) {
			// This default is sent only when mode is not 1, 2 or 3, in which case the query
			// carries just this word.
			String paramsString = "gestation_info";
			// The body lists the module names to fetch: these four for every mode, then the ones
			// the mode appends below.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put("suggestion");
			jsonArray.put("toptopic");
			jsonArray.put("global_search_entrance");//全站搜索
			jsonArray.put("cookbook");
			switch (mode) {
			case 1:// 孕中
				paramsString = StringToolUtils.concat("gestation_info=", idString, "&mode=1");
				jsonArray.put("remind");//孕育
				jsonArray.put("good_habit");//孕育
				jsonArray.put("music");//孕育
				jsonArray.put("article");//孕育
				break;
			case 2:// 备孕
				paramsString = StringToolUtils.concat("phase_info=", idString, "&mode=2");
				jsonArray.put("remind");//孕育
				break;
			case 3:// 育儿
				// In mode 3 idString must already be a query string of key=value pairs and is used
				// unchanged; for example "a=1&word_type=2" becomes "a=1&word_type=2&mode=3" and
				// also adds timeline_photo.
				paramsString = StringToolUtils.concat(idString, "&mode=3");
				jsonArray.put("parenting_word");//目前仅育儿
				jsonArray.put("parenting_photo");//目前仅育儿
				// This is a plain substring test, and idString must be non-null in mode 3 because
				// contains is called on it.
				if(idString.contains("word_type")){
					jsonArray.put("timeline_photo");//目前仅育儿且存在word_type参数时出现
				}
				break;
			}
			try {
				// paramsString is appended straight after the endpoint URL with no separator added
				// here, while the module list travels as the JSON body.
				result = requestWithoutParse(
						httpHelper,
						StringToolUtils.concat(new Object[]{API.GET_HOME_LIST_DATA.getUrl(),paramsString}),
						API.GET_HOME_LIST_DATA.getMethod(),
						new JsonRequestParams(jsonArray.toString(), null));
			} catch (ParseException e) {
				// All three exception types are only printed, so a failed request returns null
				// just like the offline case.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取全站搜索默认值
	 * @return	列表中的第一条，没有时为null
	 */
	public HomeDataGlobalSearchWordsModel getGlobalSearchWords(HttpHelper httpHelper, int mode) {
		HttpResult result = null;
		List<HomeDataGlobalSearchWordsModel> list = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", String.valueOf(mode));
		RequestParams requestParams = new RequestParams(params);
		try {
			result = requestWithinParseJsonArray(
					httpHelper,
					API.GET_GLOBAL_SEARCH_KEYWORD_NEW.getUrl(),
					API.GET_GLOBAL_SEARCH_KEYWORD_NEW.getMethod(),
					requestParams,
					HomeDataGlobalSearchWordsModel.class);
			// getResult is cast to a list of models, which relies on the parser having been given
			// HomeDataGlobalSearchWordsModel.class.
			if (result!=null && (result.isSuccess()==true)) {
				list = (List<HomeDataGlobalSearchWordsModel>) result.getResult();
			}
			// A null or empty list falls through to return null, the same value an exception
			// produces.
			if (list!=null&&list.size()>0) {
				return list.get(0);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取锦鲤数据
	 * 
	 * @param mode
	 *            1:孕中 2：孕前 3：育儿
	 * @param count
	 *            孕中为孕周，育儿为宝宝月龄
	 */
	public HttpResult requestLuckyFlower(HttpHelper httpHelper, int mode,
			int count) {
		HttpResult result = null;
		// A TreeMap iterates its keys in sorted order, so the keys are handed to RequestParams
		// alphabetically rather than in insertion order.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("mode", String.valueOf(mode));
		params.put("v", PackageUtil.getPackageInfo(PregnancyHomeApp.getAppContext()).versionName);
		params.put("platform", "android");
		params.put("device_id", DeviceUtils.getDeviceId(PregnancyHomeApp.getAppContext()));

		// Only modes 1 and 3 send count: mode 3 with count 7 adds baby_agemonth=7, while mode 2 or
		// any other mode ignores count.
		switch (mode) {
		case 1:// 孕中
			params.put("gravidity_week", String.valueOf(count));
			break;
		case 2:// 备孕
			break;
		case 3:// 育儿
			params.put("baby_agemonth", String.valueOf(count));
			break;
		}

		RequestParams requestParams = new RequestParams(params);
		try {
			result = requestWithoutParse(httpHelper,
					API.GET_HOME_LUCKY_FLOWER_DATA.getUrl(),
					API.GET_HOME_LUCKY_FLOWER_DATA.getMethod(), requestParams);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 领取锦鲤
	 * 
	 * @param lid
	 *            用于标识福袋id
	 */
	public BizResult<String> postLuckyBag(HttpHelper httpHelper, int lid) {
		// When an exception is caught, this fresh BizResult is returned without setSuccess or
		// setData ever being called.
		BizResult result = new BizResult();
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("lid", String.valueOf(lid));
		// lid goes into the map as a String, so the JSON body carries it in string form.
		JsonRequestParams requestParams = new JsonRequestParams(StringToolUtils.toJson(params).toString(), null);
		try {
			HttpResult httpResult = requestWithoutParse(httpHelper,
					API.POST_LUCKY_BAG.getUrl(),
					API.POST_LUCKY_BAG.getMethod(), requestParams);
			// When httpResult is null the else branch marks the result unsuccessful with no error
			// message.
			if (httpResult != null && httpResult.isSuccess()) {
				result.setSuccess(true);
				result.setData(httpResult.getResult());
			} else {
				//error
				result.setSuccess(false);
				result.setErrorMessage(httpResult != null ? httpResult.getErrorMessage() : null);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 构建HomeData的列表
	 * @param habitBinded
	 * @param daysPassedAfterBinded
	 */
	public List<HomeData> buildHomeDataList(boolean habitBinded, int daysPassedAfterBinded) {
		// Result order is the habit card at index 0 when habitBinded and habit data exist, then
		// the three fixed suggestion cards, giving 3 or 4 items.
		List<HomeData> homeDataList = new ArrayList<HomeData>();
		if(habitBinded){
			HomeData goodHabitDataList = buildGoodHabitHomeData(daysPassedAfterBinded);
			if(goodHabitDataList!=null){
				goodHabitDataList.setIsSingle(true);
				homeDataList.add(0,goodHabitDataList);	
			}
		}
		
		//处理自定义数据
		HomeDataSuggestionDO suggestionData = new HomeDataSuggestionDO();
		// The card texts read the app names from AppSwitcher at call time, so they follow
		// whichever app is active.
		suggestionData.setIntroduction(StringToolUtils.concat(new Object[]{AppSwitcher.getAppName(),"为孕妈贴心打造，40周的温馨陪伴，呵护关怀无微不至。全面掌握宝宝每日发育，天天更新专业知识。"}));
		// All three fixed cards use id -1 and an empty thumbnail string.
		suggestionData.setId(-1);
		suggestionData.setCategory(AppSwitcher.getAppName());
		suggestionData.setThumbnails("");
		HomeDataSuggestionDO suggestionData1 = new HomeDataSuggestionDO();
		suggestionData1.setIntroduction(StringToolUtils.concat("简单易用的",AppSwitcher.getShortAppName(),"备孕，鼓舞备孕算准几率。每天补充备孕知识，期待迎接新生命~"));
		suggestionData1.setId(-1);
		suggestionData1.setCategory("小禾备孕");
		suggestionData1.setThumbnails("");
		HomeDataSuggestionDO suggestionData2 = new HomeDataSuggestionDO();
		
		
		suggestionData2.setIntroduction(StringToolUtils.concat("专业丰富的",AppSwitcher.getShortAppName(),"育儿，喂养、护理、早教、安全面面俱到，伴您变身美丽辣妈。"));
		suggestionData2.setId(-1);
		suggestionData2.setCategory("小禾育儿");
		suggestionData2.setThumbnails("");
		homeDataList.add(suggestionData);
		homeDataList.add(suggestionData1);
		homeDataList.add(suggestionData2);
			
		return homeDataList;
	}
	
	/**
	 * 根据当天的好习惯构建Good Habit数据
	 */
	public HomeData buildGoodHabitHomeData(int daysPassedAfterBinded) {
		// Stays null when the GoodHabitDO table has no row yet, and buildHomeDataList then adds no
		// habit card.
		HomeData habitDataList = null;
		if(getFirstGoodHabit()!=null){	//数据已经初始化
			// The loop below needs a non-null list from findGoodHabitsForDay.
			List<GoodHabitDO> ghdoList = findGoodHabitsForDay(daysPassedAfterBinded);		
			habitDataList = new HomeDataGoodHabitListDO(); 
			List<HomeDataHabitDO> list = new ArrayList<HomeDataHabitDO>();
			for(GoodHabitDO ghdo : ghdoList)
				list.add(toHabitData(ghdo));
			habitDataList.setIsSingle(true);
			((HomeDataGoodHabitListDO)habitDataList).setList(list);
			((HomeDataGoodHabitListDO)habitDataList).setGestation_info(daysPassedAfterBinded);
		}
		return habitDataList;
	}
	
	/**
	 * 删除好习惯列表
	 */
	public void deleteGoodHabitList(int daysPassedAfterBinded) {
		// Removes exactly the rows findGoodHabitsForDay would show for that day, including the
		// weekly row when one matched.
		List<GoodHabitDO> ghdoList = findGoodHabitsForDay(daysPassedAfterBinded);
		baseDAO.delete((Object) ghdoList);
	}

	
	/**
	 * Requests a token for the given scope. On success, the response result is parsed as a JSON
	 * array with fastjson and its first element becomes the data.
	 */
	public BizResult<String> fetchQiniuToken(HttpHelper httpHelper, String scope) {
		BizResult<String> result = new BizResult<String>();
		Map<String,String> params = new HashMap<String,String>();
		params.put("scope",scope);
		try {
			HttpResult hr = requestWithoutParse(
					httpHelper,
					API.GET_QINIU_TOKEN_FROM_QUAVOLIX_SERVER.getUrl(),
					API.GET_QINIU_TOKEN_FROM_QUAVOLIX_SERVER.getMethod(),
					new StringRequestParams(params
							));
			// A null response leaves the result untouched, with neither data nor an error message.
			if(hr!=null){
				
				if(hr.isSuccess()){
					result.setSuccess(true);
					// Expects at least one element in the array, because only the three checked
					// exceptions are caught here.
					result.setData(JSON.parseArray(hr.getResult().toString()).getString(0));
				}else{
					result.setErrorMessage(hr.getErrorMessage());
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Posts the caller's JSON string unchanged as the body; on success the raw server result
	 * becomes the data, otherwise the server's error message is copied.
	 */
	public BizResult postBabyUrl(HttpHelper httpHelper, String json) {
		BizResult result = new BizResult();
		try {
			HttpResult hr = requestWithoutParse(
					httpHelper,
					API.POST_BABY_URL_FROM_QINIU_TO_QUAVOLIX_SERVER.getUrl(),
					API.POST_BABY_URL_FROM_QINIU_TO_QUAVOLIX_SERVER.getMethod(),
					new JsonRequestParams(
							json, null));
			if (hr != null) {
				if (hr.isSuccess()) {
					result.setSuccess(true);
					result.setData(hr.getResult());
				} else {
					// error
					result.setErrorMessage(hr.getErrorMessage());
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取热销品列表
	 */
	public HttpResult<List<HotGoodsDO>> requestHotGoods(HttpHelper httpHelper) {
		HttpResult result = null;
		try {
			// The app id comes from BeanManager's util saver and is the only request parameter.
			String appid = BeanManager.getUtilSaver().getApp_id();
			HashMap<String, String> params = new HashMap<String, String>();
			RequestParams rParameters = new StringRequestParams(params);
			rParameters.getParams().put("app_id", appid);
			result = requestWithinParseJsonArray(
					httpHelper,
					API.GET_YOUZIJIE_HOT_GOODS.getUrl(),
					API.GET_YOUZIJIE_HOT_GOODS.getMethod(),
					rParameters,
					HotGoodsDO.class);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存
	 * @param list
	 */
	public void saveHotGoods(List<HotGoodsDO> list) {
		// The table is cleared before the null and empty check, so saving a null or empty list
		// leaves no cached hot goods.
		baseDAO.deleteAll(HotGoodsDO.class);
		if (list != null && list.size() > 0) {
			baseDAO.insertAll(list);
		}
	}

	/**
	 * 读取热销品
	 */
	public List<HotGoodsDO> loadHotGoods() {
		return baseDAO.queryAll(HotGoodsDO.class);
	}

	/**
	 * 保存全站搜索关键字
	 * @param model
	 */
	public void saveGlobalSearchWords(HomeDataGlobalSearchWordsModel model){
		// The model's conversion runs before its string form is read and stored; model must not be
		// null.
		model.convertListInToStrings();
		FileStoreProxy.setValue("homedata_global_search_keywords", model.getStringWord());
	}
	
	
	/**
	 * 读取全站搜索关键字
	 */
	public HomeDataGlobalSearchWordsModel loadGlobalSearchWords(){
		HomeDataGlobalSearchWordsModel model = new HomeDataGlobalSearchWordsModel();
		String str = FileStoreProxy.getValue("homedata_global_search_keywords");
		// A missing or empty stored value falls back to R.string.search_default, and only the
		// string form of the returned model is filled.
		model.setStringWord(StringToolUtils.isEmpty(str) ? PregnancyHomeApp.getAppContext().getString(R.string.search_default) : str);
		return model;
	}
	
	/**
	 * 设置母宝状态的提示上次显示的时间
	 */
	public void setMotherStatusLastShowedTime(long time){
		// These snackbar timestamps are plain longs in FileStoreProxy; the getters return 0 when
		// nothing was ever stored.
		FileStoreProxy.setLong("snack_bar_mother_status_last_showed_time", time);
	}
	
	/**
	 * 母肚状态的提示上次显示的时间
	 */
	public long getMotherStatusLastShowedTime(){
		return FileStoreProxy.getLong("snack_bar_mother_status_last_showed_time", 0L);
	}
	/**
	 * 设置提示最后显示的时间
	 */
	public void setTipsLastShowedTime(long time){
		FileStoreProxy.setLong("snack_bar_tips_last_showed_time", time);
	}
	
	/**
	 * 提示上次显示的时间
	 */
	public long getTipsLastShowedTime(){
		return FileStoreProxy.getLong("snack_bar_tips_last_showed_time", 0L);
	}
	
	/**
	 * 设置母肚变化已读
	 */
	public void setMotherChangeRead(int type){
		// The key joins the prefix with type, so each type keeps its own flag, and nothing in this
		// class sets a flag back to false.
		FileStoreProxy.setBoolean(StringToolUtils.concat("snack_bar_mother_change_read",type), true);
	}
	
	/**
	 * 母肚变化是否已读
	 */
	public boolean isMotherChangeRead(int type){
		return FileStoreProxy.getBoolean(StringToolUtils.concat("snack_bar_mother_change_read",type), false);
	}
	
	/**
	 * 设置所有提醒已读
	 */
	public void setAllReminderRead(int type){
		FileStoreProxy.setBoolean(StringToolUtils.concat("snack_bar_all_reminder_read",type), true);
	}
	
	/**
	 * 判断所有提醒已读
	 */
	public boolean isAllReminderRead(int type){
		return FileStoreProxy.getBoolean(StringToolUtils.concat("snack_bar_all_reminder_read",type), false);
	}
	
	/**
	 * 母肚变化尺码和部位提示显示次数
	 */
	public void updateMotherChangeShowTimes(boolean isNewDay){
		// A new day resets the counter to 0; otherwise it reads, adds one and writes back, so a
		// stored 2 becomes 3.
		if (isNewDay) {
			FileStoreProxy.setInt("snack_bar_mother_change_show_times", 0);
		}else{
			FileStoreProxy.setInt("snack_bar_mother_change_show_times", getMotherChangeShowTimes()+1);
		}
	}
	
	
	/**
	 * 母肚变化提示显示次数
	 */
	public int getMotherChangeShowTimes(){
		return FileStoreProxy.getInt("snack_bar_mother_change_show_times", 0);
	}
	
	/**
	 * 提醒提示显示次数
	 */
	public void updateReminderShowTimes(boolean isNewDay){
		// Same read-increment-write scheme as the mother-change counter, kept under its own key.
		if (isNewDay) {
			FileStoreProxy.setInt("snack_bar_reminder_show_times", 0);
		}else{
			FileStoreProxy.setInt("snack_bar_reminder_show_times", getReminderShowTimes()+1);
		}
	}
	
	
	/**
	 * 提醒提示显示次数
	 */
	public int getReminderShowTimes(){
		return FileStoreProxy.getInt("snack_bar_reminder_show_times", 0);
	}
	
	/**
	 * 设置状态提示是否显示过
	 * @param type 状态id(和home的id保持一致)
	 */
	public void setStatusShown(int type){
		// One flag per status id, combining the prefix with type like the other snackbar flags.
		FileStoreProxy.setBoolean(StringToolUtils.concat("snack_bar_status_",type), true);
	}
	
	/**
	 * 状态提示是否显示过
	 */
	public boolean isStatusShown(int type){
		return FileStoreProxy.getBoolean(StringToolUtils.concat("snack_bar_status_",type), false);
	}
	
	/**
	 * 同步用户信息
	 */
	public HttpResult requestProfile(HttpHelper httpHelper){
		HttpResult httpResult = null;
		try {
			// Unlike the other requests, every Exception is caught and only its localized message
			// is logged, so null comes back on any failure.
			httpResult = requestWithoutParse(httpHelper, API.GET_PROFILE.getUrl(), API.GET_PROFILE.getMethod(), new JsonRequestParams(null, null));
		} catch (Exception e) {
		    LogUtils.log(e.getLocalizedMessage());
		}
		return httpResult;
	}
	
	/**
	 * 获得经期
	 */
	public int getJumpType() {
		// Delegates to the PregnancyHomeJumpDispatcher singleton and returns its period length.
		return PregnancyHomeJumpDispatcher.getInstance().getPeriodLength();
	}

	/**
	 * 设置周期
	 * @param type
	 */
	public void setJumpType(int type) {
		PregnancyHomeJumpDispatcher.getInstance().setCycleLength(type);
	}

	/**
	 * 获取第一条好习惯
	 */
	public GoodHabitDO getFirstGoodHabit(){
		// Any row will do, because buildGoodHabitHomeData only uses this to test whether habit
		// data has been stored yet.
		GoodHabitDO ghdo = baseDAO.queryFirst(GoodHabitDO.class);
		return ghdo;
	}
	
	/**
	 * 保存好习惯
	 * @param ghdoList
	 */
	public void saveGoodHabits(List<GoodHabitDO> ghdoList){
		baseDAO.saveAll(ghdoList);
	}

	/**
	 * isFinish becomes 1 or 0, and updatedDate is parsed as a long, so a non-numeric date throws
	 * NumberFormatException.
	 */
	private HomeDataHabitDO toHabitData(GoodHabitDO ghdo){
		return new HomeDataHabitDO(ghdo.getId(), ghdo.getContent(), 
				ghdo.getLinkType(), ghdo.getLinkValue(),
				(ghdo.getIsFinish() ? 1 : 0), 
				Long.valueOf(ghdo.getUpdatedDate()).longValue());
	}


	/**
	 * 重置好习惯的所有者
	 */
	public void resetGoodHabitsUser(long newUserId){
		GoodHabitDO ghdo = new GoodHabitDO();
		ghdo.setUserId(newUserId);
		// Only rows whose userId is -1 are rewritten, and only the userId column is updated, to
		// newUserId.
		baseDAO.update(ghdo, WhereBuilder.create("userId","=",-1),"userId");
	}

	/**
	 * 查询一条好习惯
	 * @param bUserId 所属用户
	 * @param id 好习惯id
	 */
	public GoodHabitDO findGoodHabit(long bUserId, int id){
		// The id and the owner must both match, and the first matching row or the DAO's empty
		// result is returned.
		GoodHabitDO ghdo = (GoodHabitDO) baseDAO.queryFirstWhere(GoodHabitDO.class, Selector.from(GoodHabitDO.class).where("id","=",id).and("userId", "=", bUserId));
		return ghdo;
	}

	/**
	 * 查询所有的未同步到服务器的习惯数据
	 * @param bUserId
	 */
	public List<GoodHabitDO> findUnuploadedGoodHabits(long bUserId){
		return baseDAO.queryWhere(GoodHabitDO.class, Selector.from(GoodHabitDO.class).where("alreadyUpload","=",false).and("userId","=",bUserId));
	}

	/**
	 * 查找当天应该显示哪些好习惯
	 * @param daysPassedPlus1
	 */
	public List<GoodHabitDO> findGoodHabitsForDay(final int daysPassedPlus1){
		//按天的好习惯
		List<GoodHabitDO> proList =  baseDAO.queryWhere(GoodHabitDO.class, 
							Selector.from(GoodHabitDO.class).where("searchValue","=",(daysPassedPlus1 + 1)).and("searchType","=",2));
		//按周的好习惯
		GoodHabitDO commonGhdo = (GoodHabitDO) baseDAO.queryFirstWhere(GoodHabitDO.class, 
							Selector.from(GoodHabitDO.class).where("searchValue","=",((daysPassedPlus1 + 1)/7)).and("searchType","=",1));
		// Daily rows match searchValue equal to daysPassedPlus1 + 1 with searchType 2, and the one
		// weekly row matches the integer quotient (daysPassedPlus1 + 1) / 7 with searchType 1. For
		// example, 13 looks up day 14 and week 2, while 12 looks up day 13 and week 1.
		if(proList!=null && commonGhdo!=null)
			proList.add(commonGhdo);
		// The weekly row is appended before sorting, so it lands by its sort value; if the daily
		// query gives null, null is returned and the weekly row is dropped.
		if(proList!=null)
			Collections.sort(proList, new HomeFragmentManager$1(this));
		return proList;
	}

	/**
	 * 上传所有未同步到服务器的习惯数据
	 * @param httpHelper
	 * @param unuploadedGoodHabitsList
	 */
	public HttpResult uploadGoodHabits(HttpHelper httpHelper, List<GoodHabitDO> unuploadedGoodHabitsList){
		HttpResult result = null;
		try {
			JSONArray addRecords = new JSONArray();
			JSONArray deleteRecords = new JSONArray();
			// j indexes the add array and i the delete array: finished habits are added with their
			// id and time, unfinished ones contribute only their id to delete.
			int i = 0,j = 0;
			for (GoodHabitDO ghdo:unuploadedGoodHabitsList) {
				if(ghdo.getIsFinish()){
					JSONObject habit = new JSONObject();
					habit.put("ghid", ghdo.getId());
					// Only the first ten characters of updatedDate (the seconds part) are sent; a
					// shorter one, as stored before, is sent whole.
					habit.put("add_time", ghdo.getUpdatedDate().substring(0, Math.min(10, ghdo.getUpdatedDate().length())));
					// Putting at the next free index, j, appends to the array.
					addRecords.put(j, habit);
					j++;
				}
				else{
					deleteRecords.put(i, ghdo.getId());
					i++;
				}
			}
			// The body has the form {"add":[{"ghid":...,"add_time":...}],"delete":[ids]}, and both
			// arrays are sent even when empty.
			JSONObject records = new JSONObject();
			records.put("add", addRecords);
			records.put("delete", deleteRecords);
			// JSONException from the org.json puts is caught as well; this method does not mark
			// the rows as uploaded.
			result = requestWithoutParse(httpHelper, API.POST_GOOD_HABIT.getUrl(), API.POST_GOOD_HABIT.getMethod(), new JsonRequestParams(records.toString(), null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除所有好习惯
	 */
	public void deleteAllGoodHabits(){
		// Clears every stored habit for all users, and getFirstGoodHabit then returns no row.
		baseDAO.deleteAll(GoodHabitDO.class);
	}

	/**
	 * 保存字符串
	 * @param key
	 * @param value
	 */
	public void saveString(String key,String value){
		// The key is used as given, so it shares the FileStoreProxy key space with the fixed keys
		// above.
		FileStoreProxy.setString(key, value);
	}
	
	/**
	 * 读取字符串
	 * @param key
	 */
	public String getString2(String key){
		return FileStoreProxy.getString(key);
	}
	
	/**
	 * 设置已处理标记
	 * @param key
	 */
	public void setFlag(int key)
	{
		// The flag is stored under the decimal string of key, so 42 is stored as "42", and it is
		// only ever set to true.
		FileStoreProxy.setBoolean(String.valueOf(key),true);
	}
	
	/**
	 * 是否已处理标记
	 * @param key
	 */
	public boolean isFlagSet(int key)
	{
		return FileStoreProxy.getBoolean(String.valueOf(key), false);
	}
	

}

/*
 * Loads the timeline tag list from the server and keeps a local copy in the database through the
 * DAO inherited from BabyTimeManager. fetchTagList posts the baby serial number and returns the
 * unparsed result. saveTags replaces all stored tags, and loadTags reads them back.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.app.API;
import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;
import com.velmefen.baby.ui.main.timeaxis.model.TagModel;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时光轴详情页数据处理
 */
@Singleton
public class TimeAxisDetailManager extends BabyTimeManager{
	@Inject
	public TimeAxisDetailManager() {
	}


	/**
	 * 获取标签列表
	 * 
	 * @param httpHelper
	 * @param sBabyID
	 * @return
	 */
	public HttpResult fetchTagList(HttpHelper httpHelper, String sBabyID) {
		HttpResult result = null;
		JSONObject getParam = new JSONObject();
		try {
			// An empty serial is left out of the request body rather than sent as an empty value.
			if (!StringUtils.isEmpty(sBabyID)) {
				getParam.put("baby_sn", sBabyID);
			}
			// Any HTTP, parse, IO or JSON failure is printed and the method returns null, so
			// callers must check the result for null.
			result = requestWithoutParse(httpHelper,
					API.POST_TIME_LINE_TAG.getUrl(), API.POST_TIME_LINE_TAG.getMethod(),
					new JsonRequestParams(getParam.toString(), null));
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

	public int saveTags(List<TagModel> medals) {
		// Every row with a positive columnId is deleted before the insert, so the table ends up
		// holding only the new list. The returned count comes from insertAll.
		baseDAO.get().delete(TagModel.class,
				WhereBuilder.create("columnId", ">", 0));
		return baseDAO.get().insertAll(medals);
	}

	public List<TagModel> loadTags() {
		// Reads back the same rows that saveTags clears, those with a positive columnId.
		Selector where = Selector.from(TagModel.class).where("columnId",
				">", 0);
		List<TagModel> list = baseDAO.get().query(TagModel.class, where);

		return list;
	}
}

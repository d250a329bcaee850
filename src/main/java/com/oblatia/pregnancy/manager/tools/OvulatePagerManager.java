/*
 * Keeps a user's ovulation test paper records in the local database and sends them to the server.
 * Local methods query, insert, update and delete OvulatePaperDO rows through the inherited
 * baseDAO, matched by userId, shootTime or columnId. fetchOvulatePapers and syncOvulatePapers call
 * remote endpoints through requestWithoutParse and return the unparsed HttpResult. Each caught
 * HTTP, parse or I/O failure leaves that result null.
 */
package com.oblatia.pregnancy.manager.tools;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 排卵试纸manager
 *
 */
public class OvulatePagerManager extends PregnancyManager {

	@Inject
	public OvulatePagerManager() {
	}

	/**
	 * 返回该用户的排卵试纸记录 <br/>
	 *
	 * @return
	 */
	public List<OvulatePaperDO> getOvulatePapers(long userId) {
		// No order is requested, so rows come back in whatever order the query yields.
		List<OvulatePaperDO> data = baseDAO.query(OvulatePaperDO.class, Selector
				.from(OvulatePaperDO.class)
				.where("userId", "=", userId));
		return data;
	}

    /**
     * 保存一条排卵试纸记录 <br/>
     */
    public void saveOvulatePaper(OvulatePaperDO ovulatePaperDO) {
        baseDAO.insert(ovulatePaperDO);
    }

    /**
     * 批量保存排卵试纸记录 <br/>
     */
    public void saveOvulatePapers(List<OvulatePaperDO> ovulatePaperDOs) {
        baseDAO.insertAll(ovulatePaperDOs);
    }



	/**
	 * 更新排卵试纸基本数据 <br/>
	 */
	public void updateOvulatePaperDetails(OvulatePaperDO ovulatePaperDO) {
		// Only shootTime, localImageUrl and degree are written.
		baseDAO.update(ovulatePaperDO, "shootTime", "localImageUrl", "degree");
	}

	/**
	 * 删除某一排卵试纸记录 <br/>
	 *
	 */
	public void deleteOvulatePaper(int columnId) {
		// Matches on columnId alone, so the user is not checked.
		baseDAO.deleteWhere(OvulatePaperDO.class, WhereBuilder.create("columnId", "=", columnId));
	}


	public void updateOvulatePapers(List<OvulatePaperDO> ovulatePaperDOs) {
		// Writes degree, userId and isUpload for every row; other columns keep their stored
		// values.
		baseDAO.updateAll(ovulatePaperDOs, new String[] {"degree","userId","isUpload"});
	}

	/**
	 * 返回该时间段内的排卵试纸总数 <br/>
	 *
	 */
	public int countOvulatePapers(long userId, long timeStart, long timeEnd) {
		// Half-open range, timeStart included and timeEnd excluded, so adjacent ranges never count
		// the same paper twice.
		List<OvulatePaperDO> data = baseDAO.query(OvulatePaperDO.class, Selector
				.from(OvulatePaperDO.class)
						.where("userId", "=", userId)
						.and("shootTime", ">=", timeStart)
						.and("shootTime", "<", timeEnd));
		return data == null ? 0 : data.size();
	}

	/**
	 * 删除列表中的排卵试纸记录 <br/>
	 *
	 */
	public void deleteOvulatePapers(List<OvulatePaperDO> ovulatePaperDOs) {
		// One delete per element; a null list throws a NullPointerException.
		for (OvulatePaperDO ovulatePaperDO : ovulatePaperDOs) {
			deleteOvulatePaper(ovulatePaperDO.getColumnId());
		}
	}

	/**
	 * 是否有某一时间点的排卵试纸记录 <br/>
	 *
	 */
	public boolean hasOvulatePaper(long shootTime, long userId) {
		// Exact match on shootTime, so a paper shot a millisecond later is not found.
		OvulatePaperDO data = baseDAO.queryFirst(OvulatePaperDO.class, Selector
				.from(OvulatePaperDO.class).where("userId", "=", userId).and("shootTime",
						"=", shootTime));
		return data != null;
	}

	/**
	 * 得到所有的排卵试纸<br/>
	 */
	public HttpResult fetchOvulatePapers(HttpHelper httpHelper) {
		HttpResult result = null;
		try {

			// Sends no parameters.
			result = requestWithoutParse(httpHelper,
					API.OVULATEPAGER_GET.getUrl(),
					API.OVULATEPAGER_GET.getMethod(), null);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 同步排卵试纸 <br/>
	 *
	 * @return HttpResult
	 */
	public HttpResult syncOvulatePapers(HttpHelper mTsNetworkHelper, List<OvulatePaperDO> ovulatePaperDO, String type) {
		// Stays null when the list is null, when no paper qualifies, or when the request fails.
		HttpResult result = null;
		if(ovulatePaperDO != null) {
			JSONObject jo = new JSONObject();
			List<OvulatePagerRemoteDO> list = new ArrayList<OvulatePagerRemoteDO>();
			for(int i = 0; i < ovulatePaperDO.size(); i++) {
				OvulatePaperDO opdo = ovulatePaperDO.get(i);
				OvulatePagerRemoteDO opdoRemote = new OvulatePagerRemoteDO();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(opdo.getShootTime());
				// The body holds one array under the key type. "add" sends every paper with label,
				// formatted time and image address; "update" sends label, id and time, "delete"
				// only id, both skipping papers whose id is 0. Any other type sends nothing.
				if ("add".equals(type)) {
					// A degree of -1 is sent as label "2"; any other degree as its decimal string,
					// so degree 1 gives "1".
					opdoRemote.setLabel((opdo.getDegree() == -1?"2":opdo.getDegree() + ""));
					opdoRemote.setTime(DateUtils.formatDate(cal, 0));
					opdoRemote.setImg(StringToolUtils.concat(new Object[] {"http://images.static.example/",
							opdo.getLocalImageUrl()}));
					list.add(opdoRemote);
				} else if (opdo.getId() != 0 && "update".equals(type)) {
					opdoRemote.setLabel((opdo.getDegree() == -1?"2":opdo.getDegree() + ""));
					opdoRemote.setId(opdo.getId() + "");
					opdoRemote.setTime(DateUtils.formatDate(cal, 0));
					list.add(opdoRemote);
				} else if(opdo.getId() != 0 && "delete".equals(type)) {
					opdoRemote.setId(opdo.getId() + "");
					list.add(opdoRemote);
				}
			}
			// No request is made when nothing qualified, e.g. an "update" batch where every id is
			// 0.
			if(list.size() != 0) {
				jo.put(type, list);
				try {
					JsonArrayRequestParams params = new JsonArrayRequestParams(jo.toString(), null);
					result = requestWithoutParse(mTsNetworkHelper,
							API.OVULATEPAGER_EDITOR.getUrl(),
							API.OVULATEPAGER_EDITOR.getMethod(), params);
				} catch (HttpException e) {
					e.printStackTrace();
					result = null;
				} catch (ParseException e) {
					e.printStackTrace();
					result = null;
				} catch (IOException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	public void deleteOvulatePapersByUser(long currentUserId) {
		// Removes every paper of that user.
		baseDAO.deleteWhere(OvulatePaperDO.class, WhereBuilder.create("userId", "=", currentUserId));
	}

}

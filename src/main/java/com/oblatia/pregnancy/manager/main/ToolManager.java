/*
 * Keeps the toolbox lists, recommended tools and category tools, in step between the server and
 * the local database, with each row tagged by an integer mode. fetchTools downloads a ToolDO,
 * saveTools replaces the stored rows for a mode, and loadTools reads them back. countNewTools
 * joins these steps: it fetches, compares against the stored rows to count entries still flagged
 * new, and then overwrites the store with the online data. The update methods rewrite only the
 * is_new column of one row.
 */
package com.oblatia.pregnancy.manager.main;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ToolDO;
import com.oblatia.pregnancy.data.ToolForCateDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 工具箱管理器
 *
 */
public class ToolManager extends PregnancyManager {

    @Inject
    public ToolManager() {
    }

    /**
     * 获取工具箱列表
     */
    public HttpResult fetchTools(HttpHelper httpHelper, int get_new) {
        // Null whenever the request throws. countNewTools treats null the same as an unsuccessful
        // response.
        HttpResult httpResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The get_new argument travels as the mode request parameter. countNewTools passes its own
        // mode here, so one value selects both the server data and the local rows.
        paramsMap.put("mode", String.valueOf(get_new));
        try {
            httpResult = this.requestWithinParseJson(httpHelper, API.TOOL.getUrl(),
                    API.TOOL.getMethod(), new RequestParams(paramsMap),
                    ToolDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 保存工具箱数据
     */
    public void saveTools(int mode, ToolDO t) {
        // t must not be null. A null list leaves that table's rows for this mode untouched, while
        // an empty list deletes them and inserts nothing.
        List<ToolForRecommendDO> recommend = t.getRecommend();
        List<ToolForCateDO> cate = t.getCate();
        if (recommend != null) {
            // Sorts the caller's list in place by the elements' natural ordering, so rows are
            // inserted in that order. Category tools are not sorted and keep server order.
            Collections.sort(recommend);
            // Delete-then-insert replaces every stored row for this mode. Rows stored under other
            // modes are not touched.
            baseDAO.get().delete(ToolForRecommendDO.class, WhereBuilder.create("mode", "=", mode));
            for (int i = 0, count = recommend.size(); i < count; i++) {
                ToolForRecommendDO ToolForRecommendDO = recommend.get(i);
                // Stamps the mode so that loadTools and the next delete for this mode find these
                // rows.
                ToolForRecommendDO.setMode(mode);
            }
            baseDAO.get().insertAll(recommend);
        }
        if (cate != null) {
            baseDAO.get().delete(ToolForCateDO.class, WhereBuilder.create("mode", "=", mode));
            for (int i = 0, count = cate.size(); i < count; i++) {
                ToolForCateDO ToolForCateDO = cate.get(i);
                ToolForCateDO.setMode(mode);
            }
            baseDAO.get().insertAll(cate);
        }
    }

    /**
     * 获取工具箱数据
     */
    public ToolDO loadTools(int mode) {
        // Never returns null. Each list is whatever the query returns for this mode, and
        // countNewTools checks those lists for null to decide whether local data exists.
        ToolDO tool = new ToolDO();
        List<ToolForRecommendDO> recommend = baseDAO.get().query(ToolForRecommendDO.class,
                Selector.from(ToolForRecommendDO.class).where("mode", "=", mode));
        List<ToolForCateDO> cate = baseDAO.get().query(ToolForCateDO.class,
                Selector.from(ToolForCateDO.class).where("mode", "=", mode));
        tool.setRecommend(recommend);
        tool.setCate(cate);
        return tool;
    }

    /**
     * 更新工具箱是否是新数据的状态
     */
    public void updateCateTool(ToolForCateDO ToolForCateDO, int mode) {
        // The where clause matches on both id and mode, so an id stored under several modes
        // changes only in the given mode. Only the is_new column is written.
        baseDAO.get().update(ToolForCateDO, WhereBuilder.create("id", "=", ToolForCateDO.getId()).and("mode", "=", mode), "is_new");
    }

    public void updateRecommendTool(ToolForRecommendDO tool, int mode) {
        // Writes only is_new for the row whose id and mode match.
        baseDAO.get().update(tool, WhereBuilder.create("id", "=", tool.getId()).and("mode", "=", mode), "is_new");
        baseDAO.get().query(ToolForRecommendDO.class, Selector.from(ToolForRecommendDO.class).where("mode", "=", mode));
    }

    /**
     * 获取在线数据和本地数据的差集，并返回统计结果
     */
    public int countNewTools(HttpHelper httpHelper, int mode) {
        int count = 0;
        // On a network failure or an unsuccessful reply, online stays null, so nothing is counted
        // or saved and the method returns 0.
        HttpResult result = fetchTools(httpHelper, mode);
        ToolDO online = null;
        if (result != null && result.isSuccess()) {
            online = (ToolDO) result.getResult();
        }
        ToolDO local = loadTools(mode);
        if (online != null) {
            // 本地为空
            if (local.getCate() == null && local.getRecommend() == null) {
                // With no local lists, every online item flagged new counts. For example, 2 new
                // categories and 1 new recommendation give 3.
                List<ToolForCateDO> cates = online.getCate();
                if (cates != null) {
                    for (int i = 0, con = cates.size(); i < con; i++) {
                        if (cates.get(i).getIs_new()) {
                            count++;
                        }
                    }
                }
                List<ToolForRecommendDO> recommends = online.getRecommend();
                if (recommends != null) {
                    for (int i = 0, con = recommends.size(); i < con; i++) {
                        if (recommends.get(i).getIs_new()) {
                            count++;
                        }
                    }
                }
            } else {
                // This branch runs when at least one local list is present. If one local list is
                // null, that list's online items add nothing to the count.
                if (local.getCate() != null && online.getCate() != null) {
                    List<ToolForCateDO> onlineCate = online.getCate();
                    List<ToolForCateDO> localCate = local.getCate();
                    for (int i = 0, con = onlineCate.size(); i < con; i++) {
                        boolean found = false;
                        for (int j = 0, c = localCate.size(); j < c; j++) {
                            // Online items with no local match are counted after this loop when
                            // flagged new.
                            if (onlineCate.get(i).getId() == localCate.get(j).getId()) {
                                found = true;
                                // The online flag is cleared when the local copy has the same
                                // update time and was already marked not new. For example, local
                                // id 5 with time 100 and is_new false, against online id 5 with
                                // time 100 and is_new true, is not counted. If the online time
                                // were 120, it would stay new and count 1. The cleared flag is
                                // what saveTools then stores.
                                if (localCate.get(j).getUpdatetime() == onlineCate.get(i).getUpdatetime() && !localCate.get(j).getIs_new()) {
                                    onlineCate.get(i).setIs_new(false);
                                }
                                // This sits inside the inner loop, so if the local list holds two
                                // rows with the same id, a new online item is counted once per
                                // match.
                                if (onlineCate.get(i).getIs_new()) {
                                    count++;
                                }
                            }
                        }
                        if (!found && onlineCate.get(i).getIs_new()) {
                            count++;
                        }
                    }
                }
                if (local.getRecommend() != null && online.getRecommend() != null) {
                    List<ToolForRecommendDO> onlineRecom = online.getRecommend();
                    List<ToolForRecommendDO> localRecom = local.getRecommend();
                    for (int i = 0, con = onlineRecom.size(); i < con; i++) {
                        boolean found = false;
                        for (int j = 0, c = localRecom.size(); j < c; j++) {
                            if (onlineRecom.get(i).getId() == localRecom.get(j).getId()) {
                                found = true;
                                // Recommended tools compare widget_updatetime, whereas categories
                                // compare updatetime.
                                if (localRecom.get(j).getWidget_updatetime() == onlineRecom.get(i).getWidget_updatetime() && !localRecom.get(j).getIs_new()) {
                                    onlineRecom.get(i).setIs_new(false);
                                }
                                if (onlineRecom.get(i).getIs_new()) {
                                    count++;
                                }
                            }
                        }
                        if (!found && onlineRecom.get(i).getIs_new()) {
                            count++;
                        }
                    }
                }
            }
            // Saves the online lists, including any flags cleared above, in place of this mode's
            // rows, so the next call compares against this data.
            saveTools(mode, online);
        }
        // The total covers new items in both lists.
        return count;
    }
}

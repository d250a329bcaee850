/*
 * Fetches the tool list over HTTP and keeps two per-user local tables, one of home tools and one
 * of recently used tools. Every local method goes through the base class's baseDAO and matches
 * rows by userId and tool id. The recent list is held to four entries: addRecentlyUsedTool checks
 * whether the tool is already stored, evicts one row through getRecentlyUsedTools and
 * removeRecentlyUsedTool when four or more exist, then inserts. fetchToolList returns null when a
 * request exception is caught.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.RecentlyUsedToolDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeToolsFragmentManager extends PregnancyToolBaseManager {
    @Inject
    public HomeToolsFragmentManager(){

    }

    /**
     * 获取工具列表
     */
    public HttpResult fetchToolList(HttpHelper httpHelper, int mode)
    {
        // Stays null if any of the three caught exceptions is thrown, so callers must check for
        // null.
        HttpResult it= null;
        Map<String, String> params = new HashMap<>();
        // The mode is sent as its decimal string, so 2 becomes "2".
        params.put("mode",String.valueOf(mode));
        try {
            it = requestWithoutParse(httpHelper,PregnancyToolAPI.TOOL_LIST_GET.getUrl(),PregnancyToolAPI.TOOL_LIST_GET.getMethod(),new RequestParams(params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        return it;
    }
    /**
     * 保存工具到本地数据库
     */
    public void saveHomeTool(HomeToolDO toolDO,long userId)
    {
        // Removes any stored row for this userId and tool id before inserting, so saving the same
        // tool twice leaves one row. The inserted row carries whatever userId toolDO holds,
        // because the parameter is used only in the delete.
        baseDAO.get().delete(HomeToolDO.class, WhereBuilder.create("userId", "=", userId).and("id", "=",toolDO.getId()));
        baseDAO.get().insert(toolDO);
    }
    /**
     * 删除本地工具数据库内容
     */
    public void deleteHomeTools(List<HomeToolDO> itemToRemoves)
    {
        // Deletes exactly the given rows, with no filter by user.
        baseDAO.get().deleteAll(itemToRemoves);
    }
    /**
     * 获取我的常用工具
     */
    public List<HomeToolDO> getHomeTools(long userId)
    {
        // Returns every home tool stored for the user, in the order the query yields.
        return baseDAO.get().query(
                HomeToolDO.class,
                Selector.from(HomeToolDO.class)
                        .where("userId", "=", userId));
    }
    /**
     * 加入最近使用列表，已满4个时先移除最早的一个
     */
    public void addRecentlyUsedTool(RecentlyUsedToolDO recentlyUsedToolDO,long userId)
    {
        // Looks for an existing recent entry with the same user and tool id.
        List<RecentlyUsedToolDO> exitsList = baseDAO.get().query(
                RecentlyUsedToolDO.class,
                Selector.from(RecentlyUsedToolDO.class)
                        .where("userId", "=", userId).and("id", "=",recentlyUsedToolDO.getId()));
        // Only a tool not yet in the list is inserted. A tool that is already present is left in
        // place and is not moved.
        if(null==exitsList||exitsList.size()==0)
        {
            List<HomeToolDO> recentlyTool = getRecentlyUsedTools(userId);
            // With four or more entries, one row is evicted first. For example, with four stored,
            // adding a fifth removes one and leaves four again; if more than four were stored,
            // only one is removed.
            if(null!=recentlyTool&&recentlyTool.size()>=4)
            {
                // The evicted row is the first element the query returns, since no sort order is
                // given.
                removeRecentlyUsedTool(recentlyTool.get(0),userId);
            }
            baseDAO.get().insert(recentlyUsedToolDO);
        }
    }
    /**
     * 从最近使用列表中删除
     */
    public void removeRecentlyUsedTool(HomeToolDO usedToolDO,long userId)
    {
        // Only the first matching row is deleted. The call does nothing if the tool is not in the
        // list.
        List<RecentlyUsedToolDO> exitsList = baseDAO.get().query(RecentlyUsedToolDO.class,Selector.from(RecentlyUsedToolDO.class).where("userId","=",userId).and("id","=",usedToolDO.getId()));
        if(null!=exitsList&&exitsList.size()>0)
        {
            baseDAO.get().delete(exitsList.get(0));
        }
    }
    /**
     * 更新最近使用工具
     */
    public void updateRecentlyUsedTool(HomeToolDO toolDO,long userId)
    {
        List<RecentlyUsedToolDO> exitsList = baseDAO.get().query(RecentlyUsedToolDO.class,Selector.from(RecentlyUsedToolDO.class).where("userId","=",userId).and("id","=",toolDO.getId()));
        // The update applies only when the tool is already in the recent list; otherwise nothing
        // is written.
        if(null!=exitsList&&exitsList.size()>0)
        {
            RecentlyUsedToolDO tool = exitsList.get(0);
            tool.setId(toolDO.getId());
            tool.setTitle(toolDO.getTitle());
            tool.setAlias(toolDO.getAlias());
            tool.setDescription(toolDO.getDescription());
            tool.setEdittime(toolDO.getEdittime());
            tool.setIcon(toolDO.getIcon());
            tool.setIcon2(toolDO.getIcon2());
            // These two are reset rather than copied: is_new becomes false and red_num becomes -1.
            tool.setIs_new(false);
            tool.setRed_num(-1);
            tool.setOri_url(toolDO.getOri_url());
            tool.setUrl(toolDO.getUrl());
            tool.setUser_count(toolDO.getUser_count());
            tool.setUserId(userId);
            tool.setMode(toolDO.getMode());

            // Writes the refreshed fields back onto the existing row.
            baseDAO.get().insertOrUpdate(tool);
        }



    }
    /**
     * 获取我的最近使用工具
     */
    public List<HomeToolDO> getRecentlyUsedTools(long userId)
    {
        // The raw List cast returns the RecentlyUsedToolDO rows under the List<HomeToolDO> type
        // without converting them.
        return (List) baseDAO.get().query(RecentlyUsedToolDO.class,Selector.from(RecentlyUsedToolDO.class).where("userId","=",userId));
    }
}

/*
 * Keeps the home screen's tool list in step with the server and with the user's locally stored
 * tools. requestHomeTools fetches and parses the server groups, deletes stored records whose
 * new-flag state is stale, rewrites some titles by role mode, then hands the groups to
 * syncHomeTools and posts a HomeToolsEvent. syncHomeTools compares the recently used tools from
 * loadCachedTools with the server groups, updating matches and removing stored tools that no
 * server group lists. All storage goes through the lazily obtained HomeToolsFragmentManager, keyed
 * by the current user id, and the album red dot check is a separate local task that reports
 * through EventBus.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.data.RecentlyUsedToolDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.HomeToolsEvent;
import com.oblatia.pregnancy.tools.event.ShowAlbumRedEvent;
import com.oblatia.pregnancy.tools.manager.HomeToolsFragmentManager;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class HomeToolsFragmentController extends PregnancyToolBaseController {
    /**
     * Mode given to the group that loadCachedTools builds from stored tools.
     */
    public static final int DEFAULT_MODE = -10;

    @Inject
    Lazy<HomeToolsFragmentManager> mHomeToolsFragmentManager;

    @Inject
    public HomeToolsFragmentController(){

    }

    public void requestHomeTools(){
        submitNetworkTask("request_home_tools", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult fetchResult = mHomeToolsFragmentManager.get().fetchToolList(getHttpHelper(), getRoleMode());
                List<HomeToolsModel> netTools = null;
                if (fetchResult != null && fetchResult.isSuccess()) {
                    try {
                        // The raw result is turned into text and reparsed; only its data field is
                        // read, as a JSON array of tool groups, and any parse failure is caught
                        // and leaves netTools null.
                        String jsonData = fetchResult.getResult().toString();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String dataString = jsonObject.optString("data");
                        netTools = JSONArray.parseArray(dataString,HomeToolsModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (netTools != null) {
                    // Stored home tools for this user; server tools flagged new are checked
                    // against them below.
                    List<HomeToolDO> recentlyUsedTool = mHomeToolsFragmentManager.get().getHomeTools(getUserId());
                    List<HomeToolDO> delHomeTools = new ArrayList<>();
                    for (HomeToolsModel netTool : netTools) {
                        // A group with a null list has no tools to walk and is skipped.
                        if (netTool.getList() == null) {
                            continue;
                        }
                        for (HomeToolDO homeTool : netTool.getList()) {
                            if (recentlyUsedTool != null) {
                                if (homeTool.getIs_new()) {
                                    for (HomeToolDO recentTool : recentlyUsedTool) {
                                        if (homeTool.getId() == recentTool.getId()) {
                                            // A stored copy with a different edit time, or one
                                            // still flagged new, is queued for deletion; otherwise
                                            // the server tool's new flag is cleared. Example:
                                            // server edittime 5 against stored 5 with is_new false
                                            // clears the flag, while stored 4 queues the stored
                                            // record.
                                            if (recentTool.getEdittime() != homeTool.getEdittime() || recentTool.getIs_new()) {
                                                delHomeTools.add(recentTool);
                                            }else{
                                                homeTool.setIs_new(false);
                                            }
                                        }
                                    }
                                }
                            }

                            // Every occurrence of the story keyword is replaced by a longer
                            // role-specific form, role mode 3 taking one form and every other mode
                            // the other; the music keyword is rewritten the same way only when the
                            // story keyword is absent.
                            if(homeTool.getTitle().contains("故事")){
                                if(getRoleMode() == 3){
                                    homeTool.setTitle(homeTool.getTitle().replaceAll("故事","幼教故事"));
                                }else{
                                    homeTool.setTitle(homeTool.getTitle().replaceAll("故事","胎教故事"));
                                }
                            }else if(homeTool.getTitle().contains("音乐")){
                                if(getRoleMode() == 3){
                                    homeTool.setTitle(homeTool.getTitle().replaceAll("音乐","亲子音乐"));
                                }else{
                                    homeTool.setTitle(homeTool.getTitle().replaceAll("音乐","胎教音乐"));
                                }
                            }


                        }
                    }
                    // Stale records are deleted in one call after every group has been walked.
                    if (delHomeTools.size() > 0) {
                        mHomeToolsFragmentManager.get().deleteHomeTools(delHomeTools);
                    }
                }
                // Both steps run even when fetching or parsing failed: syncHomeTools returns at
                // once on null, and the event then carries a null list.
                syncHomeTools(netTools);
                EventBus.getDefault().post(new HomeToolsEvent(1, netTools));
            }
        });
    }

    /**
     * Stamps the current user id on the tool before saving it under that user, inside a task
     * submitted under the name update_tool_new_status.
     */
    public void updateToolNewStatus(HomeToolDO tool){
        submitNetworkTask("update_tool_new_status", new HttpRunnable() {
            @Override
            public void run() {
                tool.setUserId(getUserId());
                mHomeToolsFragmentManager.get().saveHomeTool(tool, getUserId());

            }
        });
    }
    public void syncHomeTools(List<HomeToolsModel> netTools) {

        if (netTools == null) {
            return;
        }
        HomeToolsModel cacheTools = loadCachedTools();
        // With no stored tools loadCachedTools returns null and there is nothing to reconcile.
        if (cacheTools == null) {
            return;
        }
        List<HomeToolDO> cacheTool = cacheTools.getList();
        if (cacheTool != null && cacheTool.size() > 0) {
            // Walks stored tools from last to first, searching every server group for each one by
            // id. Example: stored A and B, one server group of mode 2 holding only B: B is saved
            // with mode 2 and A is removed from the recently used tools.
            for (int i = cacheTool.size() - 1; i >= 0; i--) {
                boolean isNoNetTool = true;
                HomeToolDO cache_tool = cacheTool.get(i);
                HomeToolsModel netTool = null;
                int netSize = netTools.size();
                for (int j = 0; j < netSize; j++) {
                    netTool = netTools.get(j);
                    List<HomeToolDO> netList = netTool.getList();

                    // A group with a null list counts as empty and is skipped.
                    int netListSize = netList == null ? 0 : netList.size();
                    if (netList != null && netListSize > 0 && cache_tool != null) {

                        for (int k = 0; k < netListSize; k++) {
                            HomeToolDO homeToolDo = netList.get(k);
                            if (homeToolDo == null) {
                                continue;
                            } else if (cache_tool.getId() == homeToolDo.getId()) {
                                // The match takes its group's mode before being saved; break only
                                // leaves this group, so a tool listed in several groups is saved
                                // once per group and ends with the last group's mode.
                                homeToolDo.setMode(netTool.getMode());
                                saveHomeTool(homeToolDo);
                                isNoNetTool = false;
                                break;
                            }
                        }
                    }
                }
                // No server group lists this stored tool.
                if (isNoNetTool) {
                    mHomeToolsFragmentManager.get().removeRecentlyUsedTool(cache_tool, getUserId());
                }
            }
        }
    }

    public HomeToolsModel loadCachedTools() {
        List<HomeToolDO> recentlyUsedTool = mHomeToolsFragmentManager.get().getRecentlyUsedTools(getUserId());
        HomeToolsModel toolsModel = null;
        // Null or empty storage yields null rather than an empty model.
        if (recentlyUsedTool != null && recentlyUsedTool.size() > 0) {
            // The list from the manager is reversed in place before being wrapped.
            Collections.reverse(recentlyUsedTool);
            toolsModel = new HomeToolsModel();
            toolsModel.setMode(DEFAULT_MODE);
            toolsModel.setList(recentlyUsedTool);
        }
        return toolsModel;
    }

    public HomeToolsModel filterTools(HomeToolsModel toolsModel) {

        // Returns null when there is no model or list, and also when every tool is filtered out;
        // otherwise the same model is returned with its list replaced.
        if (toolsModel == null) {
            return null;
        }
        List<HomeToolDO> HomeTools = toolsModel.getList();
        if (HomeTools == null) {
            return null;
        }

        List<HomeToolDO> newHomeTools = new ArrayList<>();
        for (int i = 0; i < HomeTools.size(); i++) {
            // A title containing any of the three keywords drops the tool from the result and also
            // removes it from the user's recently used tools. Example: three tools with one match
            // leave a list of two and one removal.
            if (HomeTools.get(i).getTitle().contains("产检单") || HomeTools.get(i).getTitle().contains("疫苗") ||HomeTools.get(i).getTitle().contains("排卵试纸")) {
                mHomeToolsFragmentManager.get().removeRecentlyUsedTool(HomeTools.get(i),getUserId());
            } else {
                newHomeTools.add(HomeTools.get(i));
            }
        }
        if(newHomeTools.size() > 0){
            toolsModel.setList(newHomeTools);
        }else{
            toolsModel = null;
        }
        return toolsModel;
    }

    //判断相册是否需要显示小红点
    public void checkAlbumRedDot(){
        submitLocalTask("handleBabyAlumRedDot", new Runnable() {
            @Override
            public void run() {
                // Starts false, so an empty or missing album list still posts an event that hides
                // the dot.
                boolean showRed = false;
                PregnancyTool2PregnancyStub pregnancyStub = ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class);
                List<ContentValues> list = pregnancyStub.getBabyAlbums();
                if (list != null && list.size() > 0) {
                    for (ContentValues content : list) {
                        // The first album with a read value above zero is enough to show the dot.
                        if (content.getAsInteger("read") > 0) {
                            showRed = true;
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new ShowAlbumRedEvent(showRed));
            }
        });
    }

    /**
     * Delegates to the manager's recently used update for the current user; syncHomeTools calls
     * this for each matched tool.
     */
    public void saveHomeTool(HomeToolDO homeTool){
        mHomeToolsFragmentManager.get().updateRecentlyUsedTool(homeTool, getUserId());
    }

    public void addRecentlyUsedTool(HomeToolDO tool){
        // Copies the display fields into a new recently used record; the new flag is forced off
        // and red_num set to -1 instead of copied, and the record takes the current user id.
        RecentlyUsedToolDO homeTool = new RecentlyUsedToolDO();
        homeTool.setId(tool.getId());
        homeTool.setTitle(tool.getTitle());
        homeTool.setAlias(tool.getAlias());
        homeTool.setDescription(tool.getDescription());
        homeTool.setEdittime(tool.getEdittime());
        homeTool.setIcon(tool.getIcon());
        homeTool.setIcon2(tool.getIcon2());
        homeTool.setIs_new(false);
        homeTool.setRed_num(-1);
        homeTool.setOri_url(tool.getOri_url());
        homeTool.setUrl(tool.getUrl());
        homeTool.setUser_count(tool.getUser_count());
        homeTool.setUserId(getUserId());
        homeTool.setMode(tool.getMode());
        mHomeToolsFragmentManager.get().addRecentlyUsedTool(homeTool, getUserId());
    }
}

/*
 * Concrete home-feed adapter: createModule maps a data type to a module object, and the base
 * adapter caches that module. The other methods work on the inherited dataList and moduleCache.
 * They push the current ad request config into the modules cached under types 0 and 23, swap in
 * new data, patch the type 11 media group and the type 10 vote group, and remove groups. They also
 * call exposure or unregistration hooks on every module still held by its soft reference. Several
 * methods lock on this, the same monitor the base onBindViewHolder uses around dataList.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeMediaEvent;
import com.oblatia.pregnancy.home.event.HomeModuleHandleEvent;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleAntenataCare;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleAskAnswer;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleAssistant;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleBScan;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleBabyBirth;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleBigImage;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleCanDo;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleCanEat;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleGlobalSearch;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleGoodHabit;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleHotSales;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleMamaChange;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleManyImage;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleMotherKnows;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleMotherLesson;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleMusic;
import com.oblatia.pregnancy.home.ui.home.module.HomeModulePhoto;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleRecentAttentation;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleRecordPeriod;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleRemind;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleShortCutEntry;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleSingleImage;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleSmallGrid;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleSpecialSubject;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleSpecialSubscription;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleSuggest;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleTask;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleTopic;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleVaccine;
import com.oblatia.pregnancy.home.ui.home.module.HomeModuleVote;
import com.oblatia.pregnancy.home.ui.home.module.IHomeModule;
import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 业务adapter
 */
public class HomeRecyclerViewAdapter extends HomeRecyclerViewBaseAdapter {

    /**
     * Injection assigns homeFragmentController, which createModule passes to every module, so it
     * must finish before the first bind.
     */
    public HomeRecyclerViewAdapter(Context context, List<List<? extends IHomeData>> dataList, int pageType) {
        super(context, dataList, pageType);
        PregnancyHomeApp.inject(this);
    }

    /**
     * Modules the garbage collector has already cleared are skipped, because only live references
     * are unregistered.
     */
    public void releaseModules() {
        for (Map.Entry<String, SoftReference<IHomeModule>> entry : moduleCache.entrySet()) {
            if (entry.getValue() != null && entry.getValue().get() != null)
                entry.getValue().get().unregister();
        }
    }

    public HomeFragmentController getHomeFragmentController() {
        return homeFragmentController;
    }

    public void refreshSuggest() {
        // The instanceof check guards the cast, since this cache key could hold a different module
        // type. The config is pushed only when a suggest module is live.
        SoftReference<IHomeModule> softRef = moduleCache.get(StringUtil.intToString(0));
        if (softRef != null && softRef.get() != null) {
            if (softRef.get() instanceof HomeModuleSuggest) {
                ((HomeModuleSuggest) softRef.get()).setRequestConfig(requestConfig, crModelsById);
            }
        }
        // This runs even when no suggest module is cached.
        homeFragmentController.setCanExposeRecentAttention(true);
    }

    public void refreshShortCutEntry() {
        // Same as refreshSuggest but for the module cached under type 23, and it does not touch
        // the exposure flag.
        SoftReference<IHomeModule> softRef = moduleCache.get(StringUtil.intToString(23));
        if (softRef != null && softRef.get() != null) {
            if (softRef.get() instanceof HomeModuleShortCutEntry) {
                ((HomeModuleShortCutEntry) softRef.get()).setRequestConfig(requestConfig, crModelsById);
            }
        }
    }

    public void updateData(List<List<? extends IHomeData>> allDataList, boolean isRefresh) {
        synchronized (this) {
            // On refresh, both config-driven modules get the current config before the data is
            // swapped.
            if (isRefresh) {
                SoftReference<IHomeModule> softRef = moduleCache.get(StringUtil.intToString(0));
                if (softRef != null && softRef.get() != null) {
                    if (softRef.get() instanceof HomeModuleSuggest) {
                        ((HomeModuleSuggest) softRef.get()).setRequestConfig(requestConfig, crModelsById);
                    }
                }
                SoftReference<IHomeModule> softRef2 = moduleCache.get(StringUtil.intToString(23));
                if (softRef2 != null && softRef2.get() != null) {
                    if (softRef2.get() instanceof HomeModuleShortCutEntry) {
                        ((HomeModuleShortCutEntry) softRef2.get()).setRequestConfig(requestConfig, crModelsById);
                    }
                }
            }
            // The old list is emptied and the caller's list is then kept by reference, not copied,
            // so later changes by the caller show up in the adapter.
            dataList.clear();
            dataList = allDataList;
        }
    }

    public void applyMediaEvent(HomeMediaEvent event) {
        // Only the first group of type 11 is used, and its first element is cast to
        // HomeDataMusicEduDO. Element 0 of oldMedia becomes the story and element 0 of newMedia
        // becomes the music.
        List<? extends IHomeData> list = findDataByType(11);
        if (list != null && list.size() > 0) {
            HomeDataMusicEduDO musicEduDO = (HomeDataMusicEduDO) list.get(0);
            if (event.oldMedia != null && event.oldMedia.size() > 0) {
                musicEduDO.setStory(event.oldMedia.get(0));
            }
            if (event.newMedia != null && event.newMedia.size() > 0) {
                musicEduDO.setMusic(event.newMedia.get(0));
            }
        }
    }

    public void applyVote(VoteDO vo) {
        synchronized (this) {
            // The group's contents are replaced in place, so dataList keeps the same list object
            // and the position stays unchanged. The raw cast is needed because a wildcard list
            // does not accept add.
            List<? extends IHomeData> mDataList = findDataByType(10);
            if (mDataList != null && vo != null) {
                mDataList.clear();
                ((List) mDataList).add(vo);
            }
        }
    }

    /**
     * Scans linearly and returns the first group whose first element has this type, or null if
     * none match. The type is unboxed, so it must not be null, and every group must be non-empty
     * because get(0) is called on each.
     */
    public List<? extends IHomeData> findDataByType(Integer type) {
        synchronized (this) {
            List<? extends IHomeData> find = null;
            for (List<? extends IHomeData> item : dataList) {
                if (item.get(0).getDataType() == type) {
                    find = item;
                    break;
                }
            }
            return find;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<List<? extends IHomeData>> getDataList() {
        synchronized (this) {
            return dataList;
        }
    }


    /**
     * 返回指定模块是否已删除
     *
     * @param event
     * @return
     */
    public boolean removeModule(HomeModuleHandleEvent event) {
        List<? extends IHomeData> findItem = null;
        // Finds the first group whose first element's type equals event.moduleId.
        for (List<? extends IHomeData> item : dataList) {
            if (item.get(0).getDataType() == event.moduleId) {
                findItem = item;
                break;
            }
        }
        // A group is removed only when the action equals defaultState. For example, a matching
        // group with any other action gives false and leaves the list unchanged.
        if (findItem != null && event.action == HomeModuleHandleEvent.defaultState) {
            dataList.remove(findItem);
            return true;
        }
        return false;
    }

    public void refreshModules() {
        // Exposes every live cached module. A null cache is skipped.
        if (moduleCache != null) {
            for (Map.Entry<String, SoftReference<IHomeModule>> entry : moduleCache.entrySet()) {
                SoftReference<IHomeModule> module = entry.getValue();
                if (module != null && module.get() != null) {
                    module.get().exposeItems();
                }
            }
        }
    }

    public void resetModuleExposure() {
        // The cache is iterated inside a TaskManager task, not on the calling thread.
        TaskManager.getInstance().submit("resetModuleExposure", String.valueOf(Math.random()), new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, SoftReference<IHomeModule>> entry : moduleCache.entrySet()) {
                    SoftReference<IHomeModule> module = entry.getValue();
                    if (module != null && module.get() != null) {
                        module.get().resetExposure();
                    }
                }
            }
        });
    }

    @Override
    public IHomeModule createModule(int viewType) {
        IHomeModule module = null;
        switch (viewType) {
            case 0:
                module = new HomeModuleSuggest(context, homeFragmentController, pageType);
                break;
            case 1:
                module = new HomeModuleRemind(context, homeFragmentController, pageType);
                break;
            case 2:
                module = new HomeModuleTopic(moduleIds, context, homeFragmentController, pageType);
                break;
            case 4:
                module = new HomeModulePhoto(context, homeFragmentController, pageType);
                break;
            case 5:
                module = new HomeModuleGlobalSearch(moduleIds, context, homeFragmentController, pageType);
                break;
            case 6:
                module = new HomeModuleGoodHabit(context, homeFragmentController, pageType);
                break;
            case 7:
                module = new HomeModuleCanEat(context, homeFragmentController, pageType);
                break;
            case 8:
                module = new HomeModuleCanDo(context, homeFragmentController, pageType);
                break;
            case 9:
                module = new HomeModuleBScan(context, homeFragmentController, pageType);
                break;
            case 10:
                module = new HomeModuleVote(context, homeFragmentController, pageType);
                break;
            case 11:
                module = new HomeModuleMusic(context, homeFragmentController, pageType);
                break;
            case 12:
                module = new HomeModuleMamaChange(context, homeFragmentController, pageType);
                break;
            case 13:
                module = new HomeModuleHotSales(context, homeFragmentController, pageType);
                break;
            case 18:
                module = new HomeModuleTask(context, homeFragmentController, pageType);
                break;
            case 19:
                module = new HomeModuleMotherKnows(context, homeFragmentController, pageType);
                break;
            case 20:
                module = new HomeModuleAssistant(context, homeFragmentController, pageType);
                break;
            case 21:
                module = new HomeModuleRecentAttentation(context, homeFragmentController, pageType);
                break;
            case 22:
                module = new HomeModuleMotherLesson(context, homeFragmentController, pageType);
                break;
            case 23:
                module = new HomeModuleShortCutEntry(context, homeFragmentController, pageType);
                break;
            case 24:
                module = new HomeModuleSpecialSubscription(context, homeFragmentController, pageType);
                break;
            case 25:
                module = new HomeModuleAskAnswer(context, homeFragmentController, pageType);
                break;
            case 26:
                module = new HomeModuleAntenataCare(context, homeFragmentController, pageType);
                break;
            case 28:
                module = new HomeModuleRecordPeriod(context, homeFragmentController, pageType);
                break;
            case 29:
                module = new HomeModuleBabyBirth(context, homeFragmentController, pageType);
                break;
            case 36:
                module = new HomeModuleVaccine(context, homeFragmentController, pageType);
                break;
            case 100:
                module = new HomeModuleSingleImage(context, homeFragmentController, pageType);
                break;
            case 101:
                module = new HomeModuleManyImage(context, homeFragmentController, pageType);
                break;
            case 102:
                module = new HomeModuleBigImage(context, homeFragmentController, pageType);
                break;
            case 103:
                module = new HomeModuleSpecialSubject(context, homeFragmentController, pageType);
                break;
            case 104:
                module = new HomeModuleSmallGrid(context, homeFragmentController, pageType);
                break;
        }
        return module;
    }

}

/*
 * Serves home-screen search to other modules under the protocol name "GlobalSearch2Home". Saving a
 * keyword stores it through the search manager, reads the full history back and posts it on the
 * default EventBus. Keyword lists and the history title come from static methods on
 * GlobalSearchFragment. Exposure and click statistics are passed to the search controller. Both
 * collaborators are Lazy-injected, so they exist only after injection.
 */
package com.oblatia.pregnancy.home.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.event.SearchHistoryEvent;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchFragment;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

@Protocol("GlobalSearch2Home")
public class GlobalSearch2HomeImp {
    @Inject
    Lazy<GlobalSearchManager> globalSearchManager;
    @Inject
    Lazy<GlobalSearchController> globalSearchController;

    @Inject
    public GlobalSearch2HomeImp() {
    }

    public void saveLastKeyWord(String keyWord) {
        // Null or empty keywords are ignored. The field check also skips saving when injection has
        // not run yet.
        if (globalSearchManager != null && !StringUtils.isNullOrEmpty(keyWord)) {
            globalSearchManager.get().saveSearchHistory(new SearchHistoryDO(keyWord));
            // History is read after the save, so the posted event includes the new keyword.
            List<SearchHistoryDO> searchList = globalSearchManager.get().querySearchHistory();
            EventBus.getDefault().post(new SearchHistoryEvent(searchList));
        }
    }

    public List<String> getSearchKeyList() {
        return GlobalSearchFragment.getSearchWords();
    }

    public String getSearchKeyTitle() {
        return GlobalSearchFragment.getHistoryTitle();
    }

    public void exposureHomeSearchResult(int id, String url, int sourceId, int groupId, int position, String type, long sourceType) {
        // Id 14 is changed to 5 before reporting; all other ids pass unchanged.
        // statisticSearchResultClick applies the same rule.
        if (id == 14) {
            id = 5;
        }
        // This call and the click call have no null check, so they need injection to have run.
        globalSearchController.get().exposeHomeSearchResult(id, url, sourceId, groupId, position, type, sourceType);
    }

    public void statisticSearchResultClick(int id, String url, int sourceId, int groupId, int position, String type, int sourceType, long isVideo) {
        if (id == 14) {
            id = 5;
        }
        globalSearchController.get().statisticResultClick(id, url, sourceId, groupId, position, type, sourceType, isVideo);
    }
}

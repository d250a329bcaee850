/*
 * Runs "can eat" and "can do" searches on background tasks, either from a per-category local cache
 * or over the network. Results are reported as a CanEatOrDoSearchEvent on the default EventBus,
 * with type 0 for eat and 1 for do. Network results can be written to the cache, are cleaned for
 * display, and are stamped with one search time per batch. The two upload methods join that
 * timestamp with the user id to build the search_key for search-result and click statistics. The
 * managers are injected as Lazy wrappers and are resolved only inside the task bodies.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CanEatOrDoSearchEvent;
import com.oblatia.pregnancy.tools.manager.CanDoManager;
import com.oblatia.pregnancy.tools.manager.CanEatManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoSearchController extends PregnancyToolBaseController {
    @Inject
    Lazy<CanDoManager> canDoManager;
    @Inject
    Lazy<CanEatManager> canEatManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public CanEatOrDoSearchController() {
    }

    public int getBabyAge() {
        return DateUtils.calculateAge(this.getBabyBirthday(), null);
    }

    /**
     * Role mode 3 is the parenting mode in the mapping used by the common problem controller.
     */
    public boolean isParentingMode() {
        return getRoleMode() == 3;
    }

    /**
     * The cache is read only when the network is unavailable and useCache is true; in every other
     * case a network request is sent, even when offline with useCache false. An event is posted on
     * both paths, even when the list is null.
     */
    public void searchCanEat(final Context context, final boolean useCache, final String keyword, final int mode, final int cateId, final int pageNum, final int pageSize) {
        if ((!NetWorkStatusUtils.isNetworkAvailable(context)) && useCache) {
            this.submitLocalTask("canEatSearchLocal", new HttpRunnable() {
                @Override
                public void run() {
                    // The offline path ignores keyword, mode, pageNum and pageSize and returns
                    // every cached row for cateId.
                    List<CanEatListDO> eatResults = canEatManager.get().queryByCategory(cateId);
                    // Cached rows get a fresh search time here so that later uploads can still
                    // build a search_key for this batch.
                    stampSearchTime(eatResults);
                    CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(0);
                    event.eatResults = eatResults;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            this.submitNetworkTask("canEatSearchRequest", new HttpRunnable() {
                @Override
                public void run() {
                    // results stays null if the response is missing or failed, or if an exception
                    // is thrown, and the event below is still posted with that null.
                    List<CanEatListDO> results = null;
                    try {
                        HttpResult result = canEatManager.get().searchCanEat(getHttpHelper(), mode, cateId, keyword, pageNum, pageSize);
                        results = result != null && result.isSuccess() ? (List<CanEatListDO>) result.getResult() : null;
                        if (results != null) {
                            // 缓存结果
                            if (useCache) {
                                // The cache write happens before the formatting loop below, so it
                                // is given the titles and nutrition text as received.
                                canEatManager.get().replaceByCategory(results, cateId);
                            }
                            // One timestamp is taken for the whole batch so every item shares the
                            // same search_key when uploaded.
                            long currentTimeMillis = System.currentTimeMillis();
                            for (CanEatListDO eatDo : results) {
                                eatDo.setTitle(PregnancyStringToolUtils.formatDisplayText(eatDo.getTitle()));
                                eatDo.setNutrition(PregnancyStringToolUtils.formatDisplayText(eatDo.getNutrition()));
                                eatDo.setSearchTimeMillis(currentTimeMillis);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(0);
                    event.eatResults = results;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Stamps every item with the same current time and does nothing when the list is null; for
     * example, three cached rows all receive one identical millisecond value.
     */
    private void stampSearchTime(List<? extends BaseSearchResultDO> resultDOs) {
        if (resultDOs != null) {
            long validKey = System.currentTimeMillis();
            for (BaseSearchResultDO resultDO : resultDOs) {
                resultDO.setSearchTimeMillis(validKey);
            }
        }
    }

    /**
     * This works like searchCanEat, but there is no paging: total is passed to the request and
     * copied onto the event on both paths.
     */
    public void searchCanDo(final Context context, final boolean useCache, final String keyword, final int mode, final int cateId, final int total) {
        if ((!NetWorkStatusUtils.isNetworkAvailable(context)) && useCache) {
            this.submitLocalTask("canDoSearchLocal", new HttpRunnable() {
                @Override
                public void run() {
                    List<CanDoListDO> list = canDoManager.get().queryByCategory(cateId);
                    // Type 1 marks can-do results, matching the type 0 used by the eat search.
                    CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(1);
                    stampSearchTime(list);
                    event.doResults = list;
                    event.total = total;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            this.submitNetworkTask("canDoSearchRequest", new HttpRunnable() {
                @Override
                public void run() {
                    List<CanDoListDO> results;
                    // Unlike the eat search, there is no try/catch here, so an exception thrown by
                    // the request ends the task before an event is posted.
                    HttpResult result = canDoManager.get().searchCanDo(getHttpHelper(), mode, cateId, keyword, total);
                    results = result != null && result.isSuccess() ? (List<CanDoListDO>) result.getResult() : null;
                    if (results != null) {
                        // 缓存结果
                        if (useCache) {
                            // As in the eat search, the cache is written before the title and
                            // act_explain text are formatted.
                            canDoManager.get().replaceByCategory(results, cateId);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        for (CanDoListDO doListDO : results) {
                            doListDO.setTitle(PregnancyStringToolUtils.formatDisplayText(doListDO.getTitle()));
                            doListDO.setAct_explain(PregnancyStringToolUtils.formatDisplayText(doListDO.getAct_explain()));
                            doListDO.setSearchTimeMillis(currentTimeMillis);
                        }
                    }

                    CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(1);
                    event.doResults = results;
                    event.total = total;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Nothing is sent unless source is 4 or forceUpload is true. isCanEat chooses which class the
     * raw list's elements are cast to, so the elements must all be of that class. isEatSearch only
     * sets the type field.
     */
    public void uploadSearchResult(final boolean isEatSearch, final boolean isCanEat, final List results, final String key, final int source, final boolean forceUpload, final int index) {
        if ((4 == source) || forceUpload) {
            this.submitNetworkTask("upload_canEat_or_canDo_search_result", new HttpRunnable() {
                @Override
                public void run() {
                    SearchResultStaticDO resultStaticDO = new SearchResultStaticDO();
                    resultStaticDO.id = "0";
                    resultStaticDO.index = index;
                    // When results is null or empty, the caneat, cando and search_key fields are
                    // never assigned.
                    if ((results != null) && results.size() > 0) {
                        String[] resultNames = new String[results.size()];
                        if (isCanEat) {
                            for (int i = 0; i < results.size(); i++) {
                                CanEatListDO listDO = (CanEatListDO) results.get(i);
                                resultNames[i] = PregnancyStringToolUtils.formatUploadText(listDO.getTitle());
                            }
                            resultStaticDO.caneat = resultNames;
                            // The first item's search time stands for the whole list because each
                            // batch is stamped with a single timestamp.
                            long currentTimeMillis = ((CanEatListDO) results.get(0)).getSearchTimeMillis();
                            resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", currentTimeMillis);
                        } else {
                            for (int i = 0; i < results.size(); i++) {
                                CanDoListDO listDO = (CanDoListDO) results.get(i);
                                resultNames[i] = PregnancyStringToolUtils.formatUploadText(listDO.getTitle());
                            }
                            resultStaticDO.cando = resultNames;
                            resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", ((CanDoListDO) results.get(0)).getSearchTimeMillis());
                        }
                    }

                    // Source 2 reaches this point only through forceUpload and gets pos_id 3. Any
                    // other source gets 6 for eat results or 7 for do results; for example, source
                    // 4 with isCanEat true gives 6.
                    if (2 == source) {
                        resultStaticDO.pos_id = 3;
                    } else {
                        if (isCanEat) {
                            resultStaticDO.pos_id = 6;
                        } else {
                            resultStaticDO.pos_id = 7;
                        }
                    }

                    resultStaticDO.type = isEatSearch ? 4 : 3;
                    resultStaticDO.key = key;
                    resultStaticDO.func = 5;
                    oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), resultStaticDO);
                }
            });
        }
    }

    /**
     * This uses the same gate as uploadSearchResult: it sends only when source is 4 or forceUpload
     * is true. The search_key comes from the clicked item's own search time.
     */
    public void uploadSearchClick(final BaseSearchResultDO result, final int position, final int index, final String key, final int source, final boolean forceUpload) {
        if ((4 == source) || forceUpload) {
            this.submitNetworkTask("upload_canEat_or_canDo_search_click", new HttpRunnable() {
                @Override
                public void run() {
                    SearchResultStaticDO resultStaticDO = new SearchResultStaticDO();
                    resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", result.getSearchTimeMillis());
                    resultStaticDO.type = 0;
                    resultStaticDO.func = 4;
                    // If the result is neither subclass, content_type, page_num, click_id and
                    // pos_id are not assigned.
                    if (result instanceof CanEatListDO) {
                        resultStaticDO.content_type = 3;
                        // Pages are 20 items long and page_num counts from 1, so position 45 gives
                        // 45 / 20 + 1 = 3.
                        resultStaticDO.page_num = position / 20 + 1;
                        resultStaticDO.click_id = "能不能吃";
                        resultStaticDO.pos_id = 6;
                    } else if (result instanceof CanDoListDO) {
                        resultStaticDO.content_type = 4;
                        resultStaticDO.page_num = position / 20 + 1;
                        resultStaticDO.click_id = "能不能做";
                        resultStaticDO.pos_id = 7;
                    }

                    resultStaticDO.page_size = 20;
                    // These fields are based on index, not position, so index 45 gives
                    // index_by_page 45 % 20 + 1 = 6 and index 46.
                    resultStaticDO.index_by_page = index % 20 + 1;
                    resultStaticDO.key = key;
                    resultStaticDO.index = index + 1;
                    resultStaticDO.content_id = 0;
                    oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), resultStaticDO);
                }
            });
        }
    }
}

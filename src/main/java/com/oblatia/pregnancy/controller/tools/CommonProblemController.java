/*
 * Supplies the common problems for the user's current mode, where each problem is a category with
 * its words, and announces them on the default EventBus as a CommonProblemEvent.
 * loadCachedProblems rebuilds the list from local storage on a local task and flags whether a
 * refresh is needed. requestProblems fetches the list on a network task, rewrites the stored rows
 * for the mode and posts the fresh list. A subscriber may receive a null list when nothing is
 * stored or the request fails.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.manager.tools.CommonProblemCateManager;
import com.oblatia.pregnancy.manager.tools.CommonProblemWordManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemController extends PregnancyController {

    @Inject
    CommonProblemCateManager commonProblemCateManager;

    @Inject
    CommonProblemWordManager commonProblemWordManager;

    @Inject
    public CommonProblemController() {
    }

    public int getMode() {
        return accountManager.getMode();
    }

    public void loadCachedProblems() {
        submitLocalTask("CommonProblemGetCache", new HttpRunnable() {
            @Override
            public void run() {
                List<CommonProblemCateDO> cateList = commonProblemCateManager.findCategoriesByMode(getMode());
                List<CommonProblemDO> problems = null;
                // Starts as true so that a missing or empty cache also tells the subscriber to
                // fetch from the network.
                boolean needsUpdate = true;

                // Freshness is judged from the first category alone, using the time
                // requestProblems stamped on it when saving.
                if (cateList != null && cateList.size() > 0) {
                    problems = new ArrayList<CommonProblemDO>();

                    for (CommonProblemCateDO c : cateList) {
                        CommonProblemDO problem = new CommonProblemDO();
                        problem.setCate(c);

                        // Words are found by the category id they were linked to in
                        // requestProblems.
                        List<CommonProblemWordDO> wordList = commonProblemWordManager.findWordsByCateId(c.getId());
                        problem.setWords(wordList);

                        problems.add(problem);
                    }

                    // Cached data is stale unless it was saved today
                    needsUpdate = !isToday(cateList.get(0).getDataTime());
                }

                // needsUpdate is false only for a non-empty cache saved on today's date. For
                // example, data saved at 23:59 reads as stale one minute later.
                CommonProblemEvent requestEvent = new CommonProblemEvent(problems, needsUpdate);
                EventBus.getDefault().post(requestEvent);
            }
        });
    }

    /**
     * Compares local calendar days by formatting both instants as yyyy-MM-dd, so any two times on
     * the same day match whatever their hour. A new formatter per call means no SimpleDateFormat
     * instance is shared between tasks.
     */
    private boolean isToday(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = formatter.format(new Date());
        String targetDate = formatter.format(new Date(timestamp));

        return currentDate.equals(targetDate);
    }

    public void requestProblems() {
        submitNetworkTask("CommonProblemRequest", new HttpRunnable() {
            @Override
            public void run() {
                int mode = getMode();
                HttpResult<List<CommonProblemDO>> httpResult = commonProblemCateManager.fetchCommonProblems(getHttpHelper(), mode);
                List<CommonProblemDO> problems = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    problems = httpResult.getResult();
                }
                // 缓存
                if (problems != null && problems.size() > 0) {
                    // Old rows for the mode are deleted only when the first item has a category
                    // and at least one word. A response whose first entry is empty therefore
                    // leaves the earlier cache in place.
                    CommonProblemCateDO tempCate = problems.get(0).getCate();
                    List<CommonProblemWordDO> tempList = problems.get(0).getWords();
                    if (tempCate != null && tempList != null && tempList.size() > 0) {
                        commonProblemCateManager.deleteCategoriesByMode(accountManager.getMode());
                    }
                    for (CommonProblemDO item : problems) {
                        CommonProblemCateDO cate = item.getCate();
                        List<CommonProblemWordDO> words = item.getWords();
                        // Items without a category or words are neither stamped nor stored, yet
                        // they still reach subscribers in the posted list.
                        if (cate != null && words != null && words.size() > 0) {
                            cate.setDataTime(Calendar.getInstance().getTimeInMillis());
                            cate.setMode(getMode());
                            for (CommonProblemWordDO word : words) {
                                // Linking each word to its category id is what findWordsByCateId
                                // later relies on.
                                word.setCommonProblemCateDOId(cate.getId());
                            }
                            commonProblemCateManager.saveCategory(cate);
                            // Clearing this category's words before saving keeps repeated
                            // refreshes from stacking duplicate words.
                            commonProblemWordManager.deleteWordsByCateId("" + cate.getId());
                            commonProblemWordManager.saveWords(words);
                        }
                    }
                }
                // Network results always carry needsUpdate false; problems is null if the request
                // failed or returned no result.
                EventBus.getDefault().post(new CommonProblemEvent(problems, false));
            }
        });
    }

    public static class CommonProblemEvent {
        public List<CommonProblemDO> problems;
        public boolean needsUpdate;

        public CommonProblemEvent(List<CommonProblemDO> problems, boolean needsUpdate) {
            this.problems = problems;
            this.needsUpdate = needsUpdate;
        }
    }
}

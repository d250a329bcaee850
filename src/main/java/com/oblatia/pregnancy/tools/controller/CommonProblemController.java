/*
 * Loads and refreshes the common-problem lists, where each category has a set of words, for a
 * given mode, and posts the outcome as a CommonProblemEvent on the default EventBus.
 * loadCachedProblems reads stored categories and their words on a local task. fetchProblems sends
 * a request built from the user's role and details on a network task, replaces the stored
 * categories and words with the response, and then posts it. Both methods carry the requested mode
 * on the event so that listeners can match it.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.CommonProblemEvent;
import com.oblatia.pregnancy.tools.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.tools.manager.CommonProblemWordManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

public class CommonProblemController extends PregnancyToolBaseController {
    @Inject
    Lazy<CommonProblemCateManager> commonProblemCateManager;
    @Inject
    Lazy<CommonProblemWordManager> commonProblemWordManager;

    @Inject
    public CommonProblemController() {
    }

    /**
     * Builds one CommonProblemDO for each stored category of the mode, with a separate word query
     * for each category.
     */
    public void loadCachedProblems(final int mode) {
        this.submitLocalTask("CommonProblemGetCache", new HttpRunnable() {
            @Override
            public void run() {
                List<CommonProblemCateDO> categoryList = commonProblemCateManager.get().queryByMode(mode);

                List<CommonProblemDO> problemDOs = null;
                // With no stored categories, the event carries null rather than an empty list.
                if (categoryList != null && categoryList.size() > 0) {
                    problemDOs = new ArrayList<CommonProblemDO>();
                    for (CommonProblemCateDO cateDO : categoryList) {
                        CommonProblemDO problemDO = new CommonProblemDO();
                        problemDO.setCate(cateDO);

                        List<CommonProblemWordDO> words = commonProblemWordManager.get().queryWordsByCateId(cateDO.getId());
                        problemDO.setWords(words);
                        problemDOs.add(problemDO);
                    }
                }

                CommonProblemEvent event = new CommonProblemEvent(problemDOs, mode);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void fetchProblems(final int mode) {
        this.submitNetworkTask("CommonProblemRequest", new HttpRunnable() {
            @Override
            public void run() {
                String infoKey;
                // A TreeMap keeps the request parameters sorted by key.
                TreeMap<String, String> treeMap = new TreeMap<String, String>();

                // 用户模式：1：孕期，2：经期，3：育儿
                int userMode = getRoleMode();
                switch (userMode) {
                    case 1:
                        infoKey = "gestation_info";
                        break;
                    case 2:
                        infoKey = "phase_info";
                        break;
                    case 3:
                        infoKey = "parenting_info";
                        // In parenting mode, the year, month and day difference between now and
                        // the baby's birthday is also sent as three separate parameters.
                        int[] ymd = PregnancyUtil.getYearMonthDayDiff(Calendar.getInstance(), getBabyBirthday());

                        treeMap.put("parenting_year", ymd[0] + "");
                        treeMap.put("month_of_year", ymd[1] + "");
                        treeMap.put("day_of_month", ymd[2] + "");
                        break;
                    // Any other role falls back to the gestation key.
                    default:
                        infoKey = "gestation_info";
                        break;
                }

                // The role-specific key carries the same getInfo() value whichever role applies.
                treeMap.put(infoKey, getInfo());

                treeMap.put("mode", String.valueOf(mode));

                treeMap.put("type", "0");

                // 当前用户状态
                treeMap.put("current_mode", userMode + "");

                // list stays null when the response is missing or failed, and a null list is still
                // posted below.
                HttpResult result = commonProblemCateManager.get().fetchProblems(getHttpHelper(), treeMap);
                List<CommonProblemDO> list = null;
                if (result != null && result.isSuccess()) {
                    list = (List<CommonProblemDO>) result.getResult();
                }

                // The first item decides whether old data is cleared. Categories for the requested
                // mode are deleted only when that item has a category and a non-empty word
                // list.
                if ((list != null) && (list.size() > 0)) {
                    CommonProblemCateDO commonProblemCateDO = list.get(0).getCate();
                    List<CommonProblemWordDO> wordDOList = list.get(0).getWords();
                    if ((commonProblemCateDO != null) && (wordDOList != null) && (wordDOList.size() > 0)) {
                        // The deletion uses the mode argument, the same mode that is stored on
                        // the saved categories below.
                        commonProblemCateManager.get().deleteByMode(mode);
                    }

                    for (CommonProblemDO problemDO : list) {
                        CommonProblemCateDO commonProblemCateDO2 = problemDO.getCate();
                        List<CommonProblemWordDO> wordDOList2 = problemDO.getWords();
                        // Items without a category or with no words are skipped and are not saved.
                        if ((commonProblemCateDO2 != null) && (wordDOList2 != null) && (wordDOList2.size() > 0)) {
                            // Each saved category records when it was fetched and the requested
                            // mode, and the mode is what deleteByMode and queryByMode match on.
                            commonProblemCateDO2.setDataTime(Calendar.getInstance().getTimeInMillis());
                            commonProblemCateDO2.setMode(mode);

                            for (CommonProblemWordDO commonProblemWordDO : wordDOList2) {
                                commonProblemWordDO.setCommonProblemCateDOId(commonProblemCateDO2.getId());
                            }

                            // The category is saved, its old words are deleted by category id, and
                            // then the new words are saved, so the words are replaced rather than
                            // added to.
                            commonProblemCateManager.get().save(commonProblemCateDO2);
                            commonProblemWordManager.get().deleteWordsByCateId(commonProblemCateDO2.getId() + "");
                            commonProblemWordManager.get().save(wordDOList2);
                        }
                    }
                }

                // The event carries the full response list, including any items that were skipped
                // above.
                CommonProblemEvent event = new CommonProblemEvent(list, mode);
                EventBus.getDefault().post(event);
            }
        });
    }

    public String getModeName(Context context, int mode) {
        return PregnancyCommonUtils.getModeName(context, mode);
    }
}

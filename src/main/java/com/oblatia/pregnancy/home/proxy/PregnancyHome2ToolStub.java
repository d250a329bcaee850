/*
 * Declares the calls the home module makes into the tool module under the "PregnancyHome2Tool"
 * protocol shadow. They cover pregnancy tasks, antenatal care, knowledge, B-scans, vaccines, the
 * expectant package, common problems, daily and random tips, can-eat and can-do lists, tool
 * details and jump statistics. ShareManager creates this stub through ProtocolInterpreter for
 * getSinaShareTag, getShareSmallImg and getAppName. So share titles, tags and default images all
 * depend on these three methods.
 */
package com.oblatia.pregnancy.home.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

@ProtocolShadow("PregnancyHome2Tool")
public interface PregnancyHome2ToolStub {

    /**
     * 处理待做事数据
     *
     * @param list
     */
    void dealPregnancyTaskData(ArrayList<HomeDataTaskDO> list);

    /**
     * Antenatal care data is returned as a map keyed by string, computed from the last period
     * start and the baby id.
     */
    Map<String, AntenatalCareHomeDO> getHomeAntenatalCareData(Context context, Calendar mLastPeriodStartDay, long babyId);

    void goAntenatalCareActivity(Context context, int type, String dateStr, int do_check_id);

    void goKnowledgeActivity(Context context, String title);

    void goBScanActivity(Context context, int type);

    void updateAntentalTime(Context context, int id, long babyId);

    void goCommonProblemTipActivity(Context context, int recordId, String dateStr, int babyId, int index, String from);

    void goVaccineActivity(Context context);

    void goExpectantPackageActivity(Context context);

    /**
     * Returns a count of unready package items for the given baby.
     */
    int getUnreadyExpctantPackageNum(long babyId);

    void goCommonProblemActivity(Context context, String from);

    void goHomeRandomTipsActivity(Context context, String dateStr, String from);

    int getStoryFeedBackId();

    /**
     * Opens the can-eat home screen with the data map, a home flag and an optional list object.
     */
    void goCanEatHomeActivity(Context context, SerializableMap getHomeCanDoData, boolean isHome, CanEatListDO mCanDoListDO);

    void goCanEatDetailActivity(Context context, long contentId, String title, SerializableMap getHomeCanDoData, boolean isHome);

    /**
     * ShareManager appends this tag to interactive share content.
     */
    String getSinaShareTag();

    void goCanDoHomeActivity(Context context, SerializableMap getHomeCanDoData, boolean isHome, CanDoListDO mCanDoListDO);

    void goCanDoDetailActivity(Context context, int contentId, String title);

    void goHomeDailyTipsActivity(Context context, TipsDetailDO mLastPeriodStartFormatCalendar, int recordId);

    void goTipsDetailsActivity(Context context, SerializableList tipIds, String title, String from);

    /**
     * ShareManager uses this as the default small image in every builder that does not set its own
     * image.
     */
    String getShareSmallImg();

    /**
     * Opens tool details by source, id and type, with extra parameters, name and version.
     */
    void jumpToToolDetails(Context context, String from, String id, String ecoType, SerializableMap params, String name, String version);

    void postToolJumpStatistics(String id, int type);

    void goPregnancyTaskActivity(Context context, long babyId, ArrayList<HomeDataTaskDO> list, int id);

    void postPregnancyTaskFinish(PregnancyTaskDO task);

    /**
     * ShareManager uses this as the default title and as the web share from value.
     */
    String getAppName();

    String getAppNamePrex();
}

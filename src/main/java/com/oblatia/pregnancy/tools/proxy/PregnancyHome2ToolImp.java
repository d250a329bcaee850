/*
 * Serves as the protocol object named PregnancyHome2Tool, through which the home layer reaches the
 * pregnancy tools module. Most methods only forward their arguments to the static
 * PregnancyToolDock.enterToolActivity to open a screen. A few hand data or jump requests to the
 * PregnancyToolDock instance, three read through the injected Lazy manager and controller fields,
 * and the last group returns values from the AppSwitcher instance. The Lazy fields are filled by
 * the matching InjectAdapter, so updateAntentalTime, getHomeAntenatalCareData and
 * getUnreadyExpctantPackageNum need injection to have happened first.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 提供给Home层的协议
 */
@Protocol("PregnancyHome2Tool")
public class PregnancyHome2ToolImp {
    /**
     * Lazy wrapper read only by getUnreadyExpctantPackageNum, so the manager is resolved the first
     * time a count is asked for.
     */
    @Inject
    Lazy<ExpectantPackageManager> expectantPackageManager;

    /**
     * Lazy wrapper read only by getHomeAntenatalCareData, so the manager is not created until home
     * antenatal data is first requested.
     */
    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareManager;

    /**
     * Lazy wrapper read only by updateAntentalTime.
     */
    @Inject
    Lazy<AntenatalCareDetailController> antenatalCareDetailController;

    /**
     * 更新产检时间,并更新产检通知
     *
     * @param context
     * @param week
     * @param time
     */
    public void updateAntentalTime(Context context, int week, long time) {
        // Saving goes through the controller's saveNoticeTime, which receives the week and time
        // unchanged along with the context.
        antenatalCareDetailController.get().saveNoticeTime(context,week, time);
    }

    /**
     * 获得首页产检数据
     *
     * @param context
     * @param cal
     * @param userId
     */
    public Map<String, AntenatalCareHomeDO> getHomeAntenatalCareData(Context context, Calendar cal, long userId) {
            // The map comes straight from the manager's getHomeItems for this user and date. Its
            // keys, and any empty or null result, are whatever the manager returns.
            return antenatalCareManager.get().getHomeItems(context, cal, userId);
    }

    /**
     * 去往科学养胎每天小贴士界面
     *
     * @param context
     * @param list
     * @param title
     */
    public void goTipsDetailsActivity(Context context, SerializableList list, String title, String day) {
        // enterToolActivity is read as a static field at call time, so it has to be non-null
        // before any of the screen-opening methods here run.
        PregnancyToolDock.enterToolActivity.startTipsDetails(context, list, title, day);
    }

    /**
     * 去往科学养胎 可以吃的食物
     *
     * @param context
     */
    public void goCanEatDetailActivity(Context context, long user_id, String title, SerializableMap serializableMap, boolean is_back_to_home) {
        // user_id and is_back_to_home are passed through untouched; this class does no checks on
        // them.
        PregnancyToolDock.enterToolActivity.startCanEatDetail(context, user_id, title, serializableMap, is_back_to_home);
    }

    /**
     * 去往科学养胎 可以做的运动
     *
     * @param context
     * @param week
     */
    public void goCanDoDetailActivity(Context context, int week, String day) {
        PregnancyToolDock.enterToolActivity.startCanDoDetail(context, week, day);
    }

    /**
     * 去往产检服务
     *
     * @param context
     * @param calId
     * @param endDate
     * @param calType
     */
    public void goAntenatalCareActivity(Context context, int calId, String endDate, int calType) {
        PregnancyToolDock.enterToolActivity.startAntenatalCare(context, calId, endDate, calType);
    }

    /**
     * 去往可以吃的食物列表首页
     *
     * @param context
     * @param serializableMap
     * @param isNeedYuChanQi
     * @param selectDO
     */
    public void goCanEatHomeActivity(Context context, SerializableMap serializableMap, boolean isNeedYuChanQi, CanEatListDO selectDO) {
        // Food and exercise lists use separate dock methods, startCanEatOrDoHomeEat and
        // startCanEatOrDoHomeDo. The selected item is typed as CanEatListDO or CanDoListDO to
        // match.
        PregnancyToolDock.enterToolActivity.startCanEatOrDoHomeEat(context, serializableMap, isNeedYuChanQi, selectDO);
    }

    /**
     * 去往可以做的运动列表首页
     *
     * @param context
     * @param serializableMap
     * @param isNeedYuChanQi
     * @param selectDO
     */
    public void goCanDoHomeActivity(Context context, SerializableMap serializableMap, boolean isNeedYuChanQi, CanDoListDO selectDO) {
        PregnancyToolDock.enterToolActivity.startCanEatOrDoHomeDo(context, serializableMap, isNeedYuChanQi, selectDO);
    }

    /**
     * 去往育儿知识列表首页
     *
     * @param context
     */
    public void goKnowledgeActivity(Context context, String keyword) {
        PregnancyToolDock.enterToolActivity.startKnowledge(context, keyword);
    }

    /**
     * 去往B超首页
     *
     * @param context
     * @param color_aler
     */
    public void goBScanActivity(Context context, int color_aler) {
        PregnancyToolDock.enterToolActivity.startBScan(context, color_aler);
    }


    /**
     * 去往首页每日小贴士详情
     *
     * @param context
     * @param tipsDetailDO
     * @param we
     */
    public void goHomeDailyTipsActivity(Context context, TipsDetailDO tipsDetailDO, int we) {
        PregnancyToolDock.enterToolActivity.startHomeDailyTips(context, tipsDetailDO, we);
    }


    /**
     * 去往首页随机小贴士详情
     *
     * @param context
     * @param question
     * @param answer
     */
    public void goHomeRandomTipsActivity(Context context, String question, String answer) {
        PregnancyToolDock.enterToolActivity.startHomeRandomTips(context, question, answer);
    }


    /**
     * 去往疫苗页面
     *
     * @param context
     */
    public void goVaccineActivity(Context context) {
        PregnancyToolDock.enterToolActivity.startVaccine(context);
    }

    /**
     * 去往孕知识任务页面
     *
     * @param context
     * @param dataTasks
     */
    public void goPregnancyTaskActivity(Context context, long userId, ArrayList<HomeDataTaskDO> dataTasks, int calType) {
        PregnancyToolDock.enterToolActivity.startPregnancyTask(context, userId, dataTasks, calType);
    }

    /**
     * 首页的任务数据处理完成后的回调
     *
     * @param data
     */
    public void dealPregnancyTaskData(ArrayList<HomeDataTaskDO> data) {
        // Unlike the screen openers, this call and the next go through
        // PregnancyToolDock.getInstance(), pushing the processed home task list to that instance.
        PregnancyToolDock.getInstance().updateHomeDataTasks(data);
    }


    /**
     * 完成任务后，需要刷新任务
     */
    public void postPregnancyTaskFinish(PregnancyTaskDO task) {
        PregnancyToolDock.getInstance().updatePregnancyTask(task);
    }

    /**
     * 跳转到对应的工具详情
     *
     * @param srcActivity
     * @param url
     * @param title
     * @param className
     * @param serializableMap
     * @param strJumpTag
     */
    public void jumpToToolDetails(Context srcActivity, String url, String title, String className, SerializableMap serializableMap, String strJumpTag, String strCloseTag) {
        // Packs the arguments into a ToolJumpDO for the dock. className goes into the alias field,
        // and strCloseTag is applied through setFrom rather than a public field. The dock's
        // jumpToTool then decides where to go from this object.
        ToolJumpDO jumpDO = new ToolJumpDO();
        jumpDO.url = url;
        jumpDO.title = title;
        jumpDO.alias = className;
        jumpDO.serializableMap = serializableMap;
        jumpDO.strJumpTag = strJumpTag;
        jumpDO.setFrom(strCloseTag);
        PregnancyToolDock.getInstance().jumpToTool(srcActivity,jumpDO);
    }

    /**
     * 跳转到常见问题
     *
     * @param context
     * @param day
     */
    public void goCommonProblemActivity(Context context, String day) {
        PregnancyToolDock.enterToolActivity.startCommonProblem(context, day);
    }

    /**
     * 常见问题——跳转到具体的tip回答详情
     *
     * @param context
     * @param isHistory
     * @param day
     * @param quesId
     * @param pos
     * @param question
     */
    public void goCommonProblemTipActivity(Context context, int isHistory, String day, int quesId, int pos, String question) {
        PregnancyToolDock.enterToolActivity.startCommonProblemTip(context, isHistory, day, quesId, pos, question);
    }

    /**
     * 获取未备齐待产包的商品总数
     */
    public synchronized int getUnreadyExpctantPackageNum(long birthdayTime) {
        // synchronized makes concurrent calls on the same instance count one at a time.
        List<ExpectantPackageGoodsDO> list = expectantPackageManager.get().queryUnpreparedGoods(birthdayTime);
        // A null list counts as zero, so a manager returning null gives 0 and one returning three
        // unprepared goods gives 3.
        return list == null ? 0 : list.size();
    }

    /**
     * 进入待产包页面
     */
    public void goExpectantPackageActivity(Context context) {
        PregnancyToolDock.enterToolActivity.startExpectantPackage(context);
    }

    public void postToolJumpStatistics(String target, int type) {
        // Hands the jump target and type to the dock instance's updateToolsStatic for statistics.
        PregnancyToolDock.getInstance().updateToolsStatic(target, type);
    }

    public String getAppName() {
        // These getters read AppSwitcher on each call and store nothing here.
        return AppSwitcher.getInstance().getAppName();
    }

    public String getAppNamePrex() {
        // Returns AppSwitcher's brand name.
        return AppSwitcher.getInstance().getBrandName();
    }

    public String getShareSmallImg() {
        return AppSwitcher.getInstance().getShareIconUrl();
    }

    public int getStoryFeedBackId() {
        // The int returned is AppSwitcher's getIconSize value.
        return AppSwitcher.getInstance().getIconSize();
    }

    public String getSinaShareTag() {
        return AppSwitcher.getInstance().getShareTag();
    }
}

package com.oblatia.pregnancy.tools.controller;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Sends home-page exposure statistics. It remembers the current home tab and a single tracked
 * module, and turns show, hide, one-shot and position-based calls into events reported through
 * GaController. Each event carries a Sort code, the current tab (tab 1 when none is set) and the
 * user identity from BeanManager. Instances register with EventBus on construction. Going to the
 * background reports the tracked module invisible but keeps it tracked, and returning to the
 * foreground reports it visible again; getInstance supplies a shared, lazily created instance.
 */
public class PregnancyHomeStatisticsController {
    private static PregnancyHomeStatisticsController instance;

    /**
     * The type number of the current tab is sent as the "tab" parameter of every event.
     */
    public enum HomeTab {
        TAB_HOME(1), TAB_RECOMMENT(2), TAB_VEDIO(3), TAB_TOOL(4), TAB_CUSTOMIZED(5);
        private int type;

        private HomeTab(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * getType is sent as the "plant" parameter for every module except HOME_TAB; the name is used
     * only in the log line of postModuleShow.
     */
    public enum HomeModule {

        HOME_TAB(1, "子tab主页"),
        HOME_BABY3D(2, "宝宝发育"),
        HOME_MOTHER_TIPS(3, "妈妈变化"),
        HOME_DAILY_TIPS(4, "今日建议"),
        HOME_REMINDER_MOTHER(5, "本周提醒"),
        HOME_GOOD_HABIT(6, "小任务"),
        HOME_SEARCH(7, "搜索"),
        HOME_MOTHER_KNOWS(8, "妈妈知道"),
        HOME_VOTE(9, "测一测"),
        HOME_EDU_TIPS(10, "胎教方法"),
        HOME_STORY(11, "故事"),
        HOME_MUSIC(12, "音乐"),
        HOME_ASSISTANT(13, "小助理"),
        HOME_TOPIC_HOT(14, "热议话题"),
        HOME_TOPIC_DELICACY(15, "精选话题"),
        HOME_REMINDER_BABY(16, "育儿周刊"),
        HOME_RECENT_ATTENTATION(17, "最近关心"),
        HOME_MOTHER_LESSON(18, "妈妈讲堂"),
        HOME_SHORT_CUT(19, "快捷入口"),
        HOME_CAN_EAT(21, "能不能吃"),

        HOME_HOT_GOODS(22, "热销商品"),
        HOME_ASK_ANSWER(23, "问答精选"),
        HOME_SPECIAL_SUBSCRIPTION(24, "专栏订阅"),
        HOME_SYNAMIC_MODULE(25, "动态模块"),
        HOME_PRENATAL_ASSISTANT(26, "产检助手"),
        HOME_NEWS(27, "底部资讯"),
        HOME_BABY_BIRTH(28, "宝宝出生"),
        HOME_VACCINE(29, "疫苗助手"),

        HOME_UP_BABY_PHOTO(40, "上传宝宝照片"),
        HOME_BABY_PHOTO(41, "时光轴照片"),

        HOME_TOOLS_PREPARE(51, "备孕工具"),
        HOME_TOOLS_PREGNANCY(50, "怀孕工具"),
        HOME_TOOLS_MOTHER(52, "辣妈工具"),
        HOME_TOOLS_RECENT_USE(53, "最近使用"),
        HOME_TALKS(60, "帖子详情/视频播放"),
        HOME_MENSTRUAL_PERIOD(61, "记经期"),
        HOME_LUCKY_BAG(62, "接好孕"),
        HOME_SIGN_IN(63, "签到");



        private int type;
        private String name;

        private HomeModule(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * Sent as the "code" parameter; TYPE_HOME_SHOW is used only by postModuleShow.
     */
    public enum Sort {
        // 可见事件
        TYPE_VISIBLE(3),
        // 不可见事件
        TYPE_INVISIBLE(4),
        // 触发一瞬间
        TYPE_POST_ONCE(5),
        TYPE_HOME_SHOW(6);

        private int type;

        Sort(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static PregnancyHomeStatisticsController getInstance() {
        // The second null check under the class lock stops two threads that both saw null from
        // each building an instance.
        if (instance == null) {
            synchronized (PregnancyHomeStatisticsController.class) {
                if (instance == null)
                    instance = new PregnancyHomeStatisticsController();
            }
        }
        return instance;
    }

    /**
     * Tab and module currently treated as visible; null means nothing has been shown yet, or the
     * module was cleared by hideModule.
     */
    private HomeTab currentTab;
    private HomeModule currentModule;

    public PregnancyHomeStatisticsController() {
        // Each instance, including any built with new instead of getInstance, receives the
        // onEventMainThread callbacks below.
        EventBus.getDefault().register(this);
    }

    public boolean isCurrentTab(HomeTab tab) {
        // Compares by type number and returns false if either side is null.
        return currentTab != null && tab != null && currentTab.getType() == tab.getType();
    }

    public void setCurrentTab(HomeTab tab) {
        // 切换tab
        if (currentTab == null || currentTab.getType() == tab.getType()) {
            currentTab = tab;
        } else {
            hideHomeTab();
            currentTab = tab;
            showHomeTab();
        }

    }

    public void showHomeTab() {
        // Nothing is posted before a tab has been set.
        if (currentTab != null) {
            postStatistic(Sort.TYPE_VISIBLE, HomeModule.HOME_TAB);
        }

    }


    /**
     * 模块曝光埋点
     *
     * @param type 模块类型
     */
    public void postModuleShow(int type) {
        HomeModule module = null;
        // Maps a position code to a module; codes without a case, such as 3, 6 or 8, leave module
        // null and post nothing.
        switch (type) {
            case 0:
                module = HomeModule.HOME_DAILY_TIPS;//今日建议
                break;
            case 1:
                // Code 1 reports HOME_REMINDER_BABY when the user identity is 3 and
                // HOME_REMINDER_MOTHER otherwise.
                if (BeanManager.getInstance().getUserIdentify(BeanManager.getInstance().getContext()) == 3) {
                    module = HomeModule.HOME_REMINDER_BABY;//育儿周刊

                }else {

                    module = HomeModule.HOME_REMINDER_MOTHER;//本周提醒
                }
                break;
            case 2:
                module = HomeModule.HOME_TOPIC_HOT;//热议话题
                break;
            case 4:
                module = HomeModule.HOME_BABY_PHOTO;//时光轴照片
                break;
            case 5:
                module = HomeModule.HOME_SEARCH;
                break;
            case 7:
                module = HomeModule.HOME_CAN_EAT;
                break;
            case 10:
                module = HomeModule.HOME_VOTE;
                break;

            case 11:
                module = HomeModule.HOME_MUSIC;
                break;
            case 14:
                module = HomeModule.HOME_TOPIC_DELICACY;//精选话题
                break;

            case 21:
                module = HomeModule.HOME_RECENT_ATTENTATION;

                break;
            case 18:
                module = HomeModule.HOME_GOOD_HABIT;
                break;

            case 12:
                module = HomeModule.HOME_MOTHER_TIPS;//妈妈变化
                break;
            case 13:
                module = HomeModule.HOME_HOT_GOODS;//热销商品
                break;
            case 20:
                module = HomeModule.HOME_ASSISTANT;//小助理
                break;

            case 27:
                module = HomeModule.HOME_NEWS;//底部资讯
                break;
            case 19:
                module = HomeModule.HOME_MOTHER_KNOWS;//妈妈知道
                break;
            case 22:
                module = HomeModule.HOME_MOTHER_LESSON;
                break;

            case 24:
                module = HomeModule.HOME_SPECIAL_SUBSCRIPTION;//专栏订阅
                break;
            case 34:
                module = HomeModule.HOME_EDU_TIPS;
                break;

            case 35:
                module = HomeModule.HOME_STORY;
                break;
            case 23:
                module = HomeModule.HOME_SHORT_CUT;
                break;
            case 25:
                module = HomeModule.HOME_ASK_ANSWER;
                break;
            case 26:
                module = HomeModule.HOME_PRENATAL_ASSISTANT;//产检助手
                break;
            case 33:
                module = HomeModule.HOME_BABY3D;
                break;

            case 28:
                module = HomeModule.HOME_MENSTRUAL_PERIOD;//记经期
                break;
            case 29:
                module = HomeModule.HOME_BABY_BIRTH;//宝宝出生
                break;

            case 32:
                module = HomeModule.HOME_LUCKY_BAG;//接好孕
                break;
            case 31:
                module = HomeModule.HOME_SIGN_IN;//签到
                break;
            case 36:
                module = HomeModule.HOME_VACCINE;//疫苗助手
                break;


        }
        if (module != null) {
            // Posted with code 6; currentModule is not touched.
            postStatistic(Sort.TYPE_HOME_SHOW, module);
            LogUtils.log("postHomeModuleShow", StringUtils.concat("首页模块曝光：", module.getName(), module.getType()));
        }
    }

    public void hideHomeTab() {
        // Mirrors showHomeTab with code 4.
        if (currentTab != null) {
            postStatistic(Sort.TYPE_INVISIBLE, HomeModule.HOME_TAB);
        }
    }

    public void showModule(HomeModule module) {
        updateModule(module, false);
    }

    private void updateModule(HomeModule module, boolean isForce) {
        if (module == null)
            return;
        // Only the first module is reported until it is released. A second showModule while one is
        // tracked posts nothing and keeps the old module, unless isForce is set.
        if (currentModule == null || isForce) {
            postStatistic(Sort.TYPE_VISIBLE, module);
            currentModule = module;
        }
    }

    public void hideModule() {
        // Passing true clears the tracked module, so the next showModule posts again.
        releaseModule(true);

    }

    private void releaseModule(boolean isTap) {
        if (currentModule != null) {
            postStatistic(Sort.TYPE_INVISIBLE, currentModule);
            // The background event passes false, keeping the module so the foreground event can
            // post it again.
            if (isTap) {
                currentModule = null;
            }
        }
    }

    public void postModuleOnce(HomeModule module) {
        // Posts code 5 without changing the tracked module.
        postStatistic(Sort.TYPE_POST_ONCE, module);
    }

    private void postStatistic(Sort code, HomeModule module) {
        HashMap params = new HashMap<>();
        params.put("code", code.getType());
        // Example: showModule(HOME_VOTE) while tab 4 is current sends code 3, tab 4, the identity
        // and plant 9 to "/bi_yunqihome".
        params.put("tab", currentTab == null ? HomeTab.TAB_HOME.getType() : currentTab.getType());
        params.put("pregnancy_mode", BeanManager.getInstance().getUserIdentify(BeanManager.getInstance().getContext()));
        // HOME_TAB events go to "/home_page" without a "plant" entry; all other modules go to
        // "/bi_yunqihome" with their type as "plant".
        if (module.getType() == HomeModule.HOME_TAB.getType()) {
            GaController.getInstance(BeanManager.getInstance().getContext()).reportEvent("/home_page", params);
        } else {
            params.put("plant", module.getType());
            GaController.getInstance(BeanManager.getInstance().getContext()).reportEvent("/bi_yunqihome", params);
        }
    }

    /**
     * 模式切换 添加
     */
    public void postModeAuto(HashMap<String, String> params) {
        // A null map is ignored; otherwise the map is passed to GaController as given.
        if (params != null) {
            GaController.getInstance(BeanManager.getInstance().getContext()).reportEvent("/bi_mode_auto", params);
        }
    }

    public void onEventMainThread(AppForgroundEvent event) {
        // Reports the tracked module as visible again; with none tracked, updateModule returns at
        // its null check.
        updateModule(currentModule, true);
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        releaseModule(false);
    }
}

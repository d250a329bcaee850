package com.oblatia.pregnancy.tools.base;

import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.pregnancy.tools.ui.tools.AskAnswerActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具相关夜间模块配置
 */
public class NightModuleOfTools {
    private NightModuleOfTools() {
    }

    public static class Holder {
        public static final NightModuleOfTools INSTANCE = new NightModuleOfTools();
    }

    public static NightModuleOfTools getInstance() {
        return Holder.INSTANCE;
    }

    public StatusbarConfig getStatusbarConfig() {
        return StatusbarConfig.newBuilder().setActivityNames(getNightActivityNames()).build();
    }

    /**
     * 自己设置状态栏颜色的工具页面
     */
    public List<String> getNightActivityNames() {
        List<String> activityNames = new ArrayList<>();
        activityNames.add(TaiDongActivity.class.getName());// 数胎动
        activityNames.add(GongSuoActivity.class.getName());// 数宫缩
        activityNames.add(GongSuoGuideActivity.class.getName());// 宫缩引导
        activityNames.add(PregnancyTaskActivity.class.getName());// 孕期任务
        activityNames.add(AskAnswerActivity.class.getName());// 问答
        activityNames.add(MotherClassRoomDetailActivity.class.getName());// 妈妈课堂
        return activityNames;
    }
}

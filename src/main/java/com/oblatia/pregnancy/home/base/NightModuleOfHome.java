/*
 * Supplies the status bar configuration for the home screens listed in it, through a lazily
 * created singleton. The Holde class, and with it INSTANCE, is initialised on the first
 * getInstance call. getStatusbarConfig feeds the names from getNightActivityNames into a
 * StatusbarConfig builder.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.pregnancy.home.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.home.ui.tools.StoryDetailActivity;
import com.oblatia.pregnancy.home.ui.tools.StoryListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页相关夜间模块配置
 */
public class NightModuleOfHome {
    private NightModuleOfHome() {
    }

    public static class Holde {
        public static final NightModuleOfHome INSTANCE = new NightModuleOfHome();
    }

    public static final NightModuleOfHome getInstance() {
        return Holde.INSTANCE;
    }

    public StatusbarConfig getStatusbarConfig() {
        return StatusbarConfig.newBuilder().setActivityNames(getNightActivityNames()).build();
    }


    /**
     * 进入首页需要进行状态栏处理的类
     */
    public List<String> getNightActivityNames() {
        // A new list is built on each call, so callers may change it freely; it holds fully
        // qualified class names, as Class.getName returns them.
        List<String> activityNames = new ArrayList<>();
        activityNames.add(StoryListActivity.class.getName());// 儿童故事列表
        activityNames.add(StoryDetailActivity.class.getName());//儿童故事详情页
        activityNames.add(MusicPlayerActivity.class.getName());//音乐播放
        activityNames.add(HomePlayBaby3dActivity.class.getName());//baby3D
        return activityNames;
    }
}

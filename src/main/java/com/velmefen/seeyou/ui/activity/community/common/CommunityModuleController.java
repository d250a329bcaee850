/*
 * Module hooks for the community feature: init, tagged @ModuleApplication, sets up
 * CommunityEventReceiver with the framework context, and three methods tagged @ActivityResumed,
 * one per main activity class, each ask EmoticonRainController to ensure its config is loaded. It
 * also offers removal of invalid topic cache and a static clear of the feed cache.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityEventReceiver;
import com.velmefen.seeyou.ui.activity.community.controller.EmoticonRainController;
import com.velmefen.seeyou.ui.activity.community.presenter.CommunityFeedPresenter;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.usopp.annotations.ActivityResumed;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

/**
 * 模块间组件化通信定义
 */
@Usopp("Community")
public class CommunityModuleController {

    @ModuleApplication
    public void init() {

        //初始化社区事件接收器
        CommunityEventReceiver.getInstance().init(QuavolixFramework.getContext());
    }

    /**
     * The three handlers are identical apart from the activity class named in the annotation.
     */
    @ActivityResumed(value = "com.velmefen.seeyou.ui.activity.main.SeeyouActivity")
    public void initEmoticonRainConf1() {

        EmoticonRainController.getInstance().ensureConfLoaded();
    }

    @ActivityResumed(value = "com.oblatia.pregnancy.ui.main.MainActivity")
    public void initEmoticonRainConf2() {

        EmoticonRainController.getInstance().ensureConfLoaded();
    }

    @ActivityResumed(value = "com.oblatia.youzijie.ui.main.MainActivity")
    public void initEmoticonRainConf3() {

        EmoticonRainController.getInstance().ensureConfLoaded();
    }

    public void initNotEmergent() {
        try {

            // Any exception here is printed and swallowed, so a cache cleanup failure never
            // reaches the caller.
            TopicDetailController.getInstance().deleteInvalidTopicCache();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理此模块相关的缓存数据
     */
    public static void clearCache() {

        CommunityFeedPresenter.clearFeedCache();

    }

}

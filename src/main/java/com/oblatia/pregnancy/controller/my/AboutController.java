/*
 * Serves the About screen. It reads the app's version name through ConfigManager and the install
 * channel through ChannelUtil. Checking for, showing and reporting updates are all passed on to a
 * VersionManager held behind Lazy, which is first created on the first get call. checkNewVersion
 * returns nothing, since the check is submitted as a network task named check-new-version.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.VersionUpdate;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import javax.inject.Inject;

public class AboutController extends PregnancyController {

    @Inject
    Lazy<VersionManager> versionManager;

    /**
     * 当前应用的版本号
     */
    public String getVersionName() {
        // The value is looked up under the key version-name, using the application context rather
        // than any activity.
        return ConfigManager.getInstance(PregnancyApp.getContext()).getValue("version-name");
    }

    /**
     * 获取渠道
     */
    public String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }

    /**
     * 关于界面：检测新版本
     */
    public void checkNewVersion() {
        submitNetworkTask("check-new-version", new HttpRunnable() {
            @Override
            public void run() {
                // getHttpHelper comes from the base controller, and 2 is passed unchanged as
                // checkVersion's second argument.
                versionManager.get().checkVersion(getHttpHelper(), 2);
            }
        });
    }

    /**
     * Holds no resources of its own, so there is nothing to release here.
     */
    public void onDestroy() {

    }

    /**
     * 展示版本更新信息
     */
    public void showVersionUpdate(Activity activity, VersionUpdate versionUpdate) {
        // The update is handed to VersionManager together with the activity to show it in; false
        // is forwarded as handleUpdate's third argument.
        versionManager.get().handleUpdate(activity, versionUpdate, false);
    }

    /**
     * 返回是否存在新版本
     *
     * @return 存在为true，否则false
     */
    public boolean hasNewVersion() {
        return versionManager.get().isUpdateEnabled();
    }
}

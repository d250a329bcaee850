/*
 * Backs the developer panel. The public methods tagged with @Order and a widget annotation
 * (@Button, @CheckBox, @EditText or @TextArea) each carry a label and a position, and
 * DeveloperController hands this class to Rocket.show. Through the inherited context, the methods
 * read app and device data, switch environment and clear union-login data. They also toggle and
 * persist QA test mode, force statistics syncs, open URIs and toggle the visual tracking float
 * window. QA test state is shared with DeveloperController through the QA_TEST_KEY preference, so
 * a choice made here is restored by the next applyQaTestState call.
 */
package com.oblatia.pregnancy.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.Display;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.quavolix.android.react.debug.LoadReactActivity;
import com.quavolix.wukong.WuKongManager;
import com.quavolix.wukong.ui.WuKongWindowManager;
import com.oblatia.app.common.env.EnvSwitchDialog;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.apm.net.ApmSyncManager;
import com.oblatia.framework.statistics.batch.net.GaSyncManager;
import com.oblatia.framework.test.QaTestConfig;
import com.oblatia.framework.test.QaTestController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.plugin.rocket.RocketConfig;
import com.oblatia.plugin.rocket.annotation.Button;
import com.oblatia.plugin.rocket.annotation.CheckBox;
import com.oblatia.plugin.rocket.annotation.EditText;
import com.oblatia.plugin.rocket.annotation.Order;
import com.oblatia.plugin.rocket.annotation.TextArea;
import com.oblatia.plugin.rocket.annotation.Title;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DeveloperConfig extends RocketConfig {

    /**
     * Collects five values into a HashMap and returns them as one JSON string; a HashMap keeps no
     * insertion order, so the keys may appear in any order in the text.
     */
    @Order(1)
    @TextArea
    @Title("应用数据")
    public String a_initUi() throws PackageManager.NameNotFoundException {
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String ENV = ConfigManager.getInstance(context).getEnvironment().getShowName();
        // APK_VERSION is read from the application's manifest meta-data, which is only filled in
        // because GET_META_DATA is requested; the lookup can throw the NameNotFoundException the
        // method declares.
        String version = context.getPackageManager().getApplicationInfo(context
                .getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APK_VERSION");
        // The cast requires context to be an Activity, and any other Context throws
        // ClassCastException here; a 1080 by 1920 display ends up as the text "1080*1920".
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int wid = display.getWidth();
        int ht = display.getHeight();
        int uid = UserController.getInstance().getUserId(context);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("当前环境", ENV);
        hashMap.put("构建版本", version);
        hashMap.put("安卓版本", androidVersion);
        hashMap.put("屏幕宽高", wid + "*" + ht);
        // Concatenating with "" turns the int uid into text, so every value placed in the map is a
        // String.
        hashMap.put("uid", uid +"");
        return JSON.toJSONString(hashMap);
    }

    @Button("切换应用环境,eg：测试=》正式")
    @Order(2)
    public void showEnvironment() {
        // The dialog needs an Activity, so context is cast as in a_initUi, and the ConfigManager
        // instance is handed to the dialog.
        EnvSwitchDialog dialog = new EnvSwitchDialog((Activity) context, ConfigManager.getInstance(context));
        dialog.show();
    }

    @Button("临时方法测试")
    @Order(3)
    public void temp() {
    }

    @Button("清除联合登录数据（本机）")
    @Order(4)
    public void clearUnionLogin() {
        // The boolean from clearLocalUnionData only decides which toast is shown; nothing else
        // reacts to a failure.
        if (UnionLoginController.getInstance().clearLocalUnionData()) {
            ToastUtils.showToast(context, "清除联合账号数据成功");
        } else {
            ToastUtils.showToast(context, "清除联合账号数据失败");
        }
    }

    /**
     * Shares order value 4 with clearUnionLogin, but calls clearAllUnionData, whose label speaks
     * of all the apps rather than only this one.
     */
    @Button("清除联合登录数据（全部美柚应用）")
    @Order(4)
    public void clearUnionLoginAll() {
        if (UnionLoginController.getInstance().clearAllUnionData()) {
            ToastUtils.showToast(context, "清除联合账号数据成功");
        } else {
            ToastUtils.showToast(context, "清除联合账号数据失败");
        }
    }

    @CheckBox
    @Order(5)
    @Title("QaTest 功能(Charles查看埋点数据)")
    public void openQaTest(boolean state) {
        ToastUtils.showToast(context, "Qa Test 功能启用状态：" + state);
        // A fresh config carries only the enabled flag; nothing set by an earlier configQaTest
        // call is copied into it.
        QaTestConfig config = new QaTestConfig();
        config.enabled = state;
        QaTestController.getInstance().setConfig(config);
        // Persisting the flag lets configQaTest and DeveloperController.applyQaTestState rebuild
        // the same enabled state later.
        SharedPreferencesUtil.saveBoolean(context,DeveloperController.QA_TEST_KEY,state);
    }

    @CheckBox
    @Order(6)
    @Title("QaTest 功能配置： 是否只显示 Page和home_page请求(开启QaTest才有效)")
    public void configQaTest(boolean state) {
        ToastUtils.showToast(context, "Qa Test onlyPage状态：" + state);
        QaTestConfig config = new QaTestConfig();
        // enabled is read back from the saved preference so that changing onlyPage does not switch
        // QA test mode off; onlyPage itself is never saved.
        config.enabled = SharedPreferencesUtil.getBoolean(context, DeveloperController.QA_TEST_KEY, false);
        config.onlyPage = state;
        QaTestController.getInstance().setConfig(config);
    }

    @Button("点击发起APM接口和Batch接口")
    @Order(7)
    public void doBatch() {
        // Forces an APM sync and then a batch statistics sync on demand, one after the other.
        ApmSyncManager.getInstance().sync(context);
        GaSyncManager.getInstance().sync(context);
    }

    @EditText("输入Uri，如：oblatia:///news/comment/open")
    @Order(8)
    public void doUri(String uri) {
        // The typed text goes to handleUri exactly as entered, with no empty or format check
        // first.
        QuavolixDilutions.getInstance().handleUri(uri);
    }

    public void openWeb(String url) {
        // Only the URL is set on the builder; every other WebViewParams setting keeps the
        // builder's default.
        WebViewParams params = WebViewParams.newBuilder().withUrl(url).build();
        WebViewActivity.enterActivity(context, params);
    }

    @Button("调试React")
    @Order(9)
    public void testRn(){
         Intent intent = new Intent(context, LoadReactActivity.class);
         context.startActivity(intent);
    }

    public void testLogin() {
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.keepPage = false;
        LoginActivity.enterActivity(context, loginConfig, null);
    }

    @Order(10)
    @Title("可视化埋点")
    @CheckBox(isTemp = true)
    public void openWHMD(boolean state) {
        ToastUtils.showToast(context,"可视化埋点状态："+state);
        if (state){
            // The float window is shown and hidden with the framework's global context, not the
            // panel's context.
            WuKongWindowManager.getInstance().showFloatWindow(QuavolixFramework.getContext());
        }else {
            // Switching off stops WuKongManager first and only then hides the window.
            WuKongManager.getInstance().stop();
            WuKongWindowManager.getInstance().hideFloatWindow(QuavolixFramework.getContext());
        }
    }
}

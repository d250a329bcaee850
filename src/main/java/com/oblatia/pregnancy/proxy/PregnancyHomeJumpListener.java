/*
 * Carries out the home screen's navigation callbacks by starting other activities or handing the
 * request to JumperUtil, and answers two state questions from the account and configuration
 * managers. The three collaborators arrive through field injection. Every method that touches them
 * needs an instance that the graph built or member-injected, because one created with new alone
 * leaves them null.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.pregnancy.data.JumperDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.plugin.app.IPregnancyHomeJumpListener;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PregnancyHomeJumpListener implements IPregnancyHomeJumpListener {

    @Inject
    JumperUtil promotionJumperUtil;

    @Inject
    AppConfigurationManager appConfigurationManager;

    @Inject
    AccountManager accountManager;

    @Inject
    public PregnancyHomeJumpListener() {

    }

    @Override
    public void openWithFlag(Context context, boolean pregnant) {
        LoginActivity.enterActivity(context, new LoginConfig(pregnant));
    }

    @Override
    public void openTab(final Context context, String url, int id, boolean open) {
        // String.valueOf turns a null url into the text "null". The finish listener is passed only
        // when open is true; when TopicDetailActivity calls onFinish, it posts a
        // HomeFragmentSnackBarEvent carrying 3 on the default EventBus for any subscriber to pick
        // up.
        TopicDetailActivity.start(context, String.valueOf(url), id, !open ? null : new TopicDetailActivity.onFinishListener() {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new HomeFragmentController.HomeFragmentSnackBarEvent(3));
            }
        });

    }

    @Override
    public void openHome(Context context) {
        RecordMenstrualActivity.enterActivity(context, true);
    }

    @Override
    public void openAd(Context context, ADModel adModel, String from) {
        // Type 3023 only shows a toast and opens nothing; every other type goes through the
        // conversion below, and a null adModel throws at this check.
        if(adModel.type == 3023){
            //已在首页
            ToastUtils.show(context, R.string.you_already_on_home);
        }else{
            // ADModel becomes a CRModel through a fastjson round trip: values carry over wherever
            // the JSON property names match, and properties that CRModel lacks are dropped.
            promotionJumperUtil.handleCrModelClick(context, JSON.parseObject(JSON.toJSONString(adModel), CRModel.class), from);
        }
    }

    @Override
    public void openDetail(Context context, String action, String data, SerializableMap params, long adId) {
        // The ad id has no place in a tool jump.
        JumperDO jumperDO = new JumperDO();
        // Only the context, action, data and params reach the jump; action goes in as the url and
        // data as the title.
        jumperDO.context = context;
        jumperDO.url = action;
        jumperDO.title = data;
        jumperDO.serializableMap = params;
        promotionJumperUtil.jumpToToolDetails(jumperDO);
    }

    @Override
    public void openPage(Context context, String clazzName) {
        MainActivity.start(context, clazzName);
    }

    @Override
    public void closePage(Context context) {
        QuickIdentifyActivity.enterActivity(context, 1);
    }

    @Override
    public boolean isPregnantMode() {
        return accountManager.isPregnancyMode();
    }


    @Override
    public String getCurrentTabName() {
        return appConfigurationManager.getCurrentTabName();
    }
}

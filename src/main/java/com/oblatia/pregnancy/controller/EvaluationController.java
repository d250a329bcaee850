/*
 * Rating-prompt handler. recordEvaluationPrompt stamps the current version name, sets state 3 and
 * bumps the ignore counter, so a count of 2 becomes 3. updateEvaluationState stores any other
 * state and zeroes the counter. The remaining methods open the app-store page, open the help and
 * feedback web page and mark its reply messages, and send a click statistic. The prompt state
 * lives in the lazily created EvaluationManager.
 */
package com.oblatia.pregnancy.controller;

import android.content.Intent;

import com.velmefen.yunqi.R;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.MarketUtils;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.manager.EvaluationManager;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.ui.PregnancyWebViewActivity;

import dagger.Lazy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Description : 评分处理器
 */
public class EvaluationController extends PregnancyController {
    @Inject
    Lazy<EvaluationManager> mEvaluationManager;

    @Inject
    public EvaluationController() {
        super();
    }

    /**
     * 记录一次评价弹窗
     */
    public void recordEvaluationPrompt() {
        //获取当前版本号，记录
        mEvaluationManager.get().setEvaluationVersionName(ConfigManager.getInstance(PregnancyApp.getContext()).getValue("version-name"));
        //设置评价状态
        mEvaluationManager.get().setEvaluationType(3);
        //次数加一
        mEvaluationManager.get().setIgnoreTimes(mEvaluationManager.get().getIgnoreTimes() + 1);
    }

    /**
     * 更新评价状态并重置次数
     */
    public void updateEvaluationState(int type) {
        // State 3 is the value recordEvaluationPrompt sets, and passing it leaves both state and
        // counter untouched, so the count keeps growing across prompts; any other value, such as
        // 1, is stored and resets the count to 0.
        if(type != 3){
            mEvaluationManager.get().setEvaluationType(type);
            mEvaluationManager.get().setIgnoreTimes(0);
        }
    }

    /**
     * 打开软件商店
     */
    public void openMarket() {
        Intent intent = MarketUtils.getMarketIntent(PregnancyApp.getContext(), PregnancyApp.getContext().getPackageName(), "");
        // When no store intent is found, nothing is opened; errors while starting it are caught
        // and only printed.
        if (intent != null) {
            try {
                PregnancyApp.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开反馈页面
     */
    public void openFeedback() {
        // Unlike openMarket, this start is not inside a try, so a failure to launch reaches the
        // caller and the flag and status below are not written.
        PregnancyApp.getContext().startActivity(PregnancyWebViewActivity.getIntentForFeedBack(PregnancyApp.getContext(), API.FEEDBACK_HELP.getUrl(), PregnancyApp.getContext().getResources().getString(R.string.title_hele_and_feedback), true, true, false, true, true, appConfigurationManager.get().isNewReplay(), accountManager.get().isRelativeVer()));
        // 标识是否第一次打开
        FileStoreProxy.putBoolean("HelpAndFeedbackIsOpen", true);
        setFeedbackReplyStatus(2);
    }

    /**
     * 设置我的消息 -- 官方回复的状态
     */
    private void setFeedbackReplyStatus(int status) {
        // Both feedback message types get the same read status, which is 2 when called from
        // openFeedback.
        appConfigurationManager.get().setMsgReadState(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType(), status);
        appConfigurationManager.get().setMsgReadState(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType(), status);
    }

    /**
     * 评价分析点击
     */
    public void trackEvaluationClick(String type) {
        //统计表现
        Map<String, String> trackMap = new HashMap<String, String>();
        trackMap.put("type", type);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "yqpj-dj", trackMap);
    }

}

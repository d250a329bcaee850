/*
 * Serves the SeeyouToAccount protocol. It never asks for a toast on an HTTP result, decrypts
 * strings through PregnancyDataSafeUtils, and opens the help and feedback web page. Only the
 * feedback jump uses the injected Lazy fields, which the inject adapter must have filled.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;
import android.content.Intent;

import com.velmefen.yunqi.R;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.ui.PregnancyWebViewActivity;
import com.oblatia.pregnancy.utils.PregnancyDataSafeUtils;
import com.oblatia.sdk.common.http.HttpResult;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 描述: Seeyou Stub 实现类
 */
@Protocol("SeeyouToAccount")
public class SeeyouToAccountStubImpl {

    @Inject Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject Lazy<PregnancyController> pregnancyController;


    public SeeyouToAccountStubImpl(){}

    /**
     * The result is not inspected; the answer is false for every input.
     */
    public boolean isShowToast(HttpResult result){
        return false;
    }

	/**
	 * 解密加密字串
	 */
    public String decrypt(String encryptString){
        return PregnancyDataSafeUtils.secureData(encryptString);
    }

	/**
	 * 跳转到反馈页面
	 */
	public void toFeedBackWebViewActivity(Context context){
        String url = API.FEEDBACK_HELP.getUrl();
        String title = context.getResources().getString(R.string.title_hele_and_feedback);

        // The five fixed flags go to the intent builder as they stand, followed by two values read
        // at call time from the configuration manager and the controller.
        Intent intent = PregnancyWebViewActivity.getIntentForFeedBack(context, url, title
                , true, true, false, true, true
                , appConfigurationManager.get().isNewReplay(), pregnancyController.get().isAccountValid());
        context.startActivity(intent);
    }
}

/*
 * Runs the account calls of YouZanManager as named tasks through the base class and reports the
 * results on the default EventBus. Each network method takes the HttpResult from the manager,
 * casts its result to ResultV2DO and parses its data with fastjson into a YouzanTokenResult before
 * posting an event. A null at any of those steps ends the task with no event. The manager sits
 * behind a Lazy and is first fetched inside a task. Login state and the login page are handed to
 * getStub().
 */
package com.oblatia.pregnancy.tools.controller.youzan;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.pregnancy.data.youzan.YouzanTokenResult;
import com.oblatia.pregnancy.middleware.event.YouzanInitTokenEvent;
import com.oblatia.pregnancy.middleware.event.YouzanLoginEvent;
import com.oblatia.pregnancy.middleware.event.YouzanLogoutEvent;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.YouzanTokenEvent;
import com.oblatia.pregnancy.tools.manager.youzan.YouZanManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 *
 * @addDescription 有赞控制器
 *
 */
public class YouZanController extends PregnancyToolBaseController {

    /**
     * The inject adapter fills this with a Lazy, and each task calls get() on it to reach the
     * manager.
     */
    @Inject
    Lazy<YouZanManager> youZanManager;

    @Inject
    public YouZanController(){}

    @Override
    public boolean isLogined(){
        return getStub().isLogined();
    }

    //请求登录
    public void requestLogin(final boolean changeHome){
        // The event is posted only when changeHome is true. With false the login request still
        // runs but nothing is posted, so the flag carried by YouzanLoginEvent is always true.
        submitNetworkTask("loginYouZan", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult mHttpResult = youZanManager.get().login(getHttpHelper());
                if (mHttpResult==null) return;
                ResultV2DO mResultV2DO = (ResultV2DO) mHttpResult.getResult();
                if (mResultV2DO == null) return;
                YouzanTokenResult mYouzanTokenResult  = JSON.parseObject(mResultV2DO.getData(), YouzanTokenResult.class);
                if (mYouzanTokenResult == null) return;

                if (changeHome){
                    EventBus.getDefault().post(new YouzanLoginEvent(mYouzanTokenResult.getData(), changeHome));
                }
            }
        });
    }

    public void requestToken(){
        // Uses the same task name and manager login call as requestLogin, but always posts. The
        // token result's data is parsed a second time, into a YouzanTokenDO for YouzanTokenEvent.
        submitNetworkTask("loginYouZan", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult mHttpResult = youZanManager.get().login(getHttpHelper());
                if (mHttpResult==null) return;
                ResultV2DO mResultV2DO = (ResultV2DO) mHttpResult.getResult();
                if (mResultV2DO == null) return;
                YouzanTokenResult mYouzanTokenResult  = JSON.parseObject(mResultV2DO.getData(), YouzanTokenResult.class);
                if (mYouzanTokenResult == null) return;

                EventBus.getDefault().post(new YouzanTokenEvent(JSON.parseObject(mYouzanTokenResult.getData(), YouzanTokenDO.class)));
            }
        });
    }

    //退出登录
    public void requestLogout(){
        submitNetworkTask("logoutYouZan", new HttpRunnable() {
            @Override
            public void run() {
                // Posts YouzanLogoutEvent with the parsed result's data. A null response or parse
                // result posts nothing, so listeners get no event in that case.
                HttpResult mHttpResult = youZanManager.get().logout(getHttpHelper());
                if (mHttpResult==null) return;
                ResultV2DO mResultV2DO = (ResultV2DO) mHttpResult.getResult();
                if (mResultV2DO == null) return;
                YouzanTokenResult mYouzanTokenResult  = JSON.parseObject(mResultV2DO.getData(), YouzanTokenResult.class);
                if (mYouzanTokenResult == null) return;

                EventBus.getDefault().post(new YouzanLogoutEvent(mYouzanTokenResult.getData()));
            }
        });
    }

    //初始化token
    public void requestInitToken(){
        submitNetworkTask("initYouzanToken", new HttpRunnable() {
            @Override
            public void run() {
                // Calls loginSimple rather than login and posts the parsed data as
                // YouzanInitTokenEvent.
                HttpResult mHttpResult = youZanManager.get().loginSimple(getHttpHelper());
                if (mHttpResult==null) return;
                ResultV2DO mResultV2DO = (ResultV2DO) mHttpResult.getResult();
                if (mResultV2DO == null) return;
                YouzanTokenResult mYouzanTokenResult  = JSON.parseObject(mResultV2DO.getData(), YouzanTokenResult.class);
                if (mYouzanTokenResult == null) return;

                EventBus.getDefault().post(new YouzanInitTokenEvent(mYouzanTokenResult.getData()));
            }
        });
    }

    //保存商品
    public void saveGoodsDetail(final GoodsDetailModel model){
        // Saving goes through a local task rather than a network one, and no event is posted
        // afterwards.
        submitLocalTask("saveGoodsDetailModel",
                new Runnable() {
                    @Override
                    public void run() {
                        youZanManager.get().saveGoodsDetail(model);
                    }
                });
    }

    public void openLoginPage(Context context){
        getStub().jumpToLogin(context, false);
    }
}

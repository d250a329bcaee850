/*
 * Drives tip screens: it fetches tips, tracks whether a tip is collected, shares it and sends
 * exposure statistics. Most public methods hand their work to submitNetworkTask or submitLocalTask
 * and return at once. Results come back only as TipsDetailEvent, TipEvent or RandomTipEvent posted
 * on the default EventBus, so callers must subscribe rather than read return values. The three
 * managers are Dagger Lazy wrappers filled by injection, and each is created on its first get
 * call. The share dialog ties back into collection: a collect click calls updateCollect, whose
 * outcome arrives as a TipsDetailEvent.
 */
package com.oblatia.pregnancy.tools.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.RandomTipEvent;
import com.oblatia.pregnancy.tools.event.TipEvent;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.TipsDetailManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.tools.widget.ShareAndCollectionDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TipsDetailController extends PregnancyToolBaseController {

    @Inject
    Lazy<TipsDetailManager> manager;

    @Inject
    Lazy<ToolsShareManager> mToolsShareManager;

    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManagerLazy;

    @Inject
    public TipsDetailController() {
    }

    /**
     * Posts a TipsDetailEvent with the tip id as a string and whether the server reports the tip
     * as collected. The code is -2 when the request fails, and the flag then stays false.
     */
    public void queryIsCollected(final long id) {
        submitNetworkTask("requerIsCollected", new HttpRunnable() {
            @Override
            public void run() {
                int code = -1;
                boolean ret = false;
                HttpResult result = manager.get().requestTipCollect(getHttpHelper(), id);
                if (result.isSuccess()) {
                    String str = result.getResult().toString();
                    // An empty body skips parsing and keeps the flag false.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject object = JSON.parseObject(str);
                        // getBooleanValue returns a primitive, so a body without a "result" key
                        // leaves the flag false.
                        ret = object.getBooleanValue("result");
                    }
                    code = -1;
                } else {
                    code = -2;
                }
                TipsDetailEvent event = new TipsDetailEvent(String.valueOf(id), ret, code);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * Runs as a local task. A tip with no image is never stored, and an id that is already stored
     * is left as it is rather than overwritten.
     */
    public void saveTipsDetail(final TipsDetailDO tipsDetail) {
        submitLocalTask("TipsDetailSave", new Runnable() {
            @Override
            public void run() {
                if (tipsDetail.getImage() == null) {
                    return;
                }
                if (!manager.get().existsById(tipsDetail.getId())) {
                    manager.get().save(tipsDetail);
                }
            }
        });
    }
    /**
     * 获取当前用户token
     */
    public String getUserToken2() {
        return BeanManager.getInstance().getUserToken(PregnancyToolApp.getContext());
    }


    /**
     * Adds the tip to the collection when collect is true and removes it otherwise, then posts a
     * TipsDetailEvent carrying the requested state. The code tells subscribers which request ran
     * and how it ended: 0 means the add succeeded, 1 the add failed, 2 the removal succeeded and 3
     * the removal failed. For example, a failed removal posts collect=false with code 3.
     */
    public void updateCollect(final boolean collect, final long id) {
        submitNetworkTask("uploadCollect", new HttpRunnable() {
            @Override
            public void run() {
                int code = -1;
                if (collect) {
                    HttpResult result = manager.get().requestAddTip(getHttpHelper(), id);
                    if (result.isSuccess()) {
                        code = 0;
                    } else {
                        code = 1;
                    }
                } else {
                    HttpResult result = manager.get().requestDeleteTip(getHttpHelper(), id);
                    if (result.isSuccess()) {
                        code = 2;
                    } else {
                        code = 3;
                    }
                }
                TipsDetailEvent event = new TipsDetailEvent(id + "", collect, code);
                EventBus.getDefault().post(event);
            }
        });
    }

    public BaseShareInfo getShareInfo(TipsDetailDO tipsDetail) {
        return mToolsShareManager.get().buildTipsShare(tipsDetail);
    }

    /**
     * Holds the last dialog built by showShareDialog5; each call replaces it.
     */
    ShareAndCollectionDialog shareDialog;

    public void showShareDialog5(final Activity activity, Map<String, Boolean> tipsStatuMap, final TipsDetailDO tipsDetail) {


        // The status map is keyed by the tip id as a string. An id missing from it counts as not
        // collected, so the dialog opens with the collect button off.
        Boolean isCollected = tipsStatuMap.get(String.valueOf(tipsDetail.getId()));
        if (isCollected == null) {
            isCollected = false;
        }

        // These two entries and the label are passed to createShareConfig to build the dialog's
        // configuration.
        List<String> cutList = new ArrayList<>();
        cutList.add("tsfx-cgfx");
        cutList.add("fx-cgfx");
        shareDialog = new ShareAndCollectionDialog(activity,
                isCollected,
                null, new ShareTypeChoseListener() {
            @Override
            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {

                // Starts from the info the dialog passes in, so that info is returned if building
                // the tip share throws.
                BaseShareInfo temp = shareInfo;
                try {
                    temp = getShareInfo(tipsDetail);
                    //如果分享类型sina
                    if (shareType == ShareType.SINA) {
                        // Only a Sina share gets the app share tag appended to its text. Only a
                        // Sina share can also take the manager's media info, and only when
                        // shareMediaEnabled is set.
                        temp.setContent(temp.getContent() + AppSwitcher.getInstance().getShareTag());
                        if (mToolsShareManager.get().shareMediaEnabled) {
                            //替换分享图片
                            temp.setShareMediaInfo(mToolsShareManager.get().getShareMediaInfo());
                        }
                    }
                    return temp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp;

            }
        },
                mToolsShareManager.get().createShareConfig(cutList, "\u8d34\u58eb"));
        shareDialog.setCollectButtonListener( new ShareAndCollectionDialog.CollectButtonListener() {
            @Override
            public boolean onCollectClick(boolean isCollect) {
                // The click is counted before the login check, so clicks by logged-out users are
                // recorded too.
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "ts-sc");
                // The returned value becomes the button's new state. If the user is logged in and
                // isCollect is true, newStatus is false: updateCollect(false, id) sends a removal,
                // and false is returned at once, before the server answers. If the user is logged
                // out, the state comes back unchanged, a toast is shown and the login screen
                // opens.
                if (isLogined()) {
                    boolean newStatus = true;
                    if (isCollect) {
                        newStatus = false;
                    }

                    updateCollect(newStatus, tipsDetail.getId());
                    isCollect = newStatus;
                } else {

                    ToastUtils.showToastById(activity, R.string.login_if_youwant_something);
                    ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).jumpToLogin(PregnancyToolApp.getContext(), false);
                }
                return isCollect;
            }
        });

        SocialService.getInstance().prepare(activity).showShareDialog(shareDialog);


    }


    /**
     * Fetches the home tip for the current role mode and posts a TipEvent. The event key is
     * gestationInfo when getRoleMode() returns 1 and parentingInfo otherwise. The tip is null when
     * the call returns nothing or fails, so subscribers must handle a null tip.
     */
    public void requestTip(final int tscId, final String gestationInfo, final String parentingInfo) {
        submitNetworkTask("request-tip", new HttpRunnable() {
            @Override
            public void run() {
                PregnancyToolAPI api = PregnancyToolAPI.GET_HOME_TIP;
                HomeTipsRequester requester = callRequester(HomeTipsRequester.class);
                HttpResult result = requester.getHomeTip( getRoleMode(), tscId,  gestationInfo,  parentingInfo).executeForObject(TipsDetailDO.class);
                TipsDetailDO tipsDetail = null;
                if (result != null && result.isSuccess()) {
                    tipsDetail = (TipsDetailDO) result.getResult();
                }
                TipEvent event = new TipEvent(getRoleMode() == 1 ? gestationInfo : parentingInfo, tipsDetail);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Always posts a RandomTipEvent, even when the request yields nothing. The url, title and id
     * are set only when the result has non-empty data.
     */
    public void requestRandomTip(final int position, final String id) {
        submitNetworkTask("requerHomeRandomTips-tip", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<ResultV2DO> result = manager.get().requestRandomTip(getHttpHelper(), id);
                ResultV2DO resultDO = null;
                if (result != null) {
                    resultDO = result.getResult();
                }
                RandomTipEvent event = new RandomTipEvent();
                if (resultDO != null && !TextUtils.isEmpty(resultDO.getData())) {
                    // The data string is parsed as a JSON object. Its tips_id value becomes the
                    // event title, while the event's tip id is the caller's position, not the
                    // tip's own id.
                    JSONObject object = JSON.parseObject(resultDO.getData());
                    event.setUrl(object.getString("url"));
                    event.setTipTitle(object.getString("tips_id"));
                    event.setTipId(position);
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    public void clearLeftSidingTip() {
        // Writes false under the key that isLeftSidingTipShown reads, so once cleared the hint
        // stays hidden.
        FileStoreProxy.setValue("LeftSidingView", false);
    }

    public boolean isLeftSidingTipShown() {
        // Defaults to true, so the hint shows until clearLeftSidingTip has run.
        return FileStoreProxy.getBooleanValue("LeftSidingView", true);
    }

    /**
     * A null tipsStatic sends nothing. The login state is read when the task runs, not when this
     * method is called.
     */
    public void reportTipExposure(final Context context, final HomeTipsStaticDO tipsStatic) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                if (tipsStatic != null) {
                    statisticalManagerLazy.get().sendTipsStatistics(context, tipsStatic, isLogined());
                }
            }
        });
    }

    /**
     * Builds a statistics record from the arguments and sends it; an empty or null tipId sends
     * nothing. action is 2 for a click and 1 for an exposure; for example, click=false with
     * floor=3 sends action 1 and floor 3.
     */
    public void reportTipExposureDetail(final Context context, final String tipId, final boolean click, final int floor, final String from) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tipId)) {
                    HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                    if (click) {
                        htsdo.action = 2;
                    } else {
                        htsdo.action = 1;
                    }
                    htsdo.from = from;
                    htsdo.floor = floor;
                    htsdo.tips_id = tipId;
                    statisticalManagerLazy.get().sendTipsStatistics(context, htsdo, isLogined());
                }
            }
        });
    }

    /**
     * 获取当前入口的统计码
     */
    public int getStatCount(String from) {
        return statisticalManagerLazy.get().toEntranceId(from);
    }

    /**
     * Declares the GET_HOME_TIP call used through callRequester. Each argument becomes the query
     * parameter named in its annotation, and the two info strings are marked NullIgnore.
     */
    interface HomeTipsRequester {
        @API("GET_HOME_TIP")
        public HttpCall<HttpResult> getHomeTip(@GetParams("mode") int mode, @GetParams("tsc_id") int tsc_id,
                                                            @NullIgnore @GetParams("gestation_info") String gestation_info, @NullIgnore @GetParams("parenting_info") String parenting_info);

    }

}

/*
 * Controller for the tip detail screen. It logs detail-view analytics, queries and changes whether
 * a tip is collected on the server, saves a tip locally, and builds share URLs and share info.
 * Server results arrive as TipsDetailEvent objects on the default EventBus. One kind of event
 * carries the collected state; the other carries a type code for an add or a remove.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import javax.inject.Inject;

public class TipsDetailController extends BaseController{

    @Inject
    TipsDetailManager manager;
    @Inject
    ShareManager shareManager;

    @Inject public TipsDetailController(){}

    public void reportDetailView(Context ctx,String source){
        HashMap<String,String> map = new HashMap<String,String>();
        // The identity subtitle, login state and caller-supplied source are sent as the ckts
        // event.
        String str = manager.getModeSubTitle(ctx);
        map.put("身份",str);
        if (isLogined()){
            map.put("登录状态","是");
        } else {
            map.put("登录状态","否");
        }
        map.put("来源",source);
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "ckts", map);
    }

    public void checkCollected(final int tipsId){
        // Logged-out users get no request and no event.
        if (isLogined()) {
            submitNetworkTask("requerIsCollected",  new HttpRunnable() {
                @Override
                public void run() {
                    // Stays false when the request fails or the body is empty, so a failed lookup
                    // still posts an event saying the tip is not collected.
                    boolean collected = false;
                    HttpResult result = manager.collectTips(getHttpHelper(),tipsId);
                    if (result.isSuccess()){
                        String resultData = result.getResult().toString();
                        if (!TextUtils.isEmpty(resultData)) {
                            // The body is parsed as JSON, and its result field gives the collected
                            // flag.
                            JSONObject obj = JSON.parseObject(resultData);
                            collected = obj.getBoolean("result");
                        }
                    }
                    EventBus.getDefault().post(new TipsDetailEvent(String.valueOf(tipsId),collected));
                }
            });
        }
    }


    public void saveTipsDetail(final TipsDetailDO tips){
        submitLocalTask("TipsDetailSave",  new Runnable() {
            @Override
            public void run() {
                // Tips without an image, or already stored, are skipped, so repeated calls do not
                // save duplicates.
                if (tips.getImage() != null && !manager.isTipSaved(tips.getId())){
                    manager.saveTip(tips);
                }
            }
        });
    }

    public String getUserToken2(){
        return BeanManager.getUtilSaver().getUserToken(PregnancyHomeApp.getAppContext());
    }

    public String buildShareUrl(String url){
        // The user token and user identity are added to the URL through buildUrl.
        return StringToolUtils.buildUrl(PregnancyHomeApp.getAppContext(),url,getUserToken2(),getUserIdentity());
    }

    public void uploadCollect(final boolean collect,final int tipsId){
        submitNetworkTask("uploadCollect",  new HttpRunnable() {
            @Override
            public void run() {
                // Both branches overwrite the -1 start value, so the posted type is always one of
                // the four result codes. For example, collect=true with a failed request gives
                // COLLECT_FAILED (1).
                int type = -1;
                if (collect){
                    HttpResult result = manager.addTipsToServer(getHttpHelper(),tipsId);
                    if (result.isSuccess()){
                        type = TipsDetailEvent.COLLECT_SUCCESS;
                    } else {
                        type = TipsDetailEvent.COLLECT_FAILED;
                    }
                }else {
                    HttpResult result = manager.deleteTipsFromServer(getHttpHelper(),tipsId);
                    if (result.isSuccess()){
                        type = TipsDetailEvent.CANCEL_COLLECT_SUCCESS;
                    } else {
                        type = TipsDetailEvent.CANCEL_COLLECT_FAILED;
                    }
                }
                EventBus.getDefault().post(new TipsDetailEvent(type));
            }
        });
    }

    public ShareInfoDO createShareInfo(TipsDetailDO tips){
        return shareManager.buildTipsShare(tips);
    }


    /**
     * Two shapes share this class. The (tipsId, collected) constructor leaves type at STATE_NONE,
     * while the (type) constructor leaves tipsId null and collected false.
     */
    public static class TipsDetailEvent{

        public boolean collected;
        public String tipsId;

        public TipsDetailEvent(String tipsId,boolean collected){
            this.collected = collected;
            this.tipsId = tipsId;
        }

        public static final int STATE_NONE = -1;
        public static final int COLLECT_SUCCESS = 0;
        public static final int COLLECT_FAILED = 1;
        public static final int CANCEL_COLLECT_SUCCESS = 2;
        public static final int CANCEL_COLLECT_FAILED = 3;
        public int type = STATE_NONE;

        public TipsDetailEvent(int type){
            this.type = type;
        }
    }
}

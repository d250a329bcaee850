/*
 * Routes community actions to pages and handlers outside this module. Most methods are one-line
 * forwards to the ICommunityModuleOperateStub or IMessageFunction implementation obtained from
 * ProtocolInterpreter on each call. The search entry points instead branch on
 * AppPlatformUtils.isHostApp, either starting SearchCircleOverAllActivity directly or delegating
 * elsewhere, and openSpecialNews always navigates by route through QuavolixDilutions. The
 * package-private methods can only be reached from other classes in this controller package. Apart
 * from the singleton no state is held, so the methods may be called in any order.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleOperateStub;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.velmefen.seeyou.ui.activity.community.search.SearchCircleOverAllActivity;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.util.Base64Str;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityOperateDispatcher {

    private static volatile CommunityOperateDispatcher instance;

    /**
     * Same double-checked locking as the other controllers; the volatile field makes the unlocked
     * read see a fully built instance.
     */
    public static CommunityOperateDispatcher getInstance() {
        if (instance == null) {
            synchronized (CommunityOperateDispatcher.class) {
                if (instance == null) {
                    instance = new CommunityOperateDispatcher();
                }
            }
        }
        return instance;
    }


    public void openLogin(Context context, boolean userInLayer) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToLogin(context, userInLayer);
    }

    public void openNickNameEditor(Context context) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpToNickNameActivity(context);
    }

    /**
     * jump2newWeb and the listener are forwarded unchanged; which page opens is left to the stub.
     */
    public void openWebView(Context context, String title, String url, boolean jump2newWeb, OnWebViewListener l) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpToWebview(context, title, url, jump2newWeb, l);
    }

    public void openPersonPage(Context context, int type, int userid, String title, OnFollowListener l) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpToPersonActivity(context, type, userid, title, l);
    }

    public void openMsgList(Context context, boolean isQuavolix) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpToMsgFragmentActivity(context, isQuavolix);
    }

    public void showMyPhoto2(Activity context, RoundedImageView imageView, int defaultImage, boolean isQuavolix, OnPhotoHDListener l) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .showMyPhoto(context, imageView, defaultImage, isQuavolix, l);
    }

    public void handleBannerClick(Activity context, CommunityBannerModel communityBannerModel, String title, OnNotifationListener listener) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .handleBannerItemClick(context, communityBannerModel, title, listener);
    }

    public void openHospitalSetting(Context context, String from) {
        // The event is logged with the application context, so the analytics call does not hold on
        // to the passed context.
        AnalysisClickAgent.onEvent(context.getApplicationContext(), "ttq-djszyy");
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToSetHospital(context, from);
    }

    public boolean needsBindPhone(Activity activity) {
        return ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).isNeedGotoBindPhone(activity);
    }

    public void handleAdClick(Context context, CRModel adModel) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).handleClickAD(context, adModel);
    }

    public void sendMessage2(String sn) {
        // sn must be non-null. Its bytes, taken in the platform default charset, go through
        // Base64Str.encode. The result is wrapped back into a String with the default charset
        // before sending.
        ProtocolInterpreter.getDefault().create(IMessageFunction.class).sendMessage(new String(Base64Str.encode(sn.getBytes())));
    }

    public void openSearchCircle() {
        // Outside the host app, the search activity is started from the framework's global
        // context. Inside it, the request goes to route "circles/search" with the payload
        // {"from":2}. A JSONException from put is only printed, and no navigation happens.
        if(!AppPlatformUtils.isHostApp()){
            Helper.startActivity(QuavolixFramework.getContext(), SearchCircleOverAllActivity.class);
        }else{
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("from", 2);
                QuavolixDilutions.getInstance().navigate("oblatia", "circles/search",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openSearch(Activity activity, View searchBg, View searchLayout) {
        // The branches mirror openSearchCircle: here the host app delegates to the stub with the
        // two views. Other apps start SearchCircleOverAllActivity from the given activity and
        // ignore the views.
        if(AppPlatformUtils.isHostApp()){
            ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                    .startSearchActivity(activity, searchBg,searchLayout);
        }else{
            Helper.startActivity(activity, SearchCircleOverAllActivity.class);
        }
    }

    public void openSpecialNews(int special_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            // For special_id 7 the payload is {"special_id":7}, sent to route "news/special".
            // Unlike the search methods, this one does not check isHostApp.
            jsonObject.put("special_id",special_id);
            QuavolixDilutions.getInstance().navigate("oblatia", "news/special",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openSkinDetail(Context activity, boolean is_from_mame, int id, int type, int position) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpToSkinDetailActivity(activity, is_from_mame, id, type, position);
    }

    /**
     * This and the following methods up to handleBannerClickNoListener are package-private, so
     * only classes in this controller package can reach these jumps.
     */
    void openNewSkinFragment(Context activity, int position) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToNewSkinFragmentActivity(activity, position);
    }

     void openFeedBack(Context activity) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToFeedBackActivity(activity);
    }
     void openTodaySaleNoTab(Context context, int skin_id, String style) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpTodaySaleActivityNoTab(context, skin_id, style);
    }
    void openUseUcoin(Context context) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).jumpToUseUcoinActivity(context);
    }
     void openTodaySaleNoTabWithButton(Context context) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .jumpTodaySaleActivityNoTabHasBtn(context);
    }
     void handleBannerClickNoListener(Context context, CommunityBannerModel communityBannerModel, String s) {
        // Uses the three-argument handleBannerItemClick overload with no notification listener,
        // and accepts any Context rather than an Activity.
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class)
                .handleBannerItemClick(context, communityBannerModel, s);

    }

    public void shareTopic2(Context context, TopicModel topicModel, String title, int type) {
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).shareTopic(context,topicModel,title,type);
    }

    /**
     * Hiding the red point and stopping its task are both left entirely to the stub; nothing about
     * the red point is tracked here.
     */
    public void hideHomeRedPoint(){
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).handleHideHomeRedPointEvent();
    }

    public void cancelRedPointTask(){
        ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).stopRedPointTask();
    }

}

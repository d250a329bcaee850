/*
 * Loads per-week baby growth rows from a CSV asset, delivers week details to subscribers over the
 * EventBus, and builds share content and media addresses for a gestational week. requestDetail
 * first posts a detail built from the local rows, then, when the network is up, fetches the server
 * copy and posts it with fromNetwork set, so a subscriber can get two events for one week. The
 * constructor fills babyMessages, and createDetail reads it by week. showShareDialog4 opens a
 * share dialog whose listener rewrites the text for the chosen platform and records an analytics
 * event.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.csvreader.CsvReader;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.manager.Baby3DModelManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.plugin.ui.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 孕期宝宝模型 controller
 *
 */

public class HomeBaby3DController extends BaseController {

    @Inject
    Baby3DModelManager baby3DModelManager;
    @Inject
    ShareManager shareManager;

    /**
     * Payload posted to the EventBus for one week; week and fromNetwork let a subscriber tell the
     * local copy from the server copy.
     */
    public static class HomeBaby3DDetailEvent{

        public static final int TYPE_DETAIL = 0;
        public int type;
        public HomeBaby3DDetailDO detail;
        public boolean fromNetwork=false;
        public int week;
        public HomeBaby3DDetailEvent(int type, int week,boolean fromNetwork,HomeBaby3DDetailDO detail){
            this.detail = detail;
            this.type = type;
            this.fromNetwork = fromNetwork;
            this.week =week;
        }
    }

    @Inject
    public HomeBaby3DController(){
        // Reads the CSV before injection finishes; this works because it uses only the application
        // context, not the injected managers.
        loadMessages();
    }

    public void requestDetail(final int week){
        // The week is appended to the task name, so requests for different weeks get different
        // names.
        submitNetworkTask("homeBaby3DDetailRequest"+week, new HttpRunnable() {
            @Override
            public void run() {
                // Posted before the network check, so a detail from the local rows is sent even
                // when offline and a later server copy can replace it.
                EventBus.getDefault().post(new HomeBaby3DDetailEvent(HomeBaby3DDetailEvent.TYPE_DETAIL,week,false,createDetail(week)));
                if (NetWorkStatusUtil.isNetworkAvailable(PregnancyHomeApp.getAppContext())){
                    // A null or unsuccessful result, or a success with a null body, leaves detail
                    // null and no second event is posted.
                    HttpResult<HomeBaby3DDetailDO> result = baby3DModelManager.fetchHomeBaby3DDetail(getHttpHelper(),week);
                    HomeBaby3DDetailDO detail = null;
                    if(result!=null&&result.isSuccess()){
                        detail = result.getResult();
                    }
                    if(detail!=null){
                        EventBus.getDefault().post(new HomeBaby3DDetailEvent(HomeBaby3DDetailEvent.TYPE_DETAIL,week,true,detail));
                    }
                }
            }
        });
    }

    /**
     * Row index equals week: for week 10 it reads the eleventh record, column 1 as the growth text
     * and column 2 as the size. A week past the loaded rows, a row with fewer than three columns,
     * or an empty list after a failed load throws an index exception.
     */
    final HomeBaby3DDetailDO createDetail(int week){
        HomeBaby3DDetailDO detail = new HomeBaby3DDetailDO();
        detail.setBaby_size(babyMessages.get(week)[2]);
        detail.setGrowth_descirbe(babyMessages.get(week)[1]);
        detail.setImg("");
        detail.setWeek_of_gestation(week);
        return detail;
    }

    /**
     * Instance field initializers run before the constructor body, so this list exists when the
     * constructor calls loadMessages.
     */
    private final ArrayList<String[]> babyMessages = new ArrayList<String[]>();

    private void loadMessages(){
        // The lock and the empty check make the file load only while this instance's list is
        // empty, so a repeated call does not add rows twice.
        synchronized (babyMessages){
            if(babyMessages.size()<=0){
                try {
                    InputStream is = PregnancyHomeApp.getAppContext().getAssets().open("baby3d_message.wa");
                    // The asset is decoded as GBK, and every record is read in order until
                    // readRecord returns false.
                    CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
                    while (reader.readRecord()){
                        String[] values = reader.getValues();
                        babyMessages.add(values);
                    }
                    reader.close();
                } catch (Exception e) {
                    // Any exception is only logged; rows read before it stay in the list, so the
                    // list may be partial or empty.
                    LogUtils.error(e.getLocalizedMessage());
                }
            }
        }
    }

    // ----- 分享模块

    /**
     * 准备分享配置
     */
    public void showShareDialog4(final HomeBaby3DActivity activity, final HomeBaby3DDetailDO detail){
        // The base share info comes from buildShareInfo; the listener below runs once the user
        // picks a platform and returns the info to share.
        ShareDialog dialog = new ShareDialog(activity, buildShareInfo(detail) ,
                new ShareTypeChoseListener() {
                    @Override
                    public ShareInfoDO onChoose(ShareType type, ShareInfoDO mShareInfoDO) {
                        String shareTypeName = type.name();
                        int week = detail.getWeek_of_gestation();
                        Map<String, String> collectData = new HashMap<String, String>();
                        // With null info nothing is rewritten, but the week is still recorded and
                        // null is returned.
                        if(mShareInfoDO!=null){
                            String babyDetial = "";
                            // Weeks above 2 use the text that includes the baby size; weeks 0 to 2
                            // use the text without it.
                            if(week>2){
                                babyDetial =  PregnancyHomeApp.getAppContext().getResources().getString(
                                        R.string.home_baby3d_share_baby_detail_content,
                                        week,
                                        detail.getBaby_size());
                            }else{
                                babyDetial =  PregnancyHomeApp.getAppContext().getResources().getString(
                                        R.string.home_baby3d_share_baby_begin_detail_content,
                                        week
                                );
                            }
                            if(shareTypeName.equals(ShareType.SINA.name())){
                                //微博
                                if(detail.getGrowth_descirbe().length()>6){
                                    mShareInfoDO.setContent(StringToolUtils.buildString(
                                            babyDetial,
                                            detail.getGrowth_descirbe().substring(0,5),
                                            "…",
                                            PregnancyHomeApp.getAppContext().getString(R.string.home_baby3d_share_for_sina)));
                                }else{
                                    mShareInfoDO.setContent(StringToolUtils.buildString(
                                            babyDetial,
                                            detail.getGrowth_descirbe(),
                                            PregnancyHomeApp.getAppContext().getString(R.string.home_baby3d_share_for_sina)));
                                }
                                // The image list is replaced by a single B-scan picture for the
                                // week.
                                List<String> images = new ArrayList<String>();
                                images.clear();
                                images.add(getBchaoImageUrl(week));
                                mShareInfoDO.setImage(images);
                                collectData.put("来源", "微博");
                            }else if(shareTypeName.equals(ShareType.QQ_ZONE.name())){
                                //qq空间
                                if(detail.getGrowth_descirbe().length()>8) {
                                    mShareInfoDO.setContent(StringToolUtils.buildString(
                                            babyDetial,
                                            detail.getGrowth_descirbe().substring(0,8),
                                            "…"));
                                }else{
                                    mShareInfoDO.setContent(StringToolUtils.buildString(
                                            babyDetial,
                                            detail.getGrowth_descirbe()));
                                }
                                collectData.put("来源", "QQ空间");
                            }else if(shareTypeName.equals(ShareType.WX_CIRCLES.name())){
                                //微信朋友圈
                                if(week>2) {
                                    mShareInfoDO.setTitle(PregnancyHomeApp.getAppContext().getResources().getString(
                                            R.string.home_baby3d_share_baby_simple_content,
                                            week,
                                            detail.getBaby_size()));
                                }else{
                                    mShareInfoDO.setTitle(PregnancyHomeApp.getAppContext().getResources().getString(
                                            R.string.home_baby3d_share_baby_begin_simple_content,
                                            week));
                                }
                                mShareInfoDO.setContent(babyDetial);
                                collectData.put("来源", "朋友圈");
                            }else if(shareTypeName.equals(ShareType.WX_FRIENDS.name())){
                                //微信好友
                                mShareInfoDO.setContent(StringToolUtils.buildString(
                                        babyDetial,
                                        ",",
                                        detail.getGrowth_descirbe()));
                                collectData.put("来源", "微信好友");
                            }
                        }
                        // Any platform not matched above keeps its content unchanged and records
                        // only the week.
                        collectData.put("孕周", String.valueOf(week));
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "bbfyfx-qdfx",collectData);
                        return mShareInfoDO;
                    }
                });
        SocialService.getInstance().prepare(activity).showShareDialog(dialog);
    }

    /**
     * Only the week is used; shareManager is set by injection, so this works only after the
     * controller has been injected.
     */
    public ShareInfoDO buildShareInfo(HomeBaby3DDetailDO detail){
        int week = detail.getWeek_of_gestation();
        return shareManager.buildPregnancyVideoShare(week);
    }

    public String getFirstBabyImageUrl(int week){
       // Unlike the methods below, which add 1, this uses the week number as it is: week 12 gives
       // first_baby12.png, while getBabyVideoUrl(12) gives 960BABY13.mp4.
       return StringToolUtils.buildString("http://media.example/pregnancy_baby/first_baby", week, ".png");
    }

    public String getBabyVideoUrl(int week){
        return StringToolUtils.buildString("http://media.example/pregnancy_baby/960BABY", (week+1), ".mp4");
    }

    public String getBabyNewImageUrl(int week){
        return StringToolUtils.buildString("http://media.example/pregnancy_video/baby_new_", (week+1), ".png");
    }

    public String getScan3DImageUrl(int week){
        return StringToolUtils.buildString("http://media.example/pregnancy_video/Scan_3D_", (week+1), ".jpg");
    }

    public String getBchaoImageUrl(int week){
        return StringToolUtils.buildString("http://media.example/pregnancy_video/Bchao_new", (week+1), ".jpg");
    }
    // ----- 分享模块
}

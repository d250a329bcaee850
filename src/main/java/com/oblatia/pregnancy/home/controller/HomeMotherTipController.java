/*
 * Drives the weekly mother-change tip screen. It reads a tip cached for a week or fetches it over
 * the network and announces the outcome on the EventBus, stores tips, turns a tip into tab rows,
 * opens a share dialog and reports micro-video playback statistics. Background work runs through
 * the base class's task submitters, so results reach the screen as MotherTipEvent posts. save()
 * stamps the time that loadMotherTip() compares against today.
 */
package com.oblatia.pregnancy.home.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.MotherTipEvent;
import com.oblatia.pregnancy.home.manager.HomeMotherTipManager;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.tools.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class HomeMotherTipController extends PregnancyHomeBaseController {
    /**
     * Both managers are Lazy, so each is created on its first get() rather than when the
     * controller is injected.
     */
    @Inject
    Lazy<HomeMotherTipManager> homeMotherTipManager;
    @Inject
    Lazy<ShareManager> mShareManager;

    @Inject
    public HomeMotherTipController() {
    }

    /**
     * 保存妈妈变化数据
     */
    public void save(MotherTipsDO mtdo, int week) {
        // The week and timestamp are written onto the caller's object before it is stored, so mtdo
        // is changed in place.
        mtdo.setWeek(week);
        mtdo.setUpdataTimestamp(Calendar.getInstance().getTimeInMillis());
        homeMotherTipManager.get().save(mtdo);
    }

    /**
     * 获取本地和远程的妈妈变化数据
     */
    public void loadMotherTip(final int week) {
        submitNetworkTask("rq-mother-tip", new HttpRunnable() {
            @Override
            public void run() {
                // fetched tells listeners whether a network fetch was attempted; it is true even
                // when that fetch failed and the event carries no tip.
                boolean fetched = false;
                MotherTipsDO mtdo = homeMotherTipManager.get().queryTipByWeek(week);
                if (mtdo != null) {
                    // A cached tip is kept only for the calendar day it was saved on; for example,
                    // a tip saved yesterday evening is deleted this morning and fetched again.
                    if (!DateUtils.isSameDay(mtdo.getUpdataTimestamp(), Calendar.getInstance().getTimeInMillis())) {//不是今天更新的
                        homeMotherTipManager.get().deleteTip(mtdo);
                        mtdo = null;
                    }
                }
                if (mtdo == null) {
                    // The fetched tip is not written back to the local store here; keeping it
                    // takes a separate save() call.
                    HttpResult<MotherTipsDO> result = homeMotherTipManager.get().fetchMotherTip(getHttpHelper(), week);
                    if (result != null && result.isSuccess()) {
                        mtdo = result.getResult();
                    } else {
                        mtdo = null;
                    }
                    if (mtdo != null) {
                        mtdo.formateUrl();
                    }
                    fetched = true;
                }
                // One event is posted per run, carrying the week so listeners can match it to the
                // week they asked for; mtdo is null when neither the cache nor the fetch produced
                // a tip.
                EventBus.getDefault().post(new MotherTipEvent(mtdo, fetched, week));
            }
        });
    }

    public void share(final Activity activity, final MotherTipsDO mtdo) {
        ShareDialog dialog = new ShareDialog(activity, mShareManager.get().getMotherTipsShareInfo(mtdo), new ShareTypeChoseListener() {
            @Override
            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                // Only the Sina choice is altered: its content becomes the title followed by the
                // tool stub's Sina tag, and the share video is attached as media when the share
                // manager's useVideoShare flag is set. Other share types pass through unchanged.
                if (shareType == ShareType.SINA) {
                    shareInfo.setContent(shareInfo.getTitle() + getToolStub().getSinaShareTag());
                    if (mShareManager.get().useVideoShare) {
                        shareInfo.setShareMediaInfo(mShareManager.get().getShareVideo());
                    }
                }
                return shareInfo;
            }
        }, mShareManager.get().createCallback("fx-cgfx", "妈妈变化"));
        SocialService.getInstance().prepare(activity).showShareDialog(dialog);
    }

    /**
     * 获取视频地址
     */
    public String getVideoUrl(int dayOfPregnant) {
        // The day number is placed between a fixed prefix and suffix, so day 100 yields the prefix
        // followed by 100 and then .png.
        return StringUtils.concat("http://video.cdn.example/pregnancy_video/mybellynew", dayOfPregnant, ".png");
    }

    /**
     * 构造妈妈变化tab列表
     */
    public List<Map<String, String>> buildTipList(Context context, MotherTipsDO mtdo, String videoDesc) {
        // Rows are added in a fixed order: video, description, physiological, symptom,
        // psychological, exercise. index always equals the current list size, so each add appends.
        // For example, with no video and only content and psychological text, the list is
        // [description, psychological].
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            int index = 0;
            //微视频
            if (mtdo.hasVideo() && !TextUtils.isEmpty(videoDesc)) {
                Map<String, String> m = new TreeMap<String, String>();
                m.put("name", "妈妈变化");
                m.put("content", videoDesc);
                m.put("image", String.valueOf(R.drawable.munchange_change));
                list.add(0, m);
                index++;
            }
            if (!TextUtils.isEmpty(mtdo.getContent())) {
                Map<String, String> m = new TreeMap<String, String>();
                m.put("name", context.getString(R.string.descirbe));
                m.put("content", mtdo.getContent());
                m.put("image", String.valueOf(R.drawable.momchange_icon_week));
                list.add(index++, m);
            }
            //生理变化
            if (!TextUtils.isEmpty(mtdo.getPhy_change())) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", context.getString(R.string.phy_change));
                m.put("content", mtdo.getPhy_change());
                m.put("image", String.valueOf(R.drawable.momchange_icon_physiology));
                list.add(index++, m);
            }
            //症状变化
            if (!TextUtils.isEmpty(mtdo.getSym_change())) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", context.getString(R.string.sym_change));
                m.put("content", mtdo.getSym_change());
                m.put("image", String.valueOf(R.drawable.momchange_icon_symptom));
                list.add(index++, m);
            }
            //心理变化
            if (!TextUtils.isEmpty(mtdo.getPsy_change())) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", context.getString(R.string.psy_change));
                m.put("content", mtdo.getPsy_change());
                m.put("image", String.valueOf(R.drawable.momchange_icon_psychology));
                list.add(index++, m);
            }
            //本周运动
            if (!TextUtils.isEmpty(mtdo.getPrm_change())) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", context.getString(R.string.prm_change));
                m.put("content", mtdo.getPrm_change());
                m.put("image", String.valueOf(R.drawable.momchange_icon_sports));
                list.add(index++, m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 统计微视频播放时长和次数
     *
     * @param broadcastWeek 播放的周数
     * @param duration      本次播放总时长
     * @param endType       播放结束类型
     * @param endDuration   播放结束时停留时间
     * @param startType     开始播放类型
     * @param startDuration 开始播放前停留的时间
     */
    public void statVideoPlay(final int broadcastWeek, final long duration, final int endType, final long endDuration, final int startType, final long startDuration) {
        submitLocalTask("stopVideoPlayStatistic", new HttpRunnable() {
            @Override
            public void run() {
                // Durations are sent as strings while the week and type values stay numeric;
                // Source_type is always 2, and pregnancy_week is the user's current week from the
                // base class.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Source_type", 2);
                map.put("pregnancy_week", getPregnancyWeeks());
                map.put("broacast_week", broadcastWeek);
                map.put("duration", duration + "");
                map.put("end_type", endType);
                map.put("end_duration", endDuration + "");
                map.put("star_type", startType);
                map.put("star_duration", startDuration + "");
                GaController.getInstance(PregnancyHomeApp.getContext()).reportEvent("/bi_bbmmsp", map);
            }
        });
    }
}

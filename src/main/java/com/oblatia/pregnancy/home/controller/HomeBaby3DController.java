/*
 * Business logic behind the baby 3D pages. Growth text comes from a CSV asset table for offline
 * use, and the network detail replaces it when it arrives. The controller also builds share
 * dialogs and week-based media URLs. It plays weekly videos from a local cache or streams them
 * while downloading a copy. onDownloadStatusChanged records finished downloads so that later
 * playVideo calls find the cached file. Playback start and stop statistics go out as background
 * network tasks.
 */
package com.oblatia.pregnancy.home.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.csvreader.CsvReader;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.Baby3DMediaCacheStateDO;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.HomeBaby3DDetailEvent;
import com.oblatia.pregnancy.home.manager.Baby3DModelManager;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.home.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.home.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.tools.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * 宝宝3d的业务控制器
 */
public class HomeBaby3DController extends PregnancyHomeBaseController {

    /**
     * Offline table with one CSV record per row. buildBaby3DDetail reads column 1 as the growth
     * description and column 2 as the size, using the row index as the week.
     */
    private final ArrayList<String[]> babyMessages = new ArrayList<String[]>();
    /**
     * Prefix of every weekly video URL, also used by isBaby3DUrl to pick this controller's
     * downloads out of all download callbacks.
     */
    private final String baseUrl = "http://media.example/BabyChange/1334BABY";
    ShareDialog shareDialog;
    @Inject
    Lazy<Baby3DModelManager> baby3DModelManager;
    @Inject
    Lazy<ShareManager> mShareManager;

    @Inject
    public HomeBaby3DController() {
        // The table is loaded in the constructor, so it is ready before loadBaby3DDetail reads it.
        loadBabyMessages();
    }

    /**
     * 加载宝宝3D信息
     *
     * @param week 孕周
     */
    public void loadBaby3DDetail(final int week) {
        // The task key includes the week, so requests for different weeks get distinct keys.
        submitNetworkTask("homeBaby3DDetailRequest" + week, new HttpRunnable() {
            @Override
            public void run() {
                //加载本地缓存信息
                int localWeek = week <= 39 ? week : 39;
                HomeBaby3DDetailDO localBaby3DDetailDO = buildBaby3DDetail(localWeek);
                // The local detail is posted first with the third argument false, so the page can
                // show something before the network answers.
                EventBus.getDefault().post(new HomeBaby3DDetailEvent(0, week, false, localBaby3DDetailDO));

                HomeBaby3DDetailDO baby3DDetailDO = null;
                // Without a network only the local event is posted; a failed or unsuccessful
                // result likewise posts nothing more.
                if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    HttpResult result = baby3DModelManager.get().fetchBaby3DDetail(getHttpHelper(), week);
                    if (result != null && result.isSuccess()) {
                        baby3DDetailDO = (HomeBaby3DDetailDO) result.getResult();
                    }
                }
                if (null != baby3DDetailDO) {
                    // The second event for the same week has the third argument true and carries
                    // the server detail.
                    EventBus.getDefault().post(new HomeBaby3DDetailEvent(0, week, true, baby3DDetailDO));
                }
            }
        });
    }

    /**
     * 构建宝宝的本地信息（在网络数据返回前先行展示）
     */
    private HomeBaby3DDetailDO buildBaby3DDetail(int week) {
        HomeBaby3DDetailDO baby3DDetailDO = new HomeBaby3DDetailDO();
        baby3DDetailDO.setBaby_size(babyMessages.get(week)[2]);
        baby3DDetailDO.setGrowth_descirbe(babyMessages.get(week)[1]);
        // The local detail has no image, only text.
        baby3DDetailDO.setImg("");
        baby3DDetailDO.setWeek_of_gestation(week);
        return baby3DDetailDO;
    }

    /**
     * 加载宝宝3D信息的描述（在离线状态下提供信息）
     */
    private void loadBabyMessages() {
        // Locking on the list keeps the empty check and the fill together for any thread that uses
        // the same lock.
        synchronized (babyMessages) {
            if (babyMessages.size() <= 0) {
                try {
                    InputStream message_input = PregnancyHomeApp.getContext().getAssets().open("baby3d_message.wa");
                    // The asset is decoded as GBK; each readRecord call adds one row of split
                    // values.
                    CsvReader message_reader = new CsvReader(message_input, Charset.forName("GBK"));
                    while (message_reader.readRecord()) {
                        String[] data = message_reader.getValues();
                        babyMessages.add(data);
                    }
                    message_reader.close();
                } catch (Exception e) {
                    // An error while reading is logged, and the table keeps whatever rows were
                    // added before the error.
                    LogUtils.log(e.getLocalizedMessage());
                }
            }
        }
    }


    /**
     * 显示分享对话框
     *
     * @param detail 分享信息
     */
    public void showShareDialog3(final HomeBaby3DActivity activity, final HomeBaby3DDetailDO detail) {
        // The listener adjusts the share content per channel after the user picks one, then
        // returns the same info object to the dialog.
        shareDialog = new ShareDialog(activity, getShareInfo(detail), new ShareTypeChoseListener() {
            @Override
            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                String type = shareType.name();
                int mWeek = detail.getWeek_of_gestation();
                // For Sina the content is first replaced by the title, and the tag appended below
                // then follows that title.
                if (type.equals(ShareType.SINA.name())) {
                    shareInfo.setContent(shareInfo.getTitle());
                }
                // The click event records the chosen platform and the week of the shared detail.
                HashMap<String, String> params = mShareManager.get().buildPlatformMap("类型", shareType);
                params.put("孕周", String.valueOf(mWeek));
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bbfyfx-qdfx", params);

                /**
                 * 各个分享通道的分享数据添加
                 */
                final ShareType tempType = shareType;
                if (tempType == ShareType.SINA) {
                    shareInfo.setContent(shareInfo.getContent() + getToolStub().getSinaShareTag());
                    // Sina also gets the share manager's video as media when its useVideoShare
                    // flag is set.
                    if (mShareManager.get().useVideoShare) {
                        shareInfo.setShareMediaInfo(mShareManager.get().getShareVideo());
                    }
                }
                return shareInfo;
            }
        }, mShareManager.get().createCallback("fx-cgfx", "宝宝发育"));
        SocialService.getInstance().prepare(activity).showShareDialog(shareDialog);
    }

    /**
     * 构建分享内容
     */
    public BaseShareInfo getShareInfo(HomeBaby3DDetailDO detail) {
        return mShareManager.get().getBaby3DShareInfo(detail);
    }

    /**
     * 获得宝宝视频的播放地址
     */
    public String getVideoUrl(int week) {
        // Server files are numbered from week plus one and capped at 40; for example week 12 gives
        // BABY13.mp4, and weeks 39 and 40 both give BABY40.mp4.
        week += 1;
        if (week > 40) {
            week = 40;
        }
        return StringUtils.concat(baseUrl, week, ".mp4");
    }

    /**
     * 获得宝宝图片的播放地址
     */
    public String getImageUrl(int week) {
        // Uses the same numbering and cap as getVideoUrl, so week 5 gives Baby6.png.
        week += 1;
        if (week > 40) {
            week = 40;
        }
        return StringUtils.concat("http://media.example/BabyChange/Baby", week, ".png");
    }

    public String getScanImageUrl(int week) {
        // No cap is applied here, so week 40 gives Scan_3D_41.jpg; getBchaoImageUrl works the same
        // way.
        return StringUtils.concat("http://static.example/pregnancy_video/Scan_3D_", (week + 1), ".jpg");
    }

    public String getBchaoImageUrl(int week) {
        return StringUtils.concat("http://static.example/pregnancy_video/Bchao_new", (week + 1), ".jpg");
    }

    public void playVideo(Context context, int week) {
        AnalysisClickAgent.onEvent(context, "bbfy-bfsp");
        String url = getVideoUrl(week);
        // A cache record is looked up by the same URL that downloadVideo and
        // onDownloadStatusChanged use, so the lookup only hits if the URL is identical.
        Baby3DMediaCacheStateDO cacheStateDO = baby3DModelManager.get().queryMediaCacheState(url);
        if (cacheStateDO != null && cacheStateDO.cached) {
            // If the record says the file is cached but the file is gone, the record is reset to
            // uncached in the background and playback falls through to the network path.
            if (new File(cacheStateDO.filePath).exists()) {
                HomePlayBaby3dActivity.start(context, week, cacheStateDO.filePath);
                return;
            } else {//更新缓存记录
                updateBabyMediaState(cacheStateDO.downloadUrl, cacheStateDO.filePath, false);
            }
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastById(context, R.string.network_failed);
            return;
        }
        int status = NetWorkStatusUtils.getNetworkType(context);
        // Any network type other than 4 goes through the confirmation dialog; type 4 starts
        // streaming at once.
        if (status != 4) {
            showPlay3GDialog(context, url, week);
        } else {
            // Playback streams from the URL while a copy downloads; the copy only counts as cached
            // once the completion callback saves its state.
            HomePlayBaby3dActivity.start(context, week, url);
            downloadVideo(context, url);
        }
    }

    /**
     * 网络不是wifi，显示给用户一个对话框
     */
    private void showPlay3GDialog(final Context context, final String url, final int week) {
        // The positive button has no listener and only closes the dialog; playback and download
        // start only from the negative button.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.baby_play_3G_hint))
                .setPositiveButton(context.getResources().getString(R.string.personal_more_cancel), null)
                .setNegativeButton(context.getResources().getString(R.string.determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomePlayBaby3dActivity.start(context, week, url);
                        downloadVideo(context, url);
                    }
                });
        alertDialog.show();
    }

    public void downloadVideo(Context context, String url) {
        DownloadConfig config = new DownloadConfig();
        config.url = url;
        // getExternalCacheDir can return null when external storage is not available, so the
        // internal cache dir is used instead.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        config.dirPath = StringUtils.concat(cacheDir.getAbsoluteFile(), "/mediaCache");

        File dirFile = new File(config.dirPath);
        if (!dirFile.exists()) {
            // The directory is created up front so the download manager has a place to write the
            // file.
            dirFile.mkdirs();
        }
        // Progress broadcasts are turned on for this download.
        config.isBrocastProgress = true;
        DownloadManager.getInstance().download(PregnancyHomeApp.getContext(), config);
    }

    /**
     * 更新文件下载状态
     */
    private void updateBabyMediaState(final String url, final String filePath, final boolean cached) {
        // The cache-state write runs as a local background task, so callers return before it is
        // saved.
        submitLocalTask("update_baby_media_State", new Runnable() {
            @Override
            public void run() {
                baby3DModelManager.get().saveMediaCacheState(url, filePath, cached);
            }
        });
    }

    /**
     * 下载状态改变
     */
    public void onDownloadStatusChanged(DownloadStatus state, DownloadConfig config) {
        // Only completed downloads change the cache record; progress and failure states are
        // ignored.
        if (state.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {//只关注这种情况
            // Downloads whose URL does not contain baseUrl, such as the week images, are not
            // recorded.
            if (isBaby3DUrl(config.url)) {
                updateBabyMediaState(config.url, config.file.getAbsolutePath(), true);
            }
        }
    }

    private boolean isBaby3DUrl(String url) {
        return url.contains(baseUrl);
    }

    /**
     * 删除文件
     */
    public void deleteFile(String filePath) {
        // A missing file is left alone; the boolean result of delete is not checked.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 统计3dbaby视频开始播放
     *
     * @param broadcastWeek 播放的是第几周的
     * @param duration      播放时长
     */
    public void reportVideoPlayStart(final int broadcastWeek, final long duration, final int starType, final long starDuration) {
        submitNetworkTask("startVideoPlayStatistic", new HttpRunnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Source_type is always 1, and the durations are sent as strings while the week
                // and type fields stay numbers.
                params.put("Source_type", 1);
                params.put("pregnancy_week", getPregnancyWeeks());//孕周
                params.put("broacast_week", broadcastWeek);
                params.put("duration", "" + duration);
                params.put("star_type", starType);
                params.put("star_duration", "" + starDuration);
                GaController.getInstance(PregnancyHomeApp.getContext()).reportEvent("/bi_bbmmsp", params);
            }
        });
    }

    /**
     * 统计3dbaby视频结束播放
     *
     * @param broadcastWeek 播放的是第几周的
     * @param duration      播放时长
     * @param endType       结束方式
     * @param endDuration   结束时宝宝动画播放时长
     */
    public void reportVideoPlayStop(final int broadcastWeek, final long duration, final int endType, final long endDuration, final int starType, final long starDuration) {
        // Stop events go to the same /bi_bbmmsp path as start events; end_type and end_duration
        // are what tell them apart.
        submitNetworkTask("stopVideoPlayStatistic", new HttpRunnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Source_type", 1);
                params.put("pregnancy_week", getPregnancyWeeks());//孕周
                params.put("broacast_week", broadcastWeek);
                params.put("duration", "" + duration);
                params.put("end_type", endType);
                params.put("end_duration", "" + endDuration);
                params.put("star_type", starType);
                params.put("star_duration", "" + starDuration);
                GaController.getInstance(PregnancyHomeApp.getContext()).reportEvent("/bi_bbmmsp", params);
            }
        });
    }

}

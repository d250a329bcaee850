/*
 * Decides when to ask the server for a new app version, records the answer, and drives downloading
 * and installing the update package. shouldCheckVersion allows one check per calendar day unless
 * the installed versionCode changed, and keeps the last check time and version code in
 * appConfigurationManager. checkVersion sends the request, sets the new-version flag, stores the
 * download url and MD5, and posts a VersionUpdataEvent. Download progress is kept in the
 * ApkCacheStateDO table and read with queryFirst. saveDownloadState marks a download finished, and
 * handleUpdate reads that state to offer installation, start a background download, show a toast
 * or show the update dialog.
 */
package com.oblatia.pregnancy.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velmefen.yunqi.R;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.ApkCacheStateDO;
import com.oblatia.pregnancy.data.VersionUpdate;
import com.oblatia.pregnancy.event.VersionUpdataEvent;
import com.oblatia.pregnancy.home.widget.TopIconAlertDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 版本管理类、检测新版本等
 */
public class VersionManager extends PregnancyManager {
    /**
     * FileStoreProxy key under which the version string from the last server answer is stored.
     */
    private static final String LAST_NEW_VERSION_FILE_NAME = "LastNewVersion";

    @Inject
    AppConfigurationManager appConfigurationManager;

    @Inject
    public VersionManager() {
    }

    /**
     * 从配置文件读取上次检查更新的时间
     *
     * @return 上次检查时间
     */
    private long getLastCheckTime() {
        return appConfigurationManager.getLastCheckVersionTime();
    }

    // 保存本次检测更新的时间
    private void saveLastCheckTime() {
        appConfigurationManager.setLastCheckVersionTime(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 配置文件读取保存的版本号
     *
     * @return 版本号
     */
    private long getSavedVersionCode() {
        return appConfigurationManager.getLastVersionCode();
    }

    // 保存当前的版本号，用于检测是否更新了版本
    private void saveCurrentVersionCode() {
        appConfigurationManager.setLastVersionCode(getCurrentVersionCode());
    }

    /**
     * 配置文件保存是否有新版本标识
     *
     * @return true--有新版本更新
     */
    public boolean isUpdateEnabled() {
        return appConfigurationManager.isNewVersion();
    }

    private void setNewVersionFlag(boolean flag) {
        appConfigurationManager.setNewVersion(flag);
    }

    /**
     * 检测是否应该检测新版本
     *
     * @return true - 应该检查新版本
     */
    public boolean shouldCheckVersion() {
        boolean canCheck = true;
        try {
            long time = getLastCheckTime();//时间
            // A time of 0 means no check has been recorded yet, so the current code and time are
            // saved and a check is allowed.
            if (time == 0) {
                canCheck = true;
                saveCurrentVersionCode();
                saveLastCheckTime();
            } else {
                Calendar lastCheckTime = (Calendar) Calendar.getInstance().clone();
                lastCheckTime.setTime(new Date(time));
                int currentVersionCode = getCurrentVersionCode();
                // 同一天内且版本号未变则不检查
                if (DateUtils.isSameDay(Calendar.getInstance(), lastCheckTime) && currentVersionCode == getSavedVersionCode()) {
                    canCheck = false;
                } else {
                    canCheck = true;
                    saveCurrentVersionCode();
                    saveLastCheckTime();
                }
            }
        } catch (Exception e) {
            // Any failure while reading or comparing still allows a check.
            canCheck = true;
            e.printStackTrace();
        }
        return canCheck;
    }

    // 从包信息类获取当前的版本号
    private int getCurrentVersionCode() {
        // Stays 0 if the package lookup throws, and that 0 is then compared with or saved as the
        // version code.
        int versionCode = 0;
        try {
            Context ctx = PregnancyApp.getContext();
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private HttpResult requestVersionInfo(HttpHelper httpHelper) {

        HttpResult result = null;
        Map<String, String> paramMap = new HashMap<String, String>();
        // Sends the fixed build_v, the platform and the installed version name.
        paramMap.put("build_v", String.valueOf(13));
        paramMap.put("platform", "android");
        paramMap.put("v", PackageUtil.getVersionName(PregnancyApp.getContext()));
        try {
            result = this.requestWithoutParse(httpHelper, API.CHECK_NEW_VERSION.getUrl(), API.CHECK_NEW_VERSION.getMethod(), new RequestParams(paramMap));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the request failed with an HTTP, parse or IO error; each of these is only
        // printed.
        return result;
    }


    /**
     * 检查版本更新
     */
    public HttpResult checkVersion(HttpHelper httpHelper, int method) {
        HttpResult result = requestVersionInfo(httpHelper);
        VersionUpdate info = null;
        // Nothing is flagged or posted unless the request succeeded, and the raw result is
        // returned in every case.
        if (result != null && result.isSuccess()) {
            String data = result.getResult().toString();
            if (TextUtils.isEmpty(data)) {//服务器返回为空，监测无新版本
                // An empty body means no newer version, and the event below then carries a null
                // info.
                setNewVersionFlag(false);
            } else {
                setNewVersionFlag(true);
                info = JSON.parseObject(data, VersionUpdate.class);
                saveVersionUpdate(info);
            }
            // The caller's method value is passed through unchanged so that event receivers can
            // tell which check produced the result.
            EventBus.getDefault().post(new VersionUpdataEvent(info, method));
        }
        return result;
    }

    /**
     * 保存从服务器端获取的新版本信息
     *
     * @param info
     */
    private void saveVersionUpdate(VersionUpdate info) {
        // Nothing is stored when the version is empty, although the new-version flag has already
        // been set to true.
        if (info != null && !TextUtils.isEmpty(info.getVersion())) {
            FileStoreProxy.setValue(LAST_NEW_VERSION_FILE_NAME, info.getVersion());

            appConfigurationManager.setNewVersionUrl(info.getDownload_url());
            appConfigurationManager.setNewVersionApkMd5(info.getMd5_verify());
        }
    }

    /**
     * 构造更新提示框，并展示
     *
     * @param activity
     * @param canInstall true表明已下载完毕，受邀开始安装
     * @param update
     */
    private void showUpdateDialog(final Activity activity, final boolean canInstall, final VersionUpdate update, final File file) {
    	TopIconAlertDialog dialog = new TopIconAlertDialog(activity);
        dialog.setContentText(update.getWhats_new());
        dialog.setRootTopMargin(DeviceUtils.dip2px(activity, 95.0f));
        dialog.setTopPadding(DeviceUtils.dip2px(activity, 40.0f));
        // The close control is hidden, so the dialog ends through its OK or cancel buttons.
        dialog.setCloseVisible(false);
        dialog.setTopIconLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(activity, 100.0f)));
        // With canInstall true, file must be the downloaded package, because OK installs it.
        // Otherwise OK starts a download that shows notification progress and installs when it
        // finishes.
        if (canInstall) {
            dialog.setTopIconResource(R.drawable.apk_im_pop_newversion02);
            dialog.setButtonOkText(R.string.btn_content_can_install);
        } else {
            dialog.setTopIconResource(R.drawable.apk_im_pop_newversion01);
            dialog.setButtonOkText(R.string.btn_content_can_not_install);
        }
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                if (canInstall) {
                    installApk(activity, file);
                    AnalysisClickAgent.onEvent(activity, "bbaz-az");//立即安装
                } else {
                    startDownload(update,true);
                    AnalysisClickAgent.onEvent(activity, "bbxz-ljgx");//立即更新
                }

            }

            @Override
            public void onCancle() {
                if (canInstall) {
                    AnalysisClickAgent.onEvent(activity, "bbaz-yh");//安装后再说
                } else {
                    AnalysisClickAgent.onEvent(activity, "bbxz-yhtx");//以后再提醒

                }
            }
        });
        dialog.show();
    }


    /**
     * 开始下载更新包
     */
    private void startDownload(final VersionUpdate update, boolean isShowNotificationProgress) {
        DownloadConfig config = new DownloadConfig();
        config.url = update.getDownload_url();
        config.dirPath = ImageUploaderUtil.getStorageDir(PregnancyApp.getContext(), "update").getAbsolutePath();
        File file = new File(config.dirPath);
        // The update directory is created if it is missing, so the download has somewhere to
        // write.
        if (!file.exists()) {
            file.mkdirs();
        }
        // 是否在工具栏显示进度条
        config.isBrocastProgress = true;
        // This one flag also sets installApkAfterDownload. A download started from the dialog
        // (true) shows a notification and installs itself, while the quiet Wi-Fi download (false)
        // does neither.
        config.isShowNotificationProgress = isShowNotificationProgress;
        config.notify_icon_res = R.drawable.icon;
        // isForceReDownload is set, so each start fetches the package again.
        config.isForceReDownload = true;
        // 下载完成后自动启动安装程序
        config.installApkAfterDownload = isShowNotificationProgress;

        DownloadManager.getInstance().start(PregnancyApp.getContext(), config);
    }

    private void installApk(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because callers such as saveDownloadState pass the application
        // context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 保存安装包的下载状态
     *
     * @param apkCacheStateDO
     */
    public void saveApkCacheState(ApkCacheStateDO apkCacheStateDO) {
        // Existing rows are removed first so that queryFirst reads the state that was just saved.
        clearApkCache();
        baseDAO.get().insert(apkCacheStateDO);
    }

    /**
     * 清除未完成的下载记录
     */
    public void checkUnfinishedDownload() {
        ApkCacheStateDO apkCacheStateDO = baseDAO.get().queryFirst(ApkCacheStateDO.class);
        // Only an unfinished record is removed; a finished download is kept so that handleUpdate
        // can offer to install it.
        if (apkCacheStateDO != null && !apkCacheStateDO.getFinish()) {
            clearApkCache();
        }
    }

    /**
     * 获取安装包的下载状态
     *
     * @return
     */
    public ApkCacheStateDO getApkCacheState() {
        return baseDAO.get().queryFirst(ApkCacheStateDO.class);
    }

    /**
     * 保存下载状态
     *
     * @param downLoadUrl
     * @param filePath
     */
    public void saveDownloadState(String downLoadUrl, String filePath) {
        ApkCacheStateDO apkCacheStateDO = baseDAO.get().queryFirst(ApkCacheStateDO.class);
        // The existing row is reused if there is one; otherwise a new record is built from the
        // given url and path.
        if (apkCacheStateDO == null) {
            apkCacheStateDO = new ApkCacheStateDO(downLoadUrl, filePath);
        } else {
            apkCacheStateDO.setDownLoadUrl(downLoadUrl);
            apkCacheStateDO.setFilePath(filePath);
        }
        apkCacheStateDO.setFinish(true);
        // The installer starts only when the stored record asks for it and the file is present;
        // the state is saved as finished either way.
        if (apkCacheStateDO.getInstallAfterDownload()) {//下载后立即安裝
            File file = new File(apkCacheStateDO.getFilePath());
            if (file.exists()) {
                installApk(PregnancyApp.getContext(), file);
            }
        }
        baseDAO.get().insertOrUpdate(apkCacheStateDO);
    }

    /**
     * 清空apk下载信息
     */
    public void clearApkCache() {
        baseDAO.get().deleteAll(ApkCacheStateDO.class);
    }

    /**
     * 检测下载的安装包，提示
     *
     * @param activity
     * @param versionUpdate
     * @param installAfterDownload 是否后台下载
     */
    public void handleUpdate(final Activity activity, final VersionUpdate versionUpdate, boolean installAfterDownload) {
        ApkCacheStateDO apkCacheStateDO = baseDAO.get().queryFirst(ApkCacheStateDO.class);
        // apkCacheStateDO is read once here, and the branches below still use this object after
        // clearApkCache removes the row.
        if (apkCacheStateDO != null && apkCacheStateDO.getFinish()) {
            //当本地已有相应的安装包，提示用户安装
            if (versionUpdate.getDownload_url().equals(apkCacheStateDO.getDownLoadUrl())) {
                File file = new File(apkCacheStateDO.getFilePath());
                if (file.exists()) {
                    // A finished package for the same url that is still on disk is offered for
                    // installation, and nothing else runs.
                    showUpdateDialog(activity, true, versionUpdate, file);
                    return;
                } else {
                    // The record points to a missing file, so it is deleted and the choices below
                    // are made as if no package had been downloaded.
                    clearApkCache();
                }
            }
        }

        // Cases: a background request on Wi-Fi starts a quiet download; an unfinished record shows
        // a toast; a foreground request shows the download dialog. A background request without
        // Wi-Fi and without an unfinished record does nothing.
        if (installAfterDownload && NetWorkStatusUtils.isWifi(activity)) {
            startDownload(versionUpdate,false);
        } else if (apkCacheStateDO != null && !apkCacheStateDO.getFinish()){
            ToastUtils.showToast(activity, R.string.download_remind);
        } else if(!installAfterDownload){//提示新版本更新
            showUpdateDialog(activity, false, versionUpdate, null);
        }
    }
}

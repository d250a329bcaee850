/*
 * Checks a test server for a newer build of the app and, if one is found, offers to download it.
 * attach registers a dynamic host and an API only in builds that are neither production nor
 * pre-production and whose packaging channel ends in a fixed suffix. Otherwise api stays null and
 * checkTestVersion does nothing. checkTestVersion hands two Runnables to the update protocol: the
 * first fetches and parses the server model into updateModel, and the second compares it with the
 * version in the app's meta-data and may show a VersionUpdateDialog. release removes the host
 * entry, cleans the pending request, dismisses the dialog and clears the shared singleton.
 */
package com.velmefen.seeyou.ui.activity.version;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.impl.IRxAppUpdateProtocal;
import com.velmefen.seeyou.account.protocol.impl.TestUpdateModel;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TestVersionController {
    /**
     * 测试版本更新动态域名设置
     */
    private static final String HOST_KEY = "TEST_VERSION_HOST_KEY";
    /**
     * 请求key
     */
    private static final String REQUEST_KEY = "REQUEST_TEST_VERSION_KEY";
    /**
     * Tag
     */
    private final static String TAG = "TestVersionController";
    /**
     * 当前Activity
     */
    private Activity activity;
    /**
     * 接口
     */
    private IRxAppUpdateProtocal protocol;
    /**
     * 测试更新接口信息
     */
    private API api;
    /**
     * 后台返回的模型
     */
    private TestUpdateModel updateModel;
    /**
     * 更新对话框
     */
    private VersionUpdateDialog updateDialog;

    /**
     * Process-wide singleton; it keeps the Activity it was created with until release sets the
     * field back to null.
     */
    private static TestVersionController instance;

    /**
     * Creates the instance lazily on the first call; later calls return the existing one and
     * ignore the activity argument, so a different Activity is only used after release.
     */
    public static TestVersionController getInstance(Activity activity) {
        if (instance == null) {
            instance = new TestVersionController(activity);
        }
        return instance;
    }


    /**
     * Calling the constructor directly creates a separate controller that does not replace the
     * shared instance.
     */
    public TestVersionController(Activity activity) {
        attach(activity);
    }

    /**
     * 测试版本更新是否开放 true:开放 false:关闭
     */
    private boolean isTestAllowed(Context context) {
        // Test updates are allowed only when the config reports neither a production nor a
        // pre-production build.
        return !ConfigManager.getInstance(context).isProduct() && !ConfigManager.getInstance(context).isPreProduct();
    }

    /**
     * 初始相关配置
     */
    public void attach(Activity activity) {
        try {
            // The activity is stored only when test updates are allowed, so in other builds
            // activity and api both stay null and checkTestVersion becomes a no-op.
            if (null != activity && isTestAllowed(activity)) {
                this.activity = activity;
                //判断打包的时候的渠道号
                String channel = ChannelUtil.getChannel(activity);
                LogUtils.e(TAG, "==== 渠道号 ==== " + channel);
                // The host and API are set up only for channels ending in this suffix; the host
                // key goes into the static HostConfig.hostMap, which is shared beyond this class,
                // and release removes it again.
                if (!StringUtils.isEmpty(channel) && channel.endsWith("111100000")) {
                    //动态设置当前的Host
                    HostConfig.hostMap.put(HOST_KEY, "http://test.admin.content.example");
                    api = new API(HOST_KEY, "/install_package_api/latest_file", 0);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the channel or building the API is only logged, and api is
            // then left unset by this attach, so checkTestVersion returns early.
            LogUtils.d(TAG, "==== Exeception == " + e.toString());
        }

    }

    /**
     * 释放相关资源
     */
    public void release() {
        // attach stores an activity before it creates the host entry or the API, so with no
        // activity there is nothing to undo and only the singleton is cleared.
        if (null == activity) {
            instance = null;
        } else {
            try {
                activity = null;
                if (null != HostConfig.hostMap && HostConfig.hostMap.containsKey(HOST_KEY)) {
                    HostConfig.hostMap.remove(HOST_KEY);
                }
                api = null;
                // Asks the protocol to clean the request that checkTestVersion registered under
                // REQUEST_KEY.
                if (null != protocol) {
                    protocol.cleanRequest(REQUEST_KEY);
                }
                if (null != updateDialog) {
                    updateDialog.dismiss();
                    // Drops the dialog's own reference to the Activity that is being released.
                    updateDialog.activity = null;
                }
                instance = null;
            } catch (Exception e) {
            }

        }
    }

    /**
     * 请求是否有测试新版本
     */
    public void checkTestVersion() {
        // api is non-null only after attach ran in an allowed test build with a matching channel.
        if (null == api) {
            return;
        }
        // A fresh protocol is created for each check and kept in the field so that release can
        // clean its request.
        protocol = ProtocolInterpreter.getDefault().create(IRxAppUpdateProtocal.class);
        if (null == protocol) {
            return;
        }
        // The two Runnables share state only through updateModel: the second reads what the first
        // wrote, so it must run after the first has finished.
        protocol.doStartRequest(REQUEST_KEY,
                //第一段逻辑 请求
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(TAG, "=== HttpResult url === " + api.getUrl());
                        AccountManager manager = new AccountManager(activity);
                        HttpResult testAPIHttpResult = manager.requestApi(api);
                        // Parsing is tried only when the result exists and its string form is
                        // non-empty; otherwise updateModel keeps its earlier value, which is null
                        // before the first successful check.
                        if (null != testAPIHttpResult && null != testAPIHttpResult.getResult() && !StringUtils.isEmpty(testAPIHttpResult.getResult().toString())) {
                            LogUtils.e(TAG, "==== testAPIHttpResult ==== " + testAPIHttpResult.getResult().toString());
                            try {
                                String result = testAPIHttpResult.getResult().toString();
                                JSONObject jsonObject = new JSONObject(result);
                                // The response must be a JSON object whose data member holds the
                                // model; getString throws JSONException when data is missing,
                                // which is caught below and leaves updateModel unchanged.
                                String data = jsonObject.getString("data");
                                LogUtils.e(TAG, "=== data === " + data);
                                updateModel=JSON.parseObject(data, TestUpdateModel.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtils.e(TAG, "==== testAPIHttpResult 为空  返回的结果为空 ====");
                        }
                    }
                },
                //第二段逻辑 对结果进行比较 进行显示
                new Runnable() {
                    @Override
                    public void run() {
                        if (null == updateModel) {
                            LogUtils.e(TAG, "==== updateModel 为空  是不是解析出错了 ====");
                        } else {
                            LogUtils.e(TAG, "=== updateModel.getVersion === " + updateModel.getVersion());
                            LogUtils.e(TAG, "=== updateModel.getCompile === " + updateModel.getCompile());
                            LogUtils.e(TAG, "=== updateModel.getDownload_url === " + updateModel.getDownloadUrl());
                            PackageManager packageManager = activity.getPackageManager();
                            try {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                                // The local build version comes from the APK_VERSION meta-data
                                // entry, not from the package version name.
                                String localMetaDataVersion = applicationInfo.metaData.getString("APK_VERSION");
                                LogUtils.e(TAG, "=== 构建版本号 === " + localMetaDataVersion);
                                String localVersion = extractVersion(localMetaDataVersion);
                                // The server's compile field is what gets compared; the version
                                // field is only shown to the user.
                                String serverVersionCompile = updateModel.getCompile();
                                boolean isNewerVersion = isNewerVersion(localVersion, serverVersionCompile);
                                if (isNewerVersion) {
                                    // Even a newer build is not offered when the model has no
                                    // download URL.
                                    if (StringUtils.isEmpty(updateModel.getDownloadUrl())) {
                                        return;
                                    }
                                    showUpdateDialog();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Compares dot-separated numeric versions part by part and returns true only when preDownload
     * is higher at the first part that differs. Example: 3.2.1 against 3.3.0 matches at 3, then 3
     * > 2 gives true. Equal versions or an empty argument return false, and a non-numeric part
     * makes Integer.parseInt throw NumberFormatException.
     */
    public boolean isNewerVersion(String apkVersion, String preDownload) {
        if (StringUtils.isEmpty(apkVersion) || StringUtils.isEmpty(preDownload)) {
            return false;
        }
        String v1S[] = apkVersion.trim().split("\\.");
        String v2S[] = preDownload.trim().split("\\.");
        for (int i = 0; i < v1S.length; i++) {
            // Stops comparing once preDownload has no part at this index, so 3.2.1 against 3.2
            // returns false.
            if (v2S.length >= (i + 1)) {
                if (Integer.parseInt(v2S[i]) > Integer.parseInt(v1S[i])) {
                    return true;
                } else if (Integer.parseInt(v2S[i]) < Integer.parseInt(v1S[i])) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 字符串截取
     * 取第7位到最后一个"-"之间的内容
     */
    private String extractVersion(String metaData) {
        // Drops the first seven characters and everything from the last hyphen on, so
        // abcdefg1.2.3-debug gives 1.2.3; the string needs a hyphen at index 7 or later, or
        // substring throws.
        int index = metaData.lastIndexOf("-");
        LogUtils.e(TAG, "==== 截取结果 === " + metaData.substring(7, index));
        return metaData.substring(7, index);
    }

    /**
     * 显示对话框
     */
    private void showUpdateDialog() {
        // Both the model and the activity are required, so no dialog is shown after release has
        // cleared the activity.
        if (updateModel != null && activity != null) {
            // The content is passed empty because the message is added as a separate TextView
            // inside the ll_version_update_content container.
            updateDialog = new VersionUpdateDialog(activity, "提示", "");
            ViewGroup group = (ViewGroup) updateDialog.findViewById(R.id.ll_version_update_content);
            TextView textView = new TextView(activity);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.black_b));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText("测试有新版本：" + updateModel.getVersion() + " 是否现在下载?");
            group.addView(textView);
            // VersionUpdateDialog dismisses itself before it calls these callbacks, so they do not
            // need to close it.
            updateDialog.setOnDialogClickListener(new VersionUpdateDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    LogUtils.e(TAG, "==== 版本不一致  开始下载新版本 ====");
                    DownloadConfig config = new DownloadConfig();
                    config.notify_title = "示例应用测试版本";
                    // Forces a fresh download, reports progress both in a notification and by
                    // broadcast, and saves into the cache download directory.
                    config.isForceReDownload = true;
                    config.isShowNotificationProgress = true;
                    config.isBrocastProgress = true;
                    config.dirPath = CacheDisc.getDownloadDir(activity);
                    config.url = updateModel.getDownloadUrl();
                    DownloadManager.getInstance().download(activity, config);
                }

                // A cancel needs no action beyond the dismissal the dialog has already done.
                @Override
                public void onCancel4() {
                }
            });
            updateDialog.show();
        }
    }
}

/*
 * Shares a login record among a fixed set of sibling apps through an encrypted JSON file kept in
 * each package's cache directory. save builds a UnionLoginBean from the current user's session
 * token, user type, login method, name and avatar. getLastLoginBean first tries this app's own
 * record, when the "last_login_popup" switch is on, then the sibling apps' records, when
 * "union_login" is on; showUnionLoginActivity opens the union login screen with whichever it
 * finds. Records older than 90 days are ignored. File names get a "_test" suffix outside the
 * product config, so test and product builds read and delete different files.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.unionlogin.IUnionLogin;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.net.UnionLoginTask;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.AESUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class UnionLoginController implements IUnionLogin {
    private static final String TAG = "UnionLoginController";
    private Context context;
    /**
     * 联合登陆的包名列表（构造时移除当前应用）
     */
    private static ArrayList<String> packageNames = new ArrayList<>();
    /**
     * The same name is computed in every app, so one app can find a sibling's file just from that
     * sibling's package cache directory.
     */
    public final static String cacheFileName = MD5Utils.md5("apptraveler_file");

    static {
        // Order matters: getLoginBeanFromOtherApps returns the first package in this list that
        // yields a valid record.
        packageNames.add("com.velmefen.seeyou");
        packageNames.add("com.velmefen.yunqi");
        packageNames.add("com.oblatia.yunqi");
        packageNames.add("com.oblatia.youzijie");
        packageNames.add("com.velmefen.baby");
        packageNames.add("com.velmefen.account");
    }

    /**
     * INSTANCE is created on the first getInstance call, and the JVM's class initialisation makes
     * that creation happen once across threads.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final UnionLoginController INSTANCE = new UnionLoginController();
    }

    public static UnionLoginController getInstance() {
        return UnionLoginController.SingletonHolder.INSTANCE;
    }

    public UnionLoginController() {
        context = QuavolixFramework.getContext();
        String currentPackageName = QuavolixFramework.getContext().getPackageName();
        // The list is static and shared, so this removal affects every instance; afterwards the
        // list names only the other apps, and removing an absent name changes nothing.
        packageNames.remove(currentPackageName);
    }

    /**
     * 联合登录API入口
     *
     * @param currentActivity 当前Activity的实例
     * @param bean            注册时存储的登陆信息
     */
    public void executeLoginTask(Activity currentActivity, UnionLoginBean bean) {
        UnionLoginTask urlTask = new UnionLoginTask(currentActivity, bean);
        urlTask.executeLogin(new Void[0]);
    }

    /**
     * 保存登录bean信息
     */
    @Override
    public void save(Context context) {
        // All values are read through the application context, but the bean is saved with the
        // context that was passed in.
        Context applicationContext = context.getApplicationContext();

        UserController userController = UserController.getInstance();
        String sessionToken = userController.getSessionToken(applicationContext);
        int userType = userController.getUserType(applicationContext);
        String appName = applicationContext.getResources().getString(R.string.app_name);
        AccountHelper accountHelper = AccountHelper.getInstance(applicationContext);
        String registMethod = accountHelper.getLoginType();
        String account = accountHelper.getLoginName();//用户名
        String avatar = UserPhotoManager.getInstance().getRemotePhotoUrl(applicationContext);
        UnionLoginBean loginBean = new UnionLoginBean(appName, registMethod, account, avatar, userType + "", sessionToken);
        loginBean.save(context);
    }

    /**
     * 有可用的登录信息时进入联合登录页面
     */
    @Override
    public void showUnionLoginActivity() {
        // When no record qualifies, nothing is opened.
        UnionLoginBean loginBean = getLastLoginBean();
        if (null != loginBean) {
            UnionLoginActivity.enterActivity(context, loginBean);
        }
    }

    @Override
    public UnionLoginBean getLastLoginBean() {
        // A local record wins over sibling records; if the local switch is off or no local record
        // is found, the lookup falls through to the sibling apps.
        if (isLastLoginPopupEnabled(context)) {
            UnionLoginBean localBean = getLocalLoginBean();
            if(localBean != null) {
                return localBean;
            }
        }
        else {
            LogUtils.d(TAG, "显示上次登录功能：关闭");
        }

        if(isUnionLoginEnabled(context)) {
            UnionLoginBean unionLoginBean = getLoginBeanFromOtherApps();
            if(unionLoginBean != null) {
                return unionLoginBean;
            }
        }
        else {
            LogUtils.d(TAG, "联合登录功能： 关闭");
        }
        return null;
    }

    /**
     * Runs the legacy import first so that an old-format file is moved into the current format
     * before the read; isLocal marks the bean as this app's own.
     */
    public UnionLoginBean getLocalLoginBean() {
        UnionLoginBean bean = null;
        try {
            importLegacyLoginFile();
            bean = readLoginBean(context.getPackageName());
            if(null != bean) {
                bean.isLocal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public UnionLoginBean getLoginBeanFromOtherApps() {
        try {
            // readLoginBean catches its own errors and returns null, so one unreadable sibling
            // file does not stop the search of the rest.
            for (String packageName : packageNames) {
                UnionLoginBean bean = readLoginBean(packageName);
                if (null != bean) {
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 联合登录功能是否打开的标志
     * 
     * @return
     */
    public boolean isUnionLoginEnabled(Context context) {
        return DoorHelper.getStatus(context, "union_login", true);
    }

    /**
     * 是否显示上次登录记录
     */
    public boolean isLastLoginPopupEnabled(Context context) {
        return DoorHelper.getStatus(context, "last_login_popup", false);
    }

    @Override
    public boolean deleteAllLoginFiles() {
        // Works on a copy so that adding the current package does not put it back into the shared
        // static list.
        ArrayList<String> list = new ArrayList<>(packageNames);
        String currentPackageName = context.getPackageName();
        list.add(currentPackageName);
        for (String packageName : list) {
            deleteLoginFile(packageName);
        }

        // Reports true whatever the single deletes returned.
        return true;
    }

    @Override
    public boolean deleteLocalLoginFile() {
        String currentPackageName = context.getPackageName();
        boolean local = deleteLoginFile(currentPackageName);
        return local;
    }

    /** 清掉本应用与兄弟应用的联合登录记录（退出登录时） */
    public boolean clearAllUnionData() {
        return deleteAllLoginFiles();
    }

    /** 清掉本应用的联合登录记录 */
    public boolean clearLocalUnionData() {
        return deleteLocalLoginFile();
    }

    public boolean clearUnionLoginData() {
        return deleteAllLoginFiles();
    }

    /**
     * Returns true when the file is gone or never existed, and false when deletion fails or
     * throws.
     */
    private boolean deleteLoginFile(String packageName) {
        boolean delete;
        try {
            String sdcardDir = CacheDisc.getPackageCacheDir(context, packageName);
            boolean isPlusOnline = ConfigManager.getInstance(context).isProduct();
            String saveFileName = cacheFileName;
            if (!isPlusOnline) {
                saveFileName += "_test";
            }
            File file = new File(sdcardDir + "/" + saveFileName);
            if (file.exists()) {
                delete = file.delete();
            } else {
                delete = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            delete = false;
        }
        return delete;
    }

    /**
     * Returns null when the file is missing, cannot be parsed, or records a login more than 90
     * days old.
     */
    private UnionLoginBean readLoginBean(String packageName){
        UnionLoginBean bean = null;
        try {
            String sdcardDir = CacheDisc.getPackageCacheDir(context, packageName);
            boolean isPlusOnline = ConfigManager.getInstance(context).isProduct();
            String saveFileName = cacheFileName;
            if (!isPlusOnline) {
                saveFileName += "_test";
            }
            File file = new File(sdcardDir, saveFileName);
            if (file.exists()) {
                String fileString = FileUtils.readFile(file);
                fileString = AESUtils.decrypt(fileString);
                bean = JSON.parseObject(fileString, UnionLoginBean.class);

                if(null == bean) {
                    return null;
                }
                long lastLoginTime = bean.mLastLoginTime;
                Calendar lastLogin = (Calendar) Calendar.getInstance().clone();

                lastLogin.setTimeInMillis(lastLoginTime);
                // A record 91 days old gives a diff above 90 and is dropped, while one 90 days old
                // is kept; an mLastLoginTime of 0 counts from the epoch and is always dropped.
                int diff = DateUtils.daysBetween(lastLogin, Calendar.getInstance());
                if(diff > 90) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;

    }

    /**
     * 将之前的文件导入到cacheFileName中
     */
    private void importLegacyLoginFile() {
        try {
            String sdcardDir = CacheDisc.getPackageCacheDir(context, context.getPackageName());
            // The old-format file sits under a fixed name in this app's cache directory and holds
            // Base64-encoded JSON rather than the encrypted form.
            File file = new File(sdcardDir, "app_login_file");
            if(file.exists()) {
                String fileString = FileUtils.readFile(file);
                // The file is deleted right after it is read and before parsing, so content that
                // fails to parse is lost rather than retried on the next call.
                file.delete();
                UnionLoginBean loginBean = JSON.parseObject(new String(Base64Str.decode(fileString.getBytes())), UnionLoginBean.class);
                if(loginBean != null) {
                    // Re-saving through UnionLoginBean.save stores the old record in the current
                    // format.
                    loginBean.save(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

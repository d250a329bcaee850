/*
 * Static helpers that bind the MusicService and expose its AIDL interface through the static
 * musicService field. Every bind goes through a ServiceBinder, which stores the interface on
 * connect and forwards the event to either a ServiceConnection or a MusicServiceConnection.
 * Activity binds are tracked in binderMap and released with the returned ServiceToken.
 * musicService is cleared when the last tracked bind is released or the service disconnects. The
 * class also detects MIUI once and caches the answer.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.oblatia.pregnancy.plugin.IMusicService;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * 绑定播放服务，用于在各个页面播放音乐
 */
public class MusicUtils {

    /**
     * Keys are the ContextWrapper created on each bindToActivity call, which is also what the
     * ServiceToken carries back for unbinding.
     */
    private static HashMap<Context, ServiceBinder> binderMap = new HashMap<Context, ServiceBinder>();

    /**
     * Null until some binder connects, so callers must check it before use.
     */
    public static IMusicService musicService = null;
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE_KEY = "ro.miui.internal.storage";
    /**
     * 绑定MusicService到activiy中，ServiceConnection获得IMusicService接口。
     */
    public static ServiceToken bindToActivity(Activity token, ServiceConnection connection) {
        // A child activity is replaced by its parent, so the bind lives on the outer activity.
        Activity activityContext = MusicUtils.getActivityContext(token);
        ContextWrapper contextWrapper = new ContextWrapper((Context) activityContext);
        // The service is started before binding, and the bind below uses flags 0 rather than
        // BIND_AUTO_CREATE. The service is therefore kept alive by the start rather than by this
        // bind.
        contextWrapper.startService(new Intent((Context) contextWrapper, MusicService.class));
        ServiceBinder serviceBinder = new ServiceBinder(connection);
        if (contextWrapper.bindService(new Intent().setClass((Context) contextWrapper, MusicService.class), (ServiceConnection) serviceBinder, 0)) {
            binderMap.put((Context) contextWrapper, serviceBinder);
            // Only a successful bind is recorded. On failure null is returned, and passing that to
            // unbindService just logs.
            return new ServiceToken((ContextWrapper) contextWrapper);
        } else {
            Log.e("Music", "Failed to bind to service");
            return null;
        }
    }

    public static interface MusicServiceConnection {

        public void onConnected();
    }

    /**
     * 绑定MusicService到Application 的Context 获得IMusicService接口，并回调到MusicServiceConnection
     */
    public static void bindToApplication(MusicServiceConnection connection) {
        bindToContext(PregnancyHomeApp.getAppContext(), connection);
    }

    /**
     * 绑定MusicService到context，获得IMusicService接口，并回调到MusicServiceConnection
     */
    public static void bindToContext(Context context, MusicServiceConnection connection) {
        ServiceBinder serviceBinder = new ServiceBinder(connection);
        // Unlike bindToActivity, this bind is not recorded in binderMap and yields no token.
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(new Intent().setClass(context, MusicService.class), (ServiceConnection) serviceBinder, Context.BIND_AUTO_CREATE);
    }

    /**
     * 绑定MusicService到context，ServiceConnection得到服务的接口
     */
    public static void rebindToContext(Context context, ServiceBinder binder) {
        // Passing a ServiceBinder selects the ServiceConnection constructor. The new binder sets
        // musicService and then forwards to the old binder, which sets it again and fires its own
        // callback.
        ServiceBinder serviceBinder = new ServiceBinder(binder);
        context.bindService(new Intent().setClass(context, MusicService.class), (ServiceConnection) serviceBinder, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑
     */
    public static void unbindService(ServiceToken token) {
        if (token == null) {
            Log.e("MusicUtils", "Trying to unbind with null token");
            return;
        }
        ContextWrapper contextWrapper = token.context;
        ServiceBinder serviceBinder = binderMap.remove((Object) contextWrapper);
        if (serviceBinder == null) {
            Log.e("MusicUtils", "Trying to unbind for unknown Context");
            return;
        }
        contextWrapper.unbindService((ServiceConnection) serviceBinder);
        if (binderMap.isEmpty()) {
            musicService = null;
        }
    }

    private static Activity getActivityContext(Activity activity) {
        Activity parent = activity.getParent();
        return parent != null ? parent : activity;
    }

    /**
     * 服务绑定返回对象
     */
    public static class ServiceToken {
        ContextWrapper context;

        ServiceToken(ContextWrapper context) {
            this.context = context;
        }
    }

    /**
     * ServiceConnection，服务连接时调用回调接口。
     */
    public static class ServiceBinder implements ServiceConnection {
        /**
         * Only one of connection and musicCallback is set, depending on which constructor was
         * used.
         */
        ServiceConnection connection;
        MusicServiceConnection musicCallback;

        public ServiceBinder(ServiceConnection serviceConnection) {
            this.connection = serviceConnection;
        }

        public ServiceBinder(MusicServiceConnection musicServiceConnection) {
            this.musicCallback = musicServiceConnection;
        }

        /**
         * 当一个新的服务连接完成。
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The interface is published before any callback runs, so callbacks can use
            // musicService directly; musicCallback is tried first.
            musicService = IMusicService.Stub.asInterface(service);
            if (musicCallback != null) {
                musicCallback.onConnected();
            } else if (connection != null) {
                connection.onServiceConnected(className, service);
            }
        }

        /**
         * 服务已意外死亡。
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // MusicServiceConnection has no disconnect method, so only a plain ServiceConnection
            // is told about this.
            if (connection != null) {
                connection.onServiceDisconnected(className);
            }
            musicService = null;
        }
    }

    public static boolean isMiui() {
        // The answer is cached as a stored value on first use, so build.prop is read only while no
        // stored value exists.
        String isMIUI = FileStoreProxy.getValue("isMIUI");
        if (isMIUI != null) {
            return Boolean.valueOf(isMIUI).booleanValue();
        } else {
            boolean isMiui = false;
            Properties prop = new Properties();
            try {
                // build.prop is read from the system root directory; any IOException while opening
                // or reading it caches false.
                FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    prop.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                FileStoreProxy.setValue("isMIUI", false);
                return false;
            }
            // Any one of the three MIUI properties being present counts as MIUI.
            if (prop.getProperty(MIUI_VERSION_CODE_KEY, null) != null
                    || prop.getProperty(MIUI_VERSION_NAME_KEY, null) != null
                    || prop.getProperty(MIUI_INTERNAL_STORAGE_KEY, null) != null) {
                isMiui = true;
            }
            FileStoreProxy.setValue("isMIUI", isMiui);
            return isMiui;
        }
    }
}

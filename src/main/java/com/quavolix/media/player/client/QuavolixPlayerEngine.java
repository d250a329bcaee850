package com.quavolix.media.player.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

import com.quavolix.media.player.client.player.QuavolixPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's players by name (views that bind the same name share one player) and the cache
 * that network sources are downloaded into.
 */
public class QuavolixPlayerEngine {

    private static final QuavolixPlayerEngine INSTANCE = new QuavolixPlayerEngine();
    private static boolean jt;

    private final Map<String, QuavolixPlayer> players = new HashMap<String, QuavolixPlayer>();
    private Application context;
    private boolean debug;
    private File rootCache;

    public static QuavolixPlayerEngine Instance() {
        return INSTANCE;
    }

    /** A switch the hosting screen sets before its videos are bound. */
    public static void setJT(boolean value) {
        jt = value;
    }

    public static boolean isJT() {
        return jt;
    }

    /** Starts the engine with the cache in the app's cache folder. */
    public void init(Application application) {
        init(application, false, null);
    }

    /**
     * Starts the engine.
     *
     * @param debug     prints the players' failures
     * @param cachePath folder of the cache; null for "video" in the app's cache folder
     */
    public void init(Application application, boolean debug, String cachePath) {
        this.context = application;
        this.debug = debug;
        if (cachePath != null && cachePath.length() > 0) {
            rootCache = new File(cachePath);
        } else if (application != null) {
            File base = application.getExternalCacheDir() != null ? application.getExternalCacheDir() : application.getCacheDir();
            rootCache = new File(base, "video");
        }
        if (rootCache != null && !rootCache.exists()) {
            rootCache.mkdirs();
        }
    }

    /** The application given to init; null until then. */
    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public File getRootCache() {
        return rootCache;
    }

    /** The path of the cached copy of a network source, or null when it isn't fully cached. */
    public String getCachePathBySource(String source) {
        return com.quavolix.media.player.client.util.Utils.getCachePathBySource(source);
    }

    /** Deletes every cached file. */
    public void clearCache() {
        if (rootCache == null) {
            return;
        }
        File[] files = rootCache.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** The player of that name, made at the first call. */
    public synchronized QuavolixPlayer bindPlayer(String name) {
        QuavolixPlayer player = players.get(name);
        if (player == null) {
            player = new QuavolixPlayer(name);
            players.put(name, player);
        }
        return player;
    }

    /** Releases the player of that name and forgets it. */
    public synchronized void unbindPlayer(String name) {
        QuavolixPlayer player = players.remove(name);
        if (player != null) {
            player.release();
        }
    }

    /** Sets a video screen up: volume keys change the media volume, the screen stays on, and
     * the window is hardware accelerated for the video texture. */
    public void formatActivity(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}

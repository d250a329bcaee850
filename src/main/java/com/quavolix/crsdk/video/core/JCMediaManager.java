package com.quavolix.crsdk.video.core;

import android.text.TextUtils;

import com.quavolix.crsdk.video.event.VideoManagerStatus;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;

import de.greenrobot.event.EventBus;

/**
 * The one player shared by all JC video views (list ads, topic videos, full screen). It is the
 * engine's player named {@link #TAG_PLAYER_INSTANCE}; this class also remembers which list and
 * which slot it is playing for, so a list refresh can stop it.
 */
public class JCMediaManager {

    /** Name of the shared player in the player engine. */
    public static final String TAG_PLAYER_INSTANCE = "crsdk_jc_video_player";

    /** The user agreed to play on mobile data (or a page chose to ignore it); shared by all views. */
    public static boolean isIgnoreNetwork = false;

    private static JCMediaManager sInstance;

    /** List id and slot position the player is currently bound to. */
    private String mCurrentListId;
    private int mCurrentPosition = -1;
    private boolean mLastPlaying;

    public static synchronized JCMediaManager getInstance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    private JCMediaManager() {
    }

    /** The shared player (bound in the engine on first use). */
    public QuavolixPlayer getMediaPlayer() {
        return QuavolixPlayerEngine.Instance().bindPlayer(TAG_PLAYER_INSTANCE);
    }

    public boolean isPlaying() {
        try {
            return getMediaPlayer().isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /** Marks the player as serving the given list slot. */
    public void setCurrent(String listId, int position) {
        mCurrentListId = listId;
        mCurrentPosition = position;
    }

    public String getCurrentListId() {
        return mCurrentListId;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public boolean isCurrent(String listId, int position) {
        return position == mCurrentPosition && TextUtils.equals(listId, mCurrentListId);
    }

    /** Tells listeners (pages keeping the screen on) whether the player plays; posts only on change. */
    public void notifyPlaying(boolean playing) {
        if (playing != mLastPlaying) {
            mLastPlaying = playing;
            EventBus.getDefault().post(new VideoManagerStatus(playing));
        }
    }

    /** Stops the player and forgets its slot; the view bound to it goes back to its cover. */
    public void release() {
        try {
            QuavolixPlayer player = getMediaPlayer();
            IQuavolixViewBridge bridge = player.getQuavolixBridge();
            player.stop();
            if (bridge != null) {
                bridge.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCurrentListId = null;
        mCurrentPosition = -1;
        notifyPlaying(false);
    }

    /**
     * Called when a list is refreshed: stops the player if it plays for that list.
     *
     * @param uniqueListId id of the refreshed list
     * @param force        stop even when the player serves another list
     */
    public static void resetMediaManagerStatus(String uniqueListId, boolean force) {
        JCMediaManager manager = getInstance();
        if (force || (manager.mCurrentListId != null && manager.mCurrentListId.equals(uniqueListId))) {
            manager.release();
        }
    }
}

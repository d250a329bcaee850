package com.oblatia.pregnancy.home.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.MusicServiceController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.MediaListEvent;
import com.oblatia.pregnancy.home.event.MediaRequestEvent;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.helper.LockScreenMusicPlayHelper;
import com.oblatia.pregnancy.home.helper.NotificationPlayerHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * 胎教音乐（type 0）与故事（type 1）的播放服务：各类型一个播放列表（MediaPlayerProcessor），
 * 同一时间只播其中一个。专辑列表不在服务中时由 MusicServiceController 请求，结果（MediaRequestEvent）
 * 到达后开始播放，并把列表以 MediaListEvent 发出。状态变化以 PlayerActionEvent 发出：1 播放状态，2 换曲，3 定时关闭到时。
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    @Inject
    Lazy<MusicServiceController> mMusicServiceController;

    private final MediaPlayerProcessor[] processors = {new MediaPlayerProcessor(), new MediaPlayerProcessor()};
    private final int[] albumTypes = {1, 3};
    private final long[] lastPositions = new long[2];
    private final int[] pendingAlbumIds = {-1, -1};
    private final int[] previewAlbumTypes = new int[2];
    private final int[] previewAlbumIds = {-1, -1};
    private final int[] previewMediaIds = new int[2];
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int playingType;
    private int bufferPercent;
    private CountDownTimer stopTimer;
    private long stopAt;
    private final ServiceStub binder = new ServiceStub();

    @Override
    public void onCreate() {
        super.onCreate();
        PregnancyHomeApp.inject(this);
        EventBus.getDefault().register(this);
        NotificationPlayerHelper.getInstance(this).register();
        LockScreenMusicPlayHelper.getInstance(this).start();
        startService(new Intent(this, MediaNotificationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelStopTimer();
        releasePlayer();
        EventBus.getDefault().unregister(this);
        NotificationPlayerHelper.getInstance(this).unregister();
        LockScreenMusicPlayHelper.getInstance(this).stop();
        stopService(new Intent(this, MediaNotificationService.class));
    }

    private MediaPlayerProcessor processor(int type) {
        return processors[type == 1 ? 1 : 0];
    }

    private int index(int type) {
        return type == 1 ? 1 : 0;
    }

    private MediaDO currentMedia(int type) {
        MediaPlayerProcessor p = processor(type);
        List<MediaDO> list = p.getPlayList();
        if (p.currentIndex >= 0 && p.currentIndex < list.size()) {
            return list.get(p.currentIndex);
        }
        return null;
    }

    private boolean isPlayingNow() {
        return player != null && prepared && player.isPlaying();
    }

    private void postAction(int action, int type) {
        MediaPlayerProcessor p = processor(type);
        EventBus.getDefault().post(new PlayerActionEvent(action, type, currentMedia(type), p.currentIndex,
                p.getCurrentList(), p.getAlbumId(), albumTypes[index(type)]));
    }

    /************************************ 播放 ************************************/

    /**
     * 播放某类型列表中的第 position 首
     */
    private void playTrack(int type, int position) {
        MediaPlayerProcessor p = processor(type);
        List<MediaDO> list = p.getPlayList();
        if (position < 0 || position >= list.size()) {
            return;
        }
        boolean typeChanged = playingType != type;
        if (isPlayingNow() && typeChanged) {
            lastPositions[index(playingType)] = player.getCurrentPosition();
        }
        playingType = type;
        p.setCurrentIndex(position);
        MediaDO media = list.get(position);
        MusicUtils.currentMedia = media;
        String source = media.getPlay_url_64();
        File cached = mMusicServiceController.get().getCachedFile(media);
        if (cached != null && cached.exists()) {
            source = cached.getAbsolutePath();
        }
        mMusicServiceController.get().recordPlay(media, p, typeChanged);
        mMusicServiceController.get().reportMusicPlay(albumTypes[index(type)], media, p.getAlbumId(), p.getTitle());
        postAction(2, type);
        if (TextUtils.isEmpty(source)) {
            postAction(1, type);
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnBufferingUpdateListener(this);
            } else {
                player.reset();
            }
            prepared = false;
            bufferPercent = 0;
            playWhenPrepared = true;
            player.setDataSource(source);
            player.prepareAsync();
            if (cached == null || !cached.exists()) {
                mMusicServiceController.get().downloadMedia(media.getPlay_url_64());
            }
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
        }
        postAction(1, type);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenPrepared) {
            mp.start();
        }
        postAction(1, playingType);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaPlayerProcessor p = processor(playingType);
        int next = p.nextIndex;
        mMusicServiceController.get().reportPlaySwitch(0, true);
        if (next >= 0) {
            playTrack(playingType, next);
        } else {
            postAction(1, playingType);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        postAction(1, playingType);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    private void pause() {
        playWhenPrepared = false;
        if (isPlayingNow()) {
            lastPositions[index(playingType)] = player.getCurrentPosition();
            player.pause();
        }
        postAction(1, playingType);
    }

    private void resume() {
        if (player != null && prepared) {
            player.start();
            postAction(1, playingType);
        } else if (currentMedia(playingType) != null) {
            playTrack(playingType, processor(playingType).currentIndex);
        } else if (previewAlbumIds[index(playingType)] >= 0) {
            int i = index(playingType);
            requestAndPlay(previewAlbumTypes[i], playingType, previewAlbumIds[i], previewMediaIds[i], true);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
        prepared = false;
    }

    /**
     * 播放专辑中的一首：专辑已在服务中时直接播放，否则请求专辑列表，列表到达后播放
     *
     * @param position 位置；byId 时为节目 id
     */
    private void requestAndPlay(int albumType, int type, int albumId, int position, boolean byId) {
        MediaPlayerProcessor p = processor(type);
        albumTypes[index(type)] = albumType;
        if (p.getCurrentList() != null && p.getAlbumId() == albumId) {
            if (byId) {
                p.selectTrackById(position);
                playTrack(type, p.currentIndex);
            } else {
                playTrack(type, position);
            }
            return;
        }
        pendingAlbumIds[index(type)] = albumId;
        mMusicServiceController.get().requestMediaList(albumType, type, true, albumId, byId ? 0 : position, byId ? position : 0, false);
    }

    /**
     * 请求的专辑列表到达
     */
    public void onEventMainThread(MediaRequestEvent event) {
        if (event == null || !event.isAutoPlay) {
            return;
        }
        int type = event.type == 1 ? 1 : 0;
        if (pendingAlbumIds[type] != event.albumId) {
            return;
        }
        pendingAlbumIds[type] = -1;
        if (event.model == null || event.model.listIsEmpty()) {
            EventBus.getDefault().post(new MediaListEvent(event.model));
            return;
        }
        MediaPlayerProcessor p = processor(type);
        p.setCurrentList(event.model);
        playTrack(type, event.offset >= 0 && event.offset < p.getPlayList().size() ? event.offset : 0);
        EventBus.getDefault().post(new MediaListEvent(event.model));
    }

    private void cancelStopTimer() {
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
        stopAt = 0;
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /************************************ 接口 ************************************/

    private class ServiceStub extends Binder implements IMusicService {

        @Override
        public boolean isPlaying() {
            return isPlayingNow() || (playWhenPrepared && player != null && !prepared);
        }

        @Override
        public boolean b() {
            return isPlaying();
        }

        @Override
        public int getPlayingType() {
            return playingType;
        }

        @Override
        public int getMediaType() {
            return playingType;
        }

        @Override
        public int getCurrentListType() {
            return playingType;
        }

        @Override
        public int getAlbumId(int type) {
            return processor(type).getAlbumId();
        }

        @Override
        public int getPlayingAlbumId(int type) {
            return playingType == type ? processor(type).getAlbumId() : 0;
        }

        @Override
        public String getAlbumTitle(int type) {
            return processor(type).getTitle();
        }

        @Override
        public MediaListModel getAlbumData(int type) {
            return processor(type).getCurrentList();
        }

        @Override
        public MediaListModel getMediaListModel() {
            return processor(playingType).getCurrentList();
        }

        @Override
        public List<MediaDO> getMediaList(int type) {
            return processor(type).getPlayList();
        }

        @Override
        public MediaDO getCurrentMedia(int type) {
            return currentMedia(type);
        }

        @Override
        public MediaDO getMediaDO(int type) {
            return currentMedia(type);
        }

        @Override
        public int getCurrentMediaId(int type) {
            MediaDO media = currentMedia(type);
            return media == null ? 0 : media.getId();
        }

        @Override
        public int getMediaId(int type) {
            return getCurrentMediaId(type);
        }

        @Override
        public int getCurrentPosition(int type) {
            return processor(type).currentIndex;
        }

        @Override
        public int getPlayingPosition(int type) {
            return playingType == type ? processor(type).currentIndex : -1;
        }

        @Override
        public float getProgressRatio(int type) {
            long duration = getDuration(type);
            return duration > 0 ? Math.min(1f, (float) getPlayedTime(type) / duration) : 0f;
        }

        @Override
        public int getBufferedProgress(int type) {
            return playingType == type ? bufferPercent : 0;
        }

        @Override
        public long getDuration(int type) {
            if (playingType == type && player != null && prepared) {
                return player.getDuration();
            }
            MediaDO media = currentMedia(type);
            return media == null ? 0 : media.getDuration() * 1000L;
        }

        @Override
        public long getPlayedTime(int type) {
            if (playingType == type && player != null && prepared) {
                return player.getCurrentPosition();
            }
            return lastPositions[index(type)];
        }

        @Override
        public String getTimeText(int type) {
            return formatTime(getPlayedTime(type)) + "/" + formatTime(getDuration(type));
        }

        @Override
        public long getCountdownTime() {
            return stopAt > 0 ? Math.max(0, stopAt - System.currentTimeMillis()) : 0;
        }

        @Override
        public void setStopTimer(int minutes) {
            cancelStopTimer();
            if (minutes <= 0) {
                return;
            }
            long millis = minutes * 60000L;
            stopAt = System.currentTimeMillis() + millis;
            stopTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    stopAt = 0;
                    stopTimer = null;
                    pause();
                    postAction(3, playingType);
                }
            };
            stopTimer.start();
        }

        @Override
        public int getPlayMode() {
            return processor(playingType).getPlayMode();
        }

        @Override
        public void setPlayMode(int playMode) {
            for (MediaPlayerProcessor p : processors) {
                p.setPlayMode(playMode);
                p.nextIndex = p.getPlayList().isEmpty() ? -1 : p.computeNextIndex();
            }
        }

        @Override
        public String getImageUrl() {
            MediaListModel list = processor(playingType).getCurrentList();
            return list == null ? null : list.getCover_url_large();
        }

        @Override
        public void play(int albumType, int type, int albumId, int position) {
            MediaPlayerProcessor p = processor(type);
            boolean byId = false;
            if (p.getCurrentList() != null && p.getAlbumId() == albumId) {
                for (MediaDO media : p.getPlayList()) {
                    if (media.getId() == position && position > 0) {
                        byId = true;
                        break;
                    }
                }
            }
            requestAndPlay(albumType, type, albumId, position, byId);
        }

        @Override
        public void playList(int albumType, int type, int albumId, int position) {
            MediaPlayerProcessor p = processor(type);
            // 正在放的这首：暂停或接着放
            if (playingType == type && player != null && p.getAlbumId() == albumId && p.currentIndex == position) {
                playOrPause(0);
                return;
            }
            requestAndPlay(albumType, type, albumId, position, false);
        }

        @Override
        public void playAlbum(int albumType, int type, int albumId, boolean forceToServer) {
            mMusicServiceController.get().requestMediaList(albumType, type, false, albumId, 0, 0, forceToServer);
        }

        @Override
        public void playAlbumWithOffset(int albumType, int type, int albumId, boolean forceToServer, int position, int offset) {
            MediaPlayerProcessor p = processor(type);
            if (p.getCurrentList() != null && p.getAlbumId() == albumId) {
                // 专辑已在服务中：换到 id 为 offset 的一首（正在播的不重播），列表直接发出
                MediaDO current = currentMedia(type);
                if (offset > 0 && (current == null || current.getId() != offset)) {
                    requestAndPlay(albumType, type, albumId, offset, true);
                }
                EventBus.getDefault().post(new MediaListEvent(p.getCurrentList()));
                return;
            }
            albumTypes[index(type)] = albumType;
            pendingAlbumIds[index(type)] = albumId;
            mMusicServiceController.get().requestMediaList(albumType, type, true, albumId, position, offset, forceToServer);
        }

        @Override
        public void setPlayInfo(int albumType, int type, int albumId, int mediaId) {
            int i = index(type);
            previewAlbumTypes[i] = albumType;
            previewAlbumIds[i] = albumId;
            previewMediaIds[i] = mediaId;
            if (!isPlayingNow()) {
                playingType = type;
            }
        }

        @Override
        public void playOrPause(int action) {
            switch (action) {
                case 1:
                    pause();
                    break;
                case 2:
                    resume();
                    break;
                default:
                    if (isPlaying()) {
                        pause();
                    } else {
                        resume();
                    }
                    break;
            }
        }

        @Override
        public void next() {
            MediaPlayerProcessor p = processor(playingType);
            List<MediaDO> list = p.getPlayList();
            if (list.isEmpty()) {
                return;
            }
            mMusicServiceController.get().reportPlaySwitch(0, false);
            int next = p.getPlayMode() == MediaPlayerProcessor.MODE_RANDOM ? p.computeNextIndex() : (p.currentIndex + 1) % list.size();
            playTrack(playingType, next);
        }

        @Override
        public void previous() {
            MediaPlayerProcessor p = processor(playingType);
            List<MediaDO> list = p.getPlayList();
            if (list.isEmpty()) {
                return;
            }
            mMusicServiceController.get().reportPlaySwitch(0, false);
            playTrack(playingType, (p.currentIndex - 1 + list.size()) % list.size());
        }

        @Override
        public void seekTo(int type, float percent) {
            if (playingType == type && player != null && prepared) {
                player.seekTo((int) (player.getDuration() * Math.max(0f, Math.min(percent, 100f)) / 100));
                postAction(1, type);
            }
        }

        @Override
        public void stop() {
            cancelStopTimer();
            playWhenPrepared = false;
            if (player != null && prepared) {
                player.stop();
            }
            releasePlayer();
            postAction(1, playingType);
        }
    }
}

/*
 * Holds the state of media playback: the list being played, a pending list waiting to replace it,
 * the current, next and previous track indexes, the play mode and a requested seek position.
 * Callers stage a list with setPendingList and swap it in with commitPendingList, which posts
 * MediaListChangedEvent. setCurrentIndex and revertIndex recompute nextIndex through
 * computeNextIndex, so the next track follows the mode that is active at that moment.
 */
package com.oblatia.pregnancy.home.service;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.home.event.MediaListChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaPlayerProcessor {

    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE_LOOP = 1;
    public static final int MODE_LIST_LOOP = 2;
    public static final int MODE_LIST_ORDER = 3;
    public static final int MODE_RANDOM = 4;

    /**
     * Playback starts in list-loop mode, and reset does not change it.
     */
    private int playMode = MODE_LIST_LOOP;
    private int pendingPosition = -1;

    public int currentIndex = 0;
    public int nextIndex = 0;
    /**
     * A value of -1 means there is no previous index, so revertIndex does nothing.
     */
    public int lastIndex = -1;
    private MediaListModel currentList;
    private MediaListModel pendingList;
    public MediaPlayUploadDO playUploadData;

    /**
     * Clears the lists and indexes, but keeps playMode and playUploadData.
     */
    public void reset() {
        pendingPosition = -1;
        currentIndex = 0;
        nextIndex = 0;
        lastIndex = -1;
        currentList = null;
        pendingList = null;
    }

    public MediaListModel getPendingList() {
        return pendingList;
    }

    public boolean isPendingListEmpty() {
        return pendingList == null ||
                pendingList.listIsEmpty();
    }

    /**
     * If nothing is pending, setCurrentList ignores the null, so the current list stays and no
     * event is posted; the pending slot is cleared in either case.
     */
    public void commitPendingList() {
        setCurrentList(pendingList);
        pendingList = null;
    }

    /**
     * 获取播放模式
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * 设置播放模式
     * 0.关闭模式，1:单曲循环，2：列表循环 3：顺序播放 4：随机播放
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * 由外部请求的定位时间 -1 表示未定义
     */
    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * 设置下一次要播放的列表对象
     */
    public void setPendingList(MediaListModel pendingList) {
        // Null or empty input is ignored, so the list staged earlier stays pending.
        if (pendingList != null && !pendingList.listIsEmpty()) {
            this.pendingList = pendingList;
        }
    }

    public void setCurrentList(MediaListModel list) {
        if (list != null && !list.listIsEmpty()) {
            this.currentList = list;
            EventBus.getDefault().post(new MediaListChangedEvent(list));
        }
    }

    public void setCurrentIndex(int currentIndex) {
        // The old index is saved first so revertIndex can step back one change; only one level is
        // kept.
        this.lastIndex = this.currentIndex;
        this.currentIndex = currentIndex;
        this.nextIndex = computeNextIndex();
    }

    public void revertIndex() {
        if (this.lastIndex > -1) {
            this.currentIndex = this.lastIndex;
            this.nextIndex = computeNextIndex();
        }
    }

    /**
     * Example with 5 tracks and currentIndex 4: single loop gives 4, list loop gives (4+1)%5=0,
     * list order gives -1 because 4 is the last index, and random may give any of 0 to 4,
     * including 4. List loop and random need a non-empty play list, because a size of 0 makes the
     * modulo and Random.nextInt(0) throw.
     */
    public int computeNextIndex() {
        switch (getPlayMode()) {
            case MODE_NONE:
                return -1;
            case MODE_SINGLE_LOOP:
                if (currentIndex >= 0) {
                    return currentIndex;//单曲循环，播放索引值不变
                }
                return 0;
            case MODE_LIST_LOOP:
                if (currentIndex >= 0) {
                    return (currentIndex + 1) % getPlayList().size();//循环列表，下标一直变化
                }
                return 0;
            case MODE_LIST_ORDER:
                if (currentIndex < getPlayList().size() - 1) {
                    return currentIndex + 1;
                } else {
                    return -1;
                }
            case MODE_RANDOM:
                Random random = new Random();
                int nextIndex = random.nextInt(getPlayList().size());

                return nextIndex;
        }
        // An unknown mode value gives -1, the same as MODE_NONE.
        return -1;
    }

    public int getAlbumId() {
        return currentList == null ? 0 : currentList.getAlbumId();
    }

    public String getTitle() {
        return currentList == null ? "" : currentList.getTitle();
    }

    public List<MediaDO> getTrackList(MediaListModel pregnancyMusicStoryModel) {
        // Customized column items take precedence whenever they are non-null, even if the list is
        // empty.
        return pregnancyMusicStoryModel.customized_track_column_items == null ?
                pregnancyMusicStoryModel.tracks : pregnancyMusicStoryModel.customized_track_column_items;
    }

    public List<MediaDO> getPlayList() {
        // With no current list, this returns a new empty list, so isTrackListEmpty and the size
        // checks never see null from this branch.
        return currentList == null ? new ArrayList<MediaDO>() : getTrackList(currentList);
    }

    public List<MediaDO> getEmptyTrackList() {
        return null;
    }

    public int getContentType() {
        return currentList == null ? 3 : currentList.getContent_type();
    }

    /**
     * A negative id changes nothing, and id 0 selects index 0. A positive id selects the first
     * track with that id, or keeps currentIndex when no track matches; for ids [11, 12, 13], id 13
     * gives 2 and id 99 keeps the old index. Unlike setCurrentIndex, this does not update
     * lastIndex or nextIndex.
     */
    public void selectTrackById(int trackId) {
        int index = -1;

        if (trackId >= 0) {
            index = 0;

            if (trackId > 0 && getPlayList() != null && getPlayList().size() > 0) {
                boolean find = false;

                for (MediaDO item : getPlayList()) {
                    if (item.getId() == trackId) {
                        find = true;
                        break;
                    }

                    index++;
                }

                if (!find) {
                    index = currentIndex;
                }
            }

            // With an empty list and id 0, index 0 is out of range, so this falls back to
            // currentIndex.
            if (index >= getPlayList().size()) {
                index = currentIndex;
            }

            currentIndex = index;
        }
    }

    public boolean isTrackListEmpty() {
        return getPlayList().size() == 0;
    }

    public MediaPlayUploadDO getPlayUploadData() {
        return playUploadData;
    }

    public void setPlayUploadData(MediaPlayUploadDO playUploadDO) {
        this.playUploadData = playUploadDO;
    }

    public long getChannelPlayCount() {
        return currentList == null ? 0 : currentList.getChannel_play_count();
    }

    public MediaListModel getCurrentList() {
        return currentList;
    }
}

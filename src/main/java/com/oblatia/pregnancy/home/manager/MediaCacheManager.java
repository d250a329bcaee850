/*
 * Keeps media cache state in the local database through the inherited baseDAO: where each cached
 * audio file lives, cached album and album-list data, media detail, album titles and per-album
 * play-time values. The loop type is kept separately in FileStoreProxy. The album, album-list,
 * detail, title and play-time caches each pair a query that selects one row by its key columns
 * with a save that writes through insertOrUpdate. saveCacheState records the file path that
 * getCacheFile later reads back.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.AudioCacheStateDO;
import com.oblatia.pregnancy.data.MediaAlbumCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumListCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumPlayTimesDO;
import com.oblatia.pregnancy.data.MediaAlbumTitleCacheDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaDetailCacheDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.io.File;

import java.util.List;

import javax.inject.Inject;

public class MediaCacheManager extends PregnancyHomeBaseManager {
    @Inject
    public MediaCacheManager() {
    }

    /**
     * Sets the cached flag on the caller's MediaDO itself before building the AudioCacheStateDO
     * from it, then attaches the path and writes the row with insertOrUpdate.
     */
    public void saveCacheState(MediaDO mediaDO, String str, boolean z) {
        mediaDO.setCached(z);
        AudioCacheStateDO audioCacheStateDO = new AudioCacheStateDO(mediaDO);
        audioCacheStateDO.setPath(str);
        this.baseDAO.get().insertOrUpdate(audioCacheStateDO);
    }

    /**
     * Looks up the state row by media id and returns null when there is no row or the row has no
     * path. The File is built from the stored path without checking that it exists.
     */
    public File getCacheFile(MediaDO mediaDO) {
        String str = null;
        AudioCacheStateDO audioCacheStateDO = this.baseDAO.get().queryEntity(AudioCacheStateDO.class, Selector.from(AudioCacheStateDO.class).where(WhereBuilder.create("id", "=", Integer.valueOf(mediaDO.getId()))));
        if (audioCacheStateDO != null) {
            str = audioCacheStateDO.getPath();
        }
        if (str != null) {
            return new File(str);
        }
        return null;
    }

    public void deleteCacheFile(File file) {
        // The file is removed from disk only if it exists, but the row delete runs either way,
        // matching the path column against the file's absolute form.
        if (file.exists()) {
            file.delete();
        }
        this.baseDAO.get().delete(AudioCacheStateDO.class, WhereBuilder.create("path", "=", file.getAbsoluteFile()));
    }

    public MediaAlbumCacheDO queryAlbumCache(int i, int i2) {
        // Both columns must match, so type 1 with id 42 returns only that pair's row;
        // removeAlbumCache filters on albumId alone and clears it for every type.
        return this.baseDAO.get().queryEntity(MediaAlbumCacheDO.class, Selector.from(MediaAlbumCacheDO.class).where(WhereBuilder.create("albumType", "=", Integer.valueOf(i))).and("albumId", "=", Integer.valueOf(i2)));
    }

    public void saveAlbumCache(MediaAlbumCacheDO mediaAlbumCacheDO) {
        this.baseDAO.get().insertOrUpdate(mediaAlbumCacheDO);
    }

    /**
     * 删除某专辑（任一来源）的缓存列表
     */
    public void removeAlbumCache(int albumId) {
        this.baseDAO.get().delete(MediaAlbumCacheDO.class, WhereBuilder.create("albumId", "=", Integer.valueOf(albumId)));
    }

    /**
     * 已缓存的音频条数
     */
    public int getCacheCount() {
        List<AudioCacheStateDO> list = this.baseDAO.get().queryAll(AudioCacheStateDO.class);
        // A null query result counts as zero cached items.
        return list == null ? 0 : list.size();
    }

    public MediaAlbumListCacheDO queryAlbumListCache(int i) {
        return this.baseDAO.get().queryEntity(MediaAlbumListCacheDO.class, Selector.from(MediaAlbumListCacheDO.class).where(WhereBuilder.create("id", "=", Integer.valueOf(i))));
    }

    public void saveAlbumListCache(MediaAlbumListCacheDO mediaAlbumListCacheDO) {
        this.baseDAO.get().insertOrUpdate(mediaAlbumListCacheDO);
    }

    public MediaDetailCacheDO queryDetailCache(int i) {
        // This selector is built from MediaDetailCacheDO, the entity queried.
        return this.baseDAO.get().queryEntity(MediaDetailCacheDO.class, Selector.from(MediaDetailCacheDO.class).where(WhereBuilder.create("mediaId", "=", Integer.valueOf(i))));
    }

    public void saveDetailCache(MediaDetailCacheDO mediaDetailCacheDO) {
        this.baseDAO.get().insertOrUpdate(mediaDetailCacheDO);
    }

    public MediaAlbumTitleCacheDO queryAlbumTitleCache(int i, int i2) {
        // Keyed by the pair of roleMode and mediaType, both of which must match.
        return this.baseDAO.get().queryEntity(MediaAlbumTitleCacheDO.class, Selector.from(MediaAlbumTitleCacheDO.class).where(WhereBuilder.create("roleMode", "=", Integer.valueOf(i))).and("mediaType", "=", Integer.valueOf(i2)));
    }

    public void saveAlbumTitleCache(MediaAlbumTitleCacheDO mediaAlbumTitleCacheDO) {
        this.baseDAO.get().insertOrUpdate(mediaAlbumTitleCacheDO);
    }

    public MediaAlbumPlayTimesDO queryPlayTimes(int i) {
        return this.baseDAO.get().queryEntity(MediaAlbumPlayTimesDO.class, Selector.from(MediaAlbumPlayTimesDO.class).where(WhereBuilder.create("albumId", "=", Integer.valueOf(i))));
    }

    /**
     * When a row already exists for the album, its time value is replaced; otherwise a new row is
     * created.
     */
    public void savePlayTimes(int i, long j) {
        // Going through queryPlayTimes means album 7 saved with 3000 after an earlier 1000 updates
        // its existing row instead of adding a second one.
        MediaAlbumPlayTimesDO queryPlayTimes = queryPlayTimes(i);
        if (queryPlayTimes == null) {
            queryPlayTimes = new MediaAlbumPlayTimesDO(i, j);
        } else {
            queryPlayTimes.playTimes = j;
        }
        this.baseDAO.get().insertOrUpdate(queryPlayTimes);
    }

    public void setLoopType(int i) {
        // Stored outside the database under media_loop_type; getLoopType returns 2 until a value
        // has been set here.
        FileStoreProxy.setValue("media_loop_type", i);
    }

    public int getLoopType() {
        return FileStoreProxy.getValue("media_loop_type", 2);
    }
}

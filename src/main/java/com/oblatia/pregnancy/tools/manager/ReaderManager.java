/*
 * Remembers which readable keys the user has opened. On first use, the in-memory cache is loaded
 * from the database after rows older than 15 days are deleted. The check and mark methods share
 * that cache under the instance lock.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReaderManager extends PregnancyToolBaseManager {
    private static final int EXPIRY_DAYS = 15;
    // 15 days in milliseconds
    private static final long CACHE_EXPIRY_MS = 1296000000L;
    /**
     * Stays null until the first isRead call loads it. After that it grows only through markRead.
     */
    private List<ReadableDO> readCache;
    /**
     * The same object is reused for every insert, with its fields overwritten each time.
     */
    private ReadableDO readRecord = new ReadableDO();

    @Inject
    public ReaderManager() {
    }

    public synchronized boolean isRead(ReadableDO item) {
        if (item == null) {
            return false;
        }
        if (this.readCache == null) {
            loadCache();
        }
        // The match uses ReadableDO's equality, not a database lookup. Entries added after loading
        // stay until the manager is dropped, even once they pass 15 days.
        return this.readCache.contains(item);
    }

    public List<ReadableDO> buildReadStates(List<String> keys) {
        List<ReadableDO> result = new ArrayList<>();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                ReadableDO item = new ReadableDO();
                item.setReadableKey(key);
                // Each key takes the lock separately through isRead, so marks made by other
                // threads can land between keys.
                item.setIs_read(isRead(item));
                result.add(item);
            }
        }
        return result;
    }

    public synchronized void markRead(ReadableDO item) {
        if (item != null) {
            // The isRead call also loads the cache, so readCache is non-null by the time add runs.
            // An item already read is not inserted again.
            if (!isRead(item)) {
                this.readRecord.read_time = System.currentTimeMillis();
                this.readRecord.is_read = true;
                this.readRecord.readable_key = item.getReadableKey();
                this.readCache.add(item);
                this.baseDAO.get().insert(this.readRecord);
            }
        }
    }

    private synchronized void loadCache() {
        // Expiry runs only here, once per load, so the database is pruned before the cache is
        // filled.
        deleteExpired();
        this.readCache = this.baseDAO.get().queryAll(ReadableDO.class);
        if (this.readCache == null) {
            this.readCache = new ArrayList<>();
        }
    }

    private synchronized void deleteExpired() {
        long marker = System.currentTimeMillis() - CACHE_EXPIRY_MS;
        // Deletes rows read at or before the cutoff, which is now minus CACHE_EXPIRY_MS.
        this.baseDAO.get().delete(ReadableDO.class, WhereBuilder.create("read_time", "<=", Long.valueOf(marker)));
    }
}

/*
 * Keeps avatar URLs per user as AvatarDO rows through a lazily injected BaseDAO, and records when
 * the avatar set last changed. Adding, checking and removing pairs, and listing URLs, each take
 * one DAO call keyed on user_id and avatar_url. evictUserAvatars drops the user's images from the
 * ImageLoader cache, deletes the rows and then refreshes the stored timestamp, which getTimestamp
 * reads back.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.app.common.imanager.IAvatarManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.AvatarDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.image.ImageLoader;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AvatarManager implements IAvatarManager {
    @Inject
    Lazy<BaseDAO> baseDAO;

    @Override
    public void addAvatar(String user_id, String avatar_url) {
        AvatarDO avatarDO = new AvatarDO();
        avatarDO.user_id = user_id;
        avatarDO.avatar_url = avatar_url;
        baseDAO.get().insert(avatarDO);
    }

    @Override
    public boolean hasAvatar(String user_id, String avatar_url) {
        List<AvatarDO> listQuery = baseDAO.get().query(AvatarDO.class, Selector.from(AvatarDO.class).where("user_id", "=", user_id).and("avatar_url", "=", avatar_url));
        // A null result and an empty list both count as no match.
        if (listQuery == null || listQuery.size() <= 0)
            return false;
        return true;
    }

    @Override
    public void removeAvatar(String user_id, String avatar_url) {
        baseDAO.get().delete(AvatarDO.class, WhereBuilder.create("user_id", "=", user_id).and("avatar_url", "=", avatar_url));
    }

    @Override
    public void removeUserAvatars(String user_id) {
        baseDAO.get().delete(AvatarDO.class, WhereBuilder.create("user_id", "=", user_id));
    }

    @Override
    public List<String> getAvatarUrls(String user_id) {
        List<AvatarDO> list = baseDAO.get().query(AvatarDO.class, Selector.from(AvatarDO.class).where("user_id", "=", user_id));
        // The list is built even when the query returns null, so callers get an empty list rather
        // than null.
        ArrayList<String> list_avatar_url = new ArrayList<String>();
        if (list != null) {
            for (AvatarDO avatarDO : list) {
                list_avatar_url.add(avatarDO.avatar_url);
            }
        }
        return list_avatar_url;
    }

    @Override
    public List<String> getAllAvatarUrls() {
        List<AvatarDO> list = baseDAO.get().queryAll(AvatarDO.class);
        ArrayList<String> list_avatar_url = new ArrayList<String>();
        if (list != null) {
            for (AvatarDO avatarDO : list) {
                list_avatar_url.add(avatarDO.avatar_url);
            }
        }
        return list_avatar_url;
    }

    public void evictUserAvatars(String user_id) {
        // Rows are read before removeUserAvatars deletes them, because their URLs are needed to
        // clear the image cache.
        List<AvatarDO> list = baseDAO.get().query(AvatarDO.class, Selector.from(AvatarDO.class).where("user_id", "=", user_id));
        if (list != null) {
            for (AvatarDO avatarDO : list) {
                ImageLoader.getInstance().removeCache(avatarDO.avatar_url);
            }
        }
        removeUserAvatars(user_id);
        saveTimestamp();
    }

    @Override
    public long saveTimestamp() {
        final long time = System.currentTimeMillis();
        FileStoreProxy.setLong("avatar_manager_time", time);
        return time;
    }

    @Override
    public long getTimestamp() {
        long time = FileStoreProxy.getLong("avatar_manager_time", 0L);
        // 0 is the default when no time was ever stored; in that case the current time is saved
        // and returned, so the first read stores a timestamp.
        if (time == 0)
            time = saveTimestamp();
        return time;
    }
}

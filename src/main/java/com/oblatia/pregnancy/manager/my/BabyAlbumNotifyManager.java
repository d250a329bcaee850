/*
 * Fetches album reminders from the server and caches reminder items per user in the local
 * database. requestAlbumNotify sends paging ids and the baby id and parses the reply into a
 * BabyAlbumNotifyDO. The cache has three operations: read all of a user's items, delete them all,
 * and insert a list. Replacing the cache therefore takes deleteAlbumNotifyItems followed by
 * saveAlbumNotifyItems.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.BabyAlbumNotifyDO;
import com.oblatia.pregnancy.data.BabyAlbumNotifyItemDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 相册提醒
 */
public class BabyAlbumNotifyManager extends PregnancyManager {
    @Inject
    public BabyAlbumNotifyManager() {
    }


    /**
     * 相册提醒
     */
    public HttpResult requestAlbumNotify(HttpHelper httpHelper, int top_id, int last_id, long baby_id) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();

        // Numbers are turned into strings by concatenation; for example, last_id 0 goes out as
        // "0".
        params.put("last_id", last_id + "");
        params.put("top_id", top_id + "");
        params.put("params", params + "");
        params.put("baby_id", baby_id + "");

        try {
            // Parses the response JSON into BabyAlbumNotifyDO. On an HTTP, parse or I/O failure
            // the stack trace is printed and null is returned.
            result = requestWithinParseJson(httpHelper,
                    API.BABY_ALBUM_NOTIFY.getUrl(),
                    API.BABY_ALBUM_NOTIFY.getMethod(),
                    new RequestParams(params), BabyAlbumNotifyDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public List<BabyAlbumNotifyItemDO> getAlbumNotifyItems(long userId) {
        // Returns every cached item whose userId column equals the given user.
        return baseDAO.get().query(BabyAlbumNotifyItemDO.class,
                Selector.from(BabyAlbumNotifyItemDO.class).where("userId", "=", userId));
    }


    public void deleteAlbumNotifyItems(long userId) {
        // Removes all of the user's cached items. saveAlbumNotifyItems only inserts, so callers
        // replacing the cache call this first.
        this.baseDAO.get().delete(BabyAlbumNotifyItemDO.class,
                WhereBuilder.create("userId", "=", userId));
    }

    public void saveAlbumNotifyItems(List<BabyAlbumNotifyItemDO> items, long userId) {
        // A null or empty list returns at once without touching the DAO.
        if (items == null || items.isEmpty()) {
            return;
        }
        baseDAO.get().insertAll(items);
    }
}

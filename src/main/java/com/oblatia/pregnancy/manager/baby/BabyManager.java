/*
 * Handles data for the baby section. It sends one server request for the pop-up configuration. It
 * also reads, deletes and bulk-inserts local database rows for tab bubbles, photo guides and album
 * function items. Reads and deletes are keyed by userId, while saves take whole lists. To refresh
 * a user's rows, a caller runs the matching delete and then the save, since no method here does
 * both.
 */
package com.oblatia.pregnancy.manager.baby;

import com.velmefen.baby.app.API;
import com.velmefen.baby.data.AlbumFuncItem;
import com.velmefen.baby.data.PhotoGuideDO;
import com.velmefen.baby.data.TabBubbleDO;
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

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BabyManager extends PregnancyManager {

    @Inject
    public BabyManager() {
    }


    /**
     * 小弹窗的配置
     */
    public HttpResult requestPopSetting(HttpHelper httpHelper) {
        HttpResult result = null;
        HashMap<String, String> params = new HashMap<String, String>();

        try {
            // Sends an empty parameter map and returns the unparsed result. HTTP, parse and I/O
            // failures are only printed and leave result null, so callers must check for null.
            result = requestWithoutParse(httpHelper, API.BABY_POP_SETTING.getUrl(),
                    API.BABY_POP_SETTING.getMethod(), new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public TabBubbleDO getTabBubble(long userId, int type, int mode) {
        // The three conditions are joined with AND, so a bubble is found only when userId, type
        // and mode all match.
        return this.baseDAO.get().queryEntity(TabBubbleDO.class, Selector.from(TabBubbleDO.class)
                .where("userId", "=", userId)
                .and("type", "=", type)
                .and("mode", "=", mode));
    }

    /**
     * tab右上角红点气泡
     */
    public int deleteTabBubbles(long userId) {
        // Removes all tab bubble rows of this user and returns the count that the DAO's delete
        // reports.
        return this.baseDAO.get().delete(TabBubbleDO.class, WhereBuilder.create("userId", "=", userId));
    }

    public int saveTabBubbles(List<TabBubbleDO> tabBubbleDOs) {
        // Inserts the list as given. Rows are later removed by deleteTabBubbles only if the caller
        // set each item's userId.
        return this.baseDAO.get().insertAll(tabBubbleDOs);
    }

    /**
     * 相册引导图
     */
    public int deletePhotoGuides(long userId) {
        // Same per-user delete as for tab bubbles, here for photo guides, returning the DAO's
        // count.
        return this.baseDAO.get().delete(PhotoGuideDO.class, WhereBuilder.create("userId", "=", userId));
    }

    public int savePhotoGuides(List<PhotoGuideDO> photoGuideDOs) {
        return this.baseDAO.get().insertAll(photoGuideDOs);
    }

    public int deleteAlbumFuncItems(long userId) {
        // Clears one user's album function items, which pairs with saveAlbumFuncItems for a full
        // refresh.
        return this.baseDAO.get().delete(AlbumFuncItem.class, WhereBuilder.create("userId", "=", userId));
    }

    public int saveAlbumFuncItems(List<AlbumFuncItem> albumFuncItems) {
        return this.baseDAO.get().insertAll(albumFuncItems);
    }

}

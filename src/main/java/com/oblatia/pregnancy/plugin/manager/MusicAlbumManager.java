/*
 * Fetches pages of music albums for a gestation week from the server and keeps albums in the local
 * database through the inherited baseDAO. fetchMusicAlbums uses the network and returns the parsed
 * list, or null after a printed exception. saveMusicAlbums and loadMusicAlbum work only on the
 * local table, which is looked up by albums_id.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 音乐
 */
public class MusicAlbumManager extends BaseManager {

    @Inject
    public MusicAlbumManager() {
    }

    /**
     * 音乐专辑列表
     *
     * @param pageNo          页数（每页10条）
     * @param gestationWeek   孕周
     * @param mode            音乐返回模式
     */
    public HttpResult fetchMusicAlbums(HttpHelper httpHelper, int pageNo, int gestationWeek, int mode) {
        HttpResult httpResult = null;
        Map<String, String> tree = new HashMap<String, String>();
        tree.put("gravidity_week", String.valueOf(gestationWeek));
        // The page number becomes an item offset at ten items a page: pageNo 0 gives offset 0, and
        // pageNo 2 gives offset 20. The week is sent under the key gravidity_week.
        tree.put("offset", String.valueOf(pageNo * 10));
        tree.put("mode", String.valueOf(mode));
        try {
            // The URL comes from PregnancyToolAPI rather than API, and the method argument is the
            // literal 0 instead of a value read from that entry.
            httpResult = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getUrl(), 0, new RequestParams(tree), MusicAlbumDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 保存list<MusicAlbumDO> 的数据
     *
     */
    public void saveMusicAlbums(List<MusicAlbumDO> albumDOs) {
        // The whole list is written in one DAO call.
        baseDAO.insertAll(albumDOs);
    }

    public MusicAlbumDO loadMusicAlbum(int albumId) {
        // Returns the first stored album whose albums_id column equals albumId.
        return baseDAO.findFirst(MusicAlbumDO.class, Selector.from(MusicAlbumDO.class).where("albums_id", "=", albumId));
    }

}

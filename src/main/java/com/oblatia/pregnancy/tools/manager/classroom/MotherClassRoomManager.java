/*
 * Loads the mother classroom list in pages from the server and keeps a copy for each user in the
 * local database. fetchClassRooms returns the response unparsed, or null when an exception is
 * caught. getCachedClassRooms reads the rows whose userId equals the given id. saveClassRooms
 * replaces those rows through the inherited baseDAO.
 */
package com.oblatia.pregnancy.tools.manager.classroom;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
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

public class MotherClassRoomManager extends PregnancyToolBaseManager {

    @Inject
    public MotherClassRoomManager() {
    }

    /**
     * 请求返回课程列表
     * @param httpHelper
     * @param mode
     * @param page
     * @return 未解析的请求结果
     */
    public HttpResult fetchClassRooms(final HttpHelper httpHelper, int mode, int page) {
        HttpResult result = null;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mode", String.valueOf(mode));
        paramsMap.put("page_no", String.valueOf(page));
        // The page size is fixed at 20, so page 3 is requested as page_no=3 with page_size=20;
        // mode and page are sent as given, without range checks.
        paramsMap.put("page_size", "20");
        try {
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM.getMethod(), new RequestParams(paramsMap));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    public List<MotherClassRoomDO> getCachedClassRooms(long lUserID) {
        Selector selector = Selector.from(MotherClassRoomDO.class).where("userId", "=", lUserID);
        List<MotherClassRoomDO> listCache = baseDAO.get().query(MotherClassRoomDO.class, selector);
        return listCache;
    }
    /**
     * 保存
     * @param list
     */
    public void saveClassRooms(List<MotherClassRoomDO> list,long lUserID){
        // Deleting first makes the save a replacement, so an empty list leaves that user with no
        // cached rows. The new rows are not given a userId here, so getCachedClassRooms finds them
        // later only if each item already carries lUserID.
        baseDAO.get().delete(MotherClassRoomDO.class, WhereBuilder.build("userId", "=", lUserID));
        baseDAO.get().insertAll(list);
    }
}

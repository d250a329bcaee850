/*
 * Builds the lesson requests for the mother classroom: loading a lesson's detail, liking a lesson,
 * and adding a lesson to or removing it from favorites. Detail and like send their values as
 * string entries of a RequestParams map. Favorite and cancel put lesson_id into a JSON body
 * instead. All four take the URL and method from a PregnancyToolAPI entry and pass ResultV2DO to
 * the inherited requestWithinParseJson. On HttpException, ParseException or IOException, each
 * method prints the stack trace and returns null.
 */
package com.oblatia.pregnancy.tools.manager.classroom;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MotherClassRoomDetailManager extends PregnancyToolBaseManager {
    @Inject
    public MotherClassRoomDetailManager() {

    }

    /**
     * 获取课程详情
     *
     * @param httpHelper
     * @param lesson_id
     * @return
     */
    public HttpResult<ResultV2DO> getDetail(final HttpHelper httpHelper, long lesson_id) {
        Map<String, String> paramsMap = new HashMap<>();
        // The long id is sent as its decimal string under the key id; for example, 1024 becomes
        // "1024".
        paramsMap.put("id", String.valueOf(lesson_id));
        HttpResult result = null;
        try {
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_DETAIL.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM_DETAIL.getMethod(), new RequestParams(paramsMap), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null return means one of the three exceptions was caught; the caller gets no other
        // sign of the failure.
        return result;
    }

    /**
     * 喜欢课程
     *
     * @param httpHelper
     * @param type
     * @param lesson_id
     * @return
     */
    public HttpResult<ResultV2DO> likeLesson(final HttpHelper httpHelper, int type, int lesson_id) {
        Map<String, String> paramsMap = new HashMap<>();
        // type and lesson_id go in as separate string entries; for example, type 1 and lesson 42
        // give the map entries type -> "1" and lesson_id -> "42".
        paramsMap.put("type", String.valueOf(type));
        paramsMap.put("lesson_id", String.valueOf(lesson_id));
        HttpResult result = null;
        try {
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_LIKE.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM_LIKE.getMethod(), new RequestParams(paramsMap), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 收藏课程
     *
     * @param httpHelper
     * @param lesson_id
     * @return
     */
    public HttpResult<ResultV2DO> favoriteLesson(final HttpHelper httpHelper, int lesson_id) {
        JSONObject jsonObject = new JSONObject();
        // lesson_id is stored as a string, so lesson 42 gives the body {"lesson_id":"42"} rather
        // than a JSON number.
        jsonObject.put("lesson_id", String.valueOf(lesson_id));
        HttpResult result = null;
        try {
            // The body is sent as JSON here, unlike getDetail and likeLesson, which send a
            // parameter map.
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_FAVORITE.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM_FAVORITE.getMethod(), new JsonRequestParams(jsonObject.toString()), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消收藏课程
     *
     * @param httpHelper
     * @param lesson_id
     * @return
     */
    public HttpResult<ResultV2DO> cancelFavoriteLesson(final HttpHelper httpHelper, int lesson_id) {
        JSONObject jsonObject = new JSONObject();
        // Same body shape as favoriteLesson; the two requests differ only in the PregnancyToolAPI
        // entry they use.
        jsonObject.put("lesson_id", String.valueOf(lesson_id));
        HttpResult result = null;
        try {
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_FAVORITE_CANCEL.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM_FAVORITE_CANCEL.getMethod(), new JsonRequestParams(jsonObject.toString()), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}

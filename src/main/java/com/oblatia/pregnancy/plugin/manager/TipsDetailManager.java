/*
 * Handles saved tips. It checks for and stores a tip in the local database, and sends add, delete
 * and collect requests for a tip id to the server. Local and server operations are separate calls,
 * so a caller that wants both must invoke each. The server methods return the unparsed HttpResult,
 * or null when the request throws.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TipsDetailManager extends BaseManager {

    @Inject
    public TipsDetailManager(){

    }

    /**
     * 判断该id的资讯是否被收藏
     * @param id 资讯id
     * @return true表示已经收藏，false表示未收藏
     */
    public boolean isTipSaved(int id){
        // A tip counts as saved when a row with this id exists; a null result from queryFirst
        // means it is not saved.
        TipsDetailDO dataDO = baseDAO.queryFirst(TipsDetailDO.class, Selector.from(TipsDetailDO.class).where("id", "=", id));
        return dataDO != null;
    }

    /**
     * 把资讯添加到本地数据库，实现意义上的收藏
     */
    public void saveTip(TipsDetailDO dataDO){
        // isTipSaved is not called here, so any duplicate check is left to the caller or to
        // insert.
        baseDAO.insert(dataDO);
    }

    /**
     * 添加收藏资讯到服务端
     */
    public HttpResult addTipsToServer(HttpHelper http, int tipId){
        HttpResult result = null;
        try {
            JSONObject object = new JSONObject();
            // The single id is sent under the key tip_ids in a JSON body.
            object.put("tip_ids", tipId);
            result = requestWithoutParse(http, API.GET_ADD_TIPS_TO_SERVER.getUrl(),API.GET_ADD_TIPS_TO_SERVER.getMethod(),
                    new JsonRequestParams(object.toString(),null));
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
     * 从服务端移除收藏的资讯
     */
    public HttpResult deleteTipsFromServer(HttpHelper http, int tipId){
        HttpResult result = null;
        try {
            // The body is the same as in addTipsToServer, but an empty map is passed to
            // JsonRequestParams where that method passes null.
            Map<String,String> map=new HashMap<String, String>();
            JSONObject object = new JSONObject();
            object.put("tip_ids", tipId);
            result = requestWithoutParse(http, API.GET_DELETE_TIPS_TO_SERVER.getUrl(),API.GET_DELETE_TIPS_TO_SERVER.getMethod(),
                    new JsonRequestParams(object.toString(),map));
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
     * 收藏指定资讯
     */
    public HttpResult collectTips(HttpHelper http, int tipId){
        HttpResult result = null;
        Map<String,String> map = new HashMap<String, String>();
        // Unlike the two methods above, the id is sent as the form parameter tips_id rather than
        // in a JSON body; 42 becomes tips_id=42.
        map.put("tips_id",tipId+"");
        try {
            result = requestWithoutParse(http, API.GET_TOPICS_COLLECT_FROM_SERVER.getUrl(),API.GET_TOPICS_COLLECT_FROM_SERVER.getMethod(),
                    new RequestParams(map));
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

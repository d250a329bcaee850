/*
 * Manages the user's collected items. fetchCollectTopics loads a page from the server as
 * CollectDynamicEntityModel objects, and saveCollects replaces the local MyCollectDo copy with
 * them. queryCollects reads that copy back, and deleteCollects asks the server to remove the
 * chosen items. The network methods catch HttpException, ParseException and IOException, print
 * them and return null, so callers must check for null.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.CollectDynamicEntityModel;
import com.oblatia.pregnancy.data.MyCollectDo;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 我的收藏相关数据管理类
 */
public class MyCollectManager extends PregnancyManager {

    @Inject
    public MyCollectManager() {

    }

    /**
     * 获取“我的收藏”Topic
     *
     * @param httpHelper
     * @return
     */
    public HttpResult fetchCollectTopics(HttpHelper httpHelper, String lasttip, String lastf, String lastd) {
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // String.valueOf turns a null cursor into the text "null", so the parameter is still
            // sent rather than left out.
            params.put("lasttip", String.valueOf(lasttip));
            params.put("lastf", String.valueOf(lastf));
            params.put("lastd", String.valueOf(lastd));
            result = requestWithinParseJsonArray(httpHelper, API.GET_MYCOLLECT_TOPICS.getUrl(), API.GET_MYCOLLECT_TOPICS.getMethod(), new RequestParams(params), CollectDynamicEntityModel.class);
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
     * 获取本地已保存的我的收藏数据
     *
     * @return
     */
    public List<MyCollectDo> queryCollects() {
        return baseDAO.get().queryAll(MyCollectDo.class);
    }

    /**
     * 保存我的收藏到本地
     *
     * @return
     */
    public int saveCollects(List<CollectDynamicEntityModel> lists) {
        List<MyCollectDo> dos = new ArrayList<MyCollectDo>();
        for (CollectDynamicEntityModel item : lists) {
            MyCollectDo collectDo = new MyCollectDo();
            collectDo.copyFrom(item);
            dos.add(collectDo);
        }
        // Every stored collect is deleted before the insert, so the local copy holds only the
        // latest list; a null list throws in the loop above before anything is deleted.
        baseDAO.get().deleteAll(MyCollectDo.class);
        return baseDAO.get().insertAll(dos);
    }

    /**
     * 删除我的收藏数据
     *
     * @param httpHelper
     * @param collections
     * @return HttpResult
     */
    public HttpResult deleteCollects(HttpHelper httpHelper, List<CollectDynamicEntityModel> collections) {
        HttpResult result = null;
        // A null list yields an empty HttpResult and sends no request, whereas a failed request
        // yields null.
        if (collections == null) {
            // 参数错误
            result = new HttpResult();
        } else {
            String fuids = null;
            StringBuilder builder = new StringBuilder();
            int size = collections.size();
            CollectDynamicEntityModel model;
            // Joins the items as type:cid with commas between them. Types 1 and 2 with cids 5 and
            // 9 give "1:5,2:9"; an empty list sends an empty string.
            for (int i = 0; i < size; i++) {
                model = collections.get(i);
                if (i == size - 1) {
                    builder.append(model.type + ":" + model.content.cid);
                } else {
                    builder.append(model.type + ":" + model.content.cid + ",");
                }
            }
            fuids = builder.toString();
            Map<String, String> params = new HashMap<String, String>();
            params.put("fuids", fuids);
            try {
                result = requestWithoutParse(httpHelper, API.GET_MYCOLLECT_TOPICS_DELETE.getUrl(), API.GET_MYCOLLECT_TOPICS_DELETE.getMethod(), new RequestParams(params));
            } catch (HttpException e) {
                result = null;
                e.printStackTrace();
            } catch (ParseException e) {
                result = null;
                e.printStackTrace();
            } catch (IOException e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }
        return result;
    }

}

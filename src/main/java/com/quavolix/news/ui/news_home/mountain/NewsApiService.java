package com.quavolix.news.ui.news_home.mountain;

import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页兴趣标签的接口
 */
public interface NewsApiService {

    /** 上传选中的兴趣标签（参数作 JSON 请求体） */
    @POST("/v2/hobby_tags")
    Call<NetResponse<Object>> a(HashMap<String, Object> data);

    /** 兴趣卡片的标签列表（参数作查询参数） */
    @GET("/v2/hobby_card")
    Call<NetResponse<ArrayList<HobbyModel>>> b(HashMap<String, Object> data);
}

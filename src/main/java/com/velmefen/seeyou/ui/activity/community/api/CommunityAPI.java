package com.velmefen.seeyou.ui.activity.community.api;

import com.velmefen.seeyou.ui.activity.community.model.HotSubjectListModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

/**
 * 社区服务器上按 Mountain 方式调用的接口
 */
public interface CommunityAPI {

    /**
     * 全部热门话题
     */
    @GET("v2/hot_subjects")
    Call<NetResponse<HotSubjectListModel>> a();

    /**
     * 按关键词搜索热门话题
     */
    @GET("v2/hot_subjects")
    Call<NetResponse<HotSubjectListModel>> a(@Query("keyword") String keyword);
}

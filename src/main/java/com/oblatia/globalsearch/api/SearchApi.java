/*
 * Declares the search backend's endpoints as annotated methods: the annotation gives the relative
 * path, @Query adds URL parameters and @Body sends the given RequestBody; each method returns a
 * Call typed to the parsed response.
 */
package com.oblatia.globalsearch.api;

import com.oblatia.globalsearch.entity.HotwordEntity;
import com.oblatia.globalsearch.entity.SearchAssociateEntity;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import okhttp3.RequestBody;

public interface SearchApi {
    @GET("v2/search_suggest")
    Call<NetResponse<HotwordEntity>> fetchHotwords(@Query("from") int from);

    /**
     * Unlike the other two, this response is not wrapped in NetResponse and is read directly as
     * SearchAssociateEntity.
     */
    @POST("search_associate")
    Call<SearchAssociateEntity> fetchAssociate(@Body RequestBody requestBody);

    @POST("v2/search")
    Call<NetResponse<SearchResultEntity>> search(@Body RequestBody requestBody, @Query("page") int page, @Query("mode") int mode, @Query("from") int from);
}

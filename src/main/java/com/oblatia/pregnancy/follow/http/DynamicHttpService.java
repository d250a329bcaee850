package com.oblatia.pregnancy.follow.http;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.DeleteParams;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 关注模块的请求（FollowAPI 中的接口）；token 为用户 id 的短码
 */
public interface DynamicHttpService {

    @API("ADD_FOLLOW")
    HttpCall<HttpResult> addFollow(@PostParams("token") String token, @PostParams("fuid") int fuid);

    @API("DELETE_FOLLOW")
    HttpCall<HttpResult> deleteFollow(@DeleteParams("token") String token, @DeleteParams("fuid") int fuid);

    @API("ADD_BLACKLIST")
    HttpCall<HttpResult> addBlacklist(@PostParams("token") String token, @PostParams("fuid") int fuid);

    @API("REMOVE_BLACKLIST")
    HttpCall<HttpResult> removeBlacklist(@DeleteParams("token") String token, @DeleteParams("fuid") int fuid);

    @API("GET_BLACKLIST")
    HttpCall<HttpResult> getBlacklist(@GetParams("page") int page);

    @API("GET_FANS")
    HttpCall<HttpResult> getFans(@GetParams("uid") int uid, @GetParams("page") int page);

    @API("GET_FOLLOWS")
    HttpCall<HttpResult> getFollows(@GetParams("uid") int uid, @GetParams("page") int page);

    @API("REPORT_USER")
    HttpCall<HttpResult> reportUser(@PostParams("uid") int uid);

    @API("GET_PERSONAL_INFO")
    HttpCall<HttpResult> getPersonalInfo(@GetParams("uid") int uid);

    @API("GET_PERSONAL_DYNAMIC")
    HttpCall<HttpResult> getDynamics(@GetParams("uid") int uid, @GetParams("size") int size,
                                     @NullIgnore @GetParams("published_date") String publishedDate,
                                     @GetParams("topic_id") long topicId);

    @API("GET_PERSONAL_FORUMS")
    HttpCall<HttpResult> getForums(@GetParams("uid") int uid);

    @API("DELETE_TOPIC")
    HttpCall<HttpResult> deleteTopic(@DeleteParams("topic_id") int topicId);
}

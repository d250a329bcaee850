package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 关注了一个用户：userId 用户 id，result 请求结果，fansCount 关注后她的粉丝数
 */
public class AddFriendFollowEvent {
    public int userId;
    public HttpResult result;
    public int fansCount;

    public AddFriendFollowEvent(int userId, HttpResult result, int fansCount) {
        this.userId = userId;
        this.result = result;
        this.fansCount = fansCount;
    }
}

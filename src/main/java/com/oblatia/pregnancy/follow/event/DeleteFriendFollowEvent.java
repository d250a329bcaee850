package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 取消关注一个用户：userId 用户 id，fansCount 取消后她的粉丝数，result 请求结果
 */
public class DeleteFriendFollowEvent {
    public int userId;
    public int fansCount;
    public HttpResult result;

    public DeleteFriendFollowEvent(int userId, int fansCount, HttpResult result) {
        this.userId = userId;
        this.fansCount = fansCount;
        this.result = result;
    }
}

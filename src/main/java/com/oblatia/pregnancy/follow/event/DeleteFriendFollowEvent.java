package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 取消关注一个用户：a 用户 id，d 取消后她的粉丝数，f 请求结果
 */
public class DeleteFriendFollowEvent {
    public int a;
    public int d;
    public HttpResult f;

    public DeleteFriendFollowEvent(int a, int d, HttpResult f) {
        this.a = a;
        this.d = d;
        this.f = f;
    }
}

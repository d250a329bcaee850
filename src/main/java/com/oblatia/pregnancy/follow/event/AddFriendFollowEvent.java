package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 关注了一个用户：a 用户 id，c 请求结果，d 关注后她的粉丝数
 */
public class AddFriendFollowEvent {
    public int a;
    public HttpResult c;
    public int d;

    public AddFriendFollowEvent(int a, HttpResult c, int d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }
}

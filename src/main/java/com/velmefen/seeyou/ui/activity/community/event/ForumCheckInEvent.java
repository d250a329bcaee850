/*
 * Carries the response of a group check-in and the resulting day count.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 圈子签到事件
 */
public class ForumCheckInEvent {
    public HttpResult httpResult;
    public int days;    //签到天数

    public ForumCheckInEvent(HttpResult httpResult, int days) {
        this.httpResult = httpResult;
        this.days = days;
    }

}

/*
 * Carries the result of a follow request made from a ranking entry, together with the rank model
 * and the name and avatar views it concerns.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * PS: 邦邦加好友事件
 */
public class BangbangAddFriendFollowEvent {
    public static final int TYPE_FOLLOW = 2;
    public HttpResult httpResult;
    public RankModel rank;
    public TextView nameView;
    public ImageView avatarView;

    /**
     * Stores all four references as given, so the views stay reachable for as long as the event is
     * held.
     */
    public BangbangAddFriendFollowEvent(HttpResult httpResult, RankModel rank, TextView nameView, ImageView avatarView) {
        this.httpResult = httpResult;
        this.rank = rank;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }

}

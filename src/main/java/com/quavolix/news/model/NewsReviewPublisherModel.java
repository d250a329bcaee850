package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 资讯、评论的作者
 */
public class NewsReviewPublisherModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;
    /** 账号类型，见 NewsUserType */
    public int user_type;
    public boolean is_mp_vip;
    public int isvip;
    public int isVip;
    /** 关注状态，见 NewsFollowStatus */
    public int is_followed;
    /** 用户不可访问时的提示 */
    public String error;
}

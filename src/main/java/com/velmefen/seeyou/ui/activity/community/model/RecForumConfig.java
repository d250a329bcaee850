/*
 * Serializable settings for a recommended-forums block; the count and position are kept as
 * strings, as received.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 *  推荐圈子的配置
 */
public class RecForumConfig implements Serializable{

    public String rec_forum_num;   //推荐圈子数量

    public String rec_forum_title; //推荐圈子的title

    public String rec_forum_position;//推荐圈子的位置

    public String rec_forum_icon;   //推荐圈子的图标

    public boolean show_rec_forums;
}

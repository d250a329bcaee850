/*
 * Serializable config holder with one integer setting, which stays at its initial value of 3 until
 * overwritten.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class CommunityForumConfig implements Serializable {

    // “更多”按钮前，显示的圈子数量
    public int show_forum_num = 3;

}

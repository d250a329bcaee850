/*
 * Has no constructor arguments, so author and content stay null until callers assign them.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 跟进消息事件
 */
public class FollowUpMsgEvent {
    public String author;
    public String content;
}

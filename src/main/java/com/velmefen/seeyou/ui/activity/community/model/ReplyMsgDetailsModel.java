package com.velmefen.seeyou.ui.activity.community.model;

public class ReplyMsgDetailsModel implements java.io.Serializable {
}

/*
 * Has no fields, so only the type carries meaning and any instance matches any other.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class RefreshCommunityHomeMsgEvent {

}

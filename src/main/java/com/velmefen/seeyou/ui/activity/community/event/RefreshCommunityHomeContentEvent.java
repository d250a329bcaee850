/*
 * Has no fields, so the event's type alone serves as the signal.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class RefreshCommunityHomeContentEvent {

}

/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class SetHospitalEvent {
}

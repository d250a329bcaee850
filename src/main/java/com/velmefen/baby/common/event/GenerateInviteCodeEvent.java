/*
 * Marker event with no fields; receiving its type is the signal.
 */
package com.velmefen.baby.common.event;

/**
 * 生成邀请码的通知
 */
public class GenerateInviteCodeEvent {
    public GenerateInviteCodeEvent() {
    }
}

/*
 * Wraps a single InviteCodeDO passed in through the only constructor.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;

public class InviteCodeEvent {
    public InviteCodeDO inviteCode;
    public InviteCodeEvent(InviteCodeDO inviteCode){
        this.inviteCode = inviteCode;
    }
}

/*
 * Carries an int modify type, for which three TYPE constants are defined, plus two optional lists
 * of invite records.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;

import java.util.List;

public class BabyModifyDataEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public int modifyType;
    public List<BabyInfoInviteDO> inviteList;
    public List<BabyInfoInviteDO> updateList;
    public BabyModifyDataEvent(int modifyType, List<BabyInfoInviteDO> inviteList,List<BabyInfoInviteDO> updateList){
        this.modifyType = modifyType;
        this.inviteList = inviteList;
        this.updateList = updateList;
    }
    /**
     * Sets only the type, so inviteList and updateList stay null and readers must null-check them.
     */
    public BabyModifyDataEvent(int modifyType){
        this.modifyType = modifyType;
    }
}

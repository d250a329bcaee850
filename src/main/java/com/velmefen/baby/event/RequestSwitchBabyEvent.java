package com.velmefen.baby.event;

/**
 * ACTION_PUSH_REQUEST_SWITCH is public and not final, so any code can reassign it.
 */
public class RequestSwitchBabyEvent {
    public static String ACTION_PUSH_REQUEST_SWITCH = "action_push_request_switch";
    public String message;
    public int babyId;
    public boolean requireConfirm;
    /**
     *
     * @param babyId target baby id
     * @param requireConfirm whether to ask the user
     */
    public RequestSwitchBabyEvent(int babyId,boolean requireConfirm,String message){
       // The message is stored as given and may be null.
       this.message = message;
       this.babyId = babyId;
       this.requireConfirm = requireConfirm;
    }
}

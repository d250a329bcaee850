package com.oblatia.pregnancy.middleware.event;

/**
 * 电话状态：0空闲（挂断），1来电响铃，2接听，3去电；state与callState是同一个值
 */
public class ReceiverTelephoneEvent {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_OFFHOOK = 2;
    public static final int STATE_OUTGOING = 3;

    public int state;
    public int callState;
    /**
     * 是否正在通话（响铃、接听或去电）
     */
    public boolean isCalling;

    public ReceiverTelephoneEvent(int state) {
        this.state = state;
        this.callState = state;
        this.isCalling = state != STATE_IDLE;
    }
}

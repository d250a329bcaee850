/*
 * Carries a change code, TYPE_CONTENT or TYPE_STATUS, with an optional untyped data object that
 * the receiver must cast.
 */
package com.oblatia.pregnancy.tools.event;

/**
 * 更改目标数据
 *
 */
public class UpdatePaperEvent {

    /**
     * 更新内容
     */
    public final static int TYPE_CONTENT = 1;
    /**
     * 更新状态，未提交/已提交
     */
    public final static int TYPE_STATUS = 2;

    public int type;

    public Object data;

    public UpdatePaperEvent(int type, Object data) {
        super();
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves data null, for changes that need only the code.
     */
    public UpdatePaperEvent(int type) {
        super();
        this.type = type;
    }
}

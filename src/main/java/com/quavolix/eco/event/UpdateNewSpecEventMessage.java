/*
 * Event carrying one refresh flag that is fixed at construction. The no-argument constructor
 * leaves it false, the same as passing false.
 */
package com.quavolix.eco.event;

/**
 * 通知对应的模块列表进行数据刷新
 */
public class UpdateNewSpecEventMessage {

    /**
     * 是否需要触发更新
     */
    private boolean mUpdate = false;

    public UpdateNewSpecEventMessage() {
    }

    public UpdateNewSpecEventMessage(boolean update) {
        mUpdate = update;
    }

    public boolean isUpdate() {
        return mUpdate;
    }

    @Override
    public String toString() {
        return "UpdateNewSpecEventMessage{" +
                "mUpdate=" + mUpdate +
                '}';
    }
}

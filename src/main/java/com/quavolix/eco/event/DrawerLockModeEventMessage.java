/*
 * Mutable event holding two int settings for a drawer: a lock mode taken from the LOCK_MODE_
 * constants and an open or close request taken from OPEN or CLOSE. OPEN and CLOSE reuse the values
 * 1 and 2 of the locked modes, so a value's meaning depends on which field holds it. Both fields
 * start at -1, which matches none of the constants.
 */
package com.quavolix.eco.event;

/**
 * 用于通知 ecomain 中的 drawerLayout  锁定状态切换
 *
 */
public class DrawerLockModeEventMessage {

    /**
     * 打开侧滑栏
     */
    public static final int OPEN = 1;
    /**
     * 关闭侧滑栏
     */
    public static final int CLOSE = 2;
    /**
     * 不限制滑动
     */
    public static final int LOCK_MODE_UNLOCKED = 0;
    /**
     * 只 不能手动打开，可由代码打开
     */
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    /**
     * 可打开但是不能被手动关闭
     */
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /**
     * 限制滑动模式
     */
    private int lockMode = -1;

    /**
     * 打开 或者 关闭
     */
    private int openOrClose = -1;


    /**
     * Leaves both fields at -1 until the setters are called.
     */
    public DrawerLockModeEventMessage() {
    }

    /**
     * Fills only lockMode despite the parameter name; openOrClose stays -1 until setOpenOrClose is
     * called.
     */
    public DrawerLockModeEventMessage(int closeOrOpen) {
        lockMode = closeOrOpen;
    }

    public int getLockMode() {
        return lockMode;
    }

    public void setLockMode(int closeOrOpen) {
        this.lockMode = closeOrOpen;
    }

    public int getOpenOrClose() {
        return openOrClose;
    }

    public void setOpenOrClose(int openOrClose) {
        this.openOrClose = openOrClose;
    }

    @Override
    public String toString() {
        return "DrawerLockModeEventMessage{" +
                "mLockMode=" + lockMode +
                ", mOpenOrClose=" + openOrClose +
                '}';
    }
}

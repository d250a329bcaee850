/*
 * Stores tip reminder state per user and baby in the FileStoreProxy key-value store. Each key is a
 * fixed prefix with the user id and baby id appended. Invite ad close records go to the database
 * through baseDAO instead.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.data.InviteAdClose;
import com.velmefen.baby.manager.BabyManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

public class TimeAxisReminderManager extends BabyManager {
    public static String lastShowTipTimeKey = "last_show_photo_tip_time";
    public static int tipIntervalDays = 5;
    public static String hasTipShowKey = "has_tip_show";
    public static String tipIndexKey = "tip_index";
    public static String showSwitchKey = "has_show_switch";

    @Inject
    public TimeAxisReminderManager() {
    }

    public int readTipIndex(long userId, String babyId) {
        // For userId 42 and babyId "7" the key is "tip_index427", and an index that was never
        // saved reads as 0.
        return FileStoreProxy.getInt(tipIndexKey + userId + babyId, 0);
    }

    public void saveTipIndex(long userId, String babyId, int index) {
        FileStoreProxy.setInt(tipIndexKey + userId + babyId, index);
    }

    public void saveLastShowTime(String date, long userId, String id) {
        FileStoreProxy.setString(lastShowTipTimeKey + userId + id, date);
    }

    public String readLastShowTime(long userId, String id) {
        // Returns null when no day has been saved for this user and baby.
        return FileStoreProxy.getString(lastShowTipTimeKey + userId + id, null);
    }

    public boolean readShowSwitch(long userId, String babyId) {
        // The switch reads as off until a value is saved.
        return FileStoreProxy.getBoolean(showSwitchKey + userId + babyId, false);
    }

    public void saveShowSwitch(long userId, String babyId, boolean show) {
        FileStoreProxy.setBoolean(showSwitchKey + userId + babyId, show);
    }

    public void saveInviteAdClose(InviteAdClose close) {
        // Deleting rows with the same user_id and mode first leaves one close record per user and
        // mode from this path, since baby_id is not part of the match.
        baseDAO.get().delete(InviteAdClose.class, WhereBuilder.build("user_id", "=", Long.valueOf(close.getUser_id())).and("mode", "=", Integer.valueOf(close.getMode())));
        baseDAO.get().insertOrUpdate(close);
    }
}

package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

/**
 * The antenatal care user records as the plugin's controllers read them: one record a user and
 * checkup, the checkup told by its time (pregnancy day). The rest is the tools' store of the same
 * records.
 */
public class AntenatalCareUserDataManager extends com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager {

    @Inject
    public AntenatalCareUserDataManager() {
    }

    /**
     * The user's record of the checkup at this time, or null.
     */
    public AntenatalCareUserDataDO getUserData(long userId, int time) {
        return baseDAO.get().queryEntity(AntenatalCareUserDataDO.class,
                Selector.from(AntenatalCareUserDataDO.class).where("userId", "=", userId).and("time", "=", time));
    }

    /**
     * Marks the user's checkup at this time done or not, and leaves it to be uploaded.
     */
    public void updateMark(long userId, int time, boolean isMark) {
        AntenatalCareUserDataDO userData = getUserData(userId, time);
        if (userData != null) {
            userData.setIs_mark(isMark);
            userData.setHasUpload(false);
            baseDAO.get().update(userData, WhereBuilder.create("userId", "=", userId).and("time", "=", time), "is_mark", "hasUpload");
        }
    }

    /**
     * Saves the record over the user's record of the same checkup time, or adds it.
     */
    public void saveOrUpdate(AntenatalCareUserDataDO userData) {
        if (getUserData(userData.getUserId(), userData.getTime()) != null) {
            baseDAO.get().update(userData, WhereBuilder.create("userId", "=", userData.getUserId()).and("time", "=", userData.getTime()),
                    "antenatalTime", "noticeTime", "is_mark", "hasUpload", "gcid");
        } else {
            baseDAO.get().insert(userData);
        }
    }
}

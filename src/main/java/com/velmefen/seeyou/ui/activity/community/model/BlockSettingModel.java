/*
 * Serializable holder for a forum's settings, held in the forum field.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class BlockSettingModel implements Serializable {

    /**
     * Inside this class, this nested BlockModel shadows the package-level BlockModel.
     */
    public static class BlockModel {
        public int id;
        public String icon;
        public boolean broadcast;
        public String name;
        public String introduction;
        public String broadcast_brief;
    }

    public BlockModel forum;
}

/*
 * Configuration for emoticon rain effects: a time value and a list of emoticon entries, each with
 * a key, a start and end timestamp, and images.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class EmoticonRainConfModel implements Serializable {
    public long time;
    public List<EmoticonModel> conf;

    /**
     * Extending BaseDO makes each entry storable through the shared database layer.
     */
    public static class EmoticonModel extends BaseDO implements Serializable {
        public int id;
        public String key;
        public long start_at;
        public long end_at;

        public List<String> images;
        @Transient
        public int index = -1;

        /**
         * This is a plain String that sits alongside the images list, and nothing in this class
         * fills it.
         */
        public String imagesJSONString;
    }
}

/*
 * Describes one layout block of the coin mall page: a style code, a count and a list of data
 * entries, all assigned by callers.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.List;

public class UCoinLayoutModel implements Serializable{
    /**
     * style	int	元素：1，资讯：2,每日任务：3
     */
    public int style;
    public List<DataModel> data;
    public int nums;

    /**
     * Non-static inner class, so each DataModel holds a reference to its enclosing
     * UCoinLayoutModel. Creating one needs an outer instance, and serializing one also serializes
     * that outer object.
     */
    public class DataModel  implements Serializable{
        public String title;

        public String subtitle;

        public String images;

        /**
         * 图片type 类型
         */
        public int type;
        /**
         * 图片act_type 类型
         */
        public int act_type;
        public int topic_id;
        public int skin_id;

        /**
         * 图片url 类型
         */
        public String url;
    }
}

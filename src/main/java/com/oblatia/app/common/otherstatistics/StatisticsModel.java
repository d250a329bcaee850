/*
 * Holds one stack entry: a source id plus the action, made of a page code and params, that the
 * controller sets on it.
 */
package com.oblatia.app.common.otherstatistics;

import java.util.HashMap;

public class StatisticsModel {

    public StatisticsModel(String sourceId) {
        this.sourceId = sourceId;
        this.action = new ActionModel();
    }

    public String sourceId = "";
    public ActionModel action;
    /**
     * Only popModel checks this flag; popModelForce removes the model regardless.
     */
    public boolean removable = true;

    public static class ActionModel {
        public String pageCode;
        public HashMap<String, String> params = new HashMap<String, String>();

        public ActionModel() {

        }

        public ActionModel(String pageCode, String key, String value) {
            this.pageCode = pageCode;
            params.put(key, value);
        }
    }

}

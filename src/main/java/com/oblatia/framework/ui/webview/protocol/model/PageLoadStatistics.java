package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * Which ad led to a web page (its position, order and plan), reported when the page has loaded.
 */
public class PageLoadStatistics implements Serializable {
    public int position;
    public Integer ordinal;
    public String planid;
    public String extraparam;

    public String getExtraParam() {
        return extraparam;
    }
}

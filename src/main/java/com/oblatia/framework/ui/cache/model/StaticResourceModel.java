package com.oblatia.framework.ui.cache.model;

import java.io.Serializable;

/**
 * One static resource of the web pages as the server lists it: the pattern of the pages it serves
 * (reg), its address (src) and its version ("template" for a page template).
 */
public class StaticResourceModel implements Serializable {
    public String reg;
    public String src;
    public String version;

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Mutable holder for whether something is shown, plus a title and subtitle; the fields start as
 * false and null, and the setters store whatever they are given without checks.
 */
package com.quavolix.eco.ecotae.model;

public class EcoNewModel {

    /**
     * 是否显示
     */
    private boolean enabled;
    /**
     * 标题
     */
    private String title;
    private String subtitle;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

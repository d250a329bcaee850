/*
 * Carries one paper update for a view state named by type: loading, empty, error, content or
 * refresh. Each constructor fills its own set of fields and leaves the rest null, false or 0.
 * Receivers therefore read the fields that match the form used, which type and the filled fields
 * reveal.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.OvulatePaperDO;

import java.util.List;
import java.util.Map;

/**
 *
 * @addDescription 排卵试纸
 *
 */
public class OvulatePagerEvent {

    public static final int TYPE_LOADING = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_CONTENT = 3;
    public static final int TYPE_REFRESH = 4;


    public OvulatePaperDO paper;
    public Map<String, List<OvulatePaperDO>> papersByDate;
    public List<OvulatePaperDO> papers;
    public boolean selected;
    public String message;
    /**
     * Every constructor assigns type, so this TYPE_EMPTY default never survives construction.
     */
    public int type = TYPE_EMPTY;
    public int count;

    /**
     * State-only form, in which no data fields are set.
     */
    public OvulatePagerEvent(int type) {
        this.type = type;
    }

    /**
     * A single paper with a selected flag and a message.
     */
    public OvulatePagerEvent(int type, OvulatePaperDO paper, boolean selected, String message) {
        this.paper = paper;
        this.type = type;
        this.selected = selected;
        this.message = message;
    }

    /**
     * A flat list of papers, with papersByDate left null.
     */
    public OvulatePagerEvent(int type, List<OvulatePaperDO> papers) {
        this.papers = papers;
        this.type = type;
    }

    /**
     * Papers grouped in a map keyed by String, plus a count that the constructor does not check
     * against the map size.
     */
    public OvulatePagerEvent(int type, Map<String, List<OvulatePaperDO>> papersByDate, int count) {
        this.papersByDate = papersByDate;
        this.count = count;
        this.type = type;
    }
}

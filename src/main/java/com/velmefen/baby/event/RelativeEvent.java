/*
 * Carries an int type, for which four TYPE constants are defined, plus either a list of relatives
 * or one relative with an accepted or deleted flag.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;

import java.util.List;

public class RelativeEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public int type;
    public List<RelativeDO> relatives;
    public RelativeDO relative;
    public boolean accepted;
    public boolean deleted;
    public RelativeEvent(int type,List<RelativeDO> relatives){
        this.type = type;
        this.relatives = relatives;
    }
    /**
     * Sets accepted only; relatives stays null and deleted stays false.
     */
    public RelativeEvent(int type,RelativeDO relative, boolean accepted){
        this.type = type;
        this.relative = relative;
        this.accepted  = accepted;
    }

    /**
     * Sets just the type and one relative, leaving both flags false.
     */
    public RelativeEvent(int type,RelativeDO relative){
        this.type = type;
        this.relative = relative;
    }
    /**
     * Takes the same types as the accepted constructor but with the boolean first; this order
     * selects deleted, so reordering the arguments changes which flag is set.
     */
    public RelativeEvent(int type, boolean deleted ,RelativeDO relative){
        this.type = type;
        this.relative = relative;
        this.deleted  = deleted;
    }

}

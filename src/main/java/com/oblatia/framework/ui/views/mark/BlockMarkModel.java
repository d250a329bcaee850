package com.oblatia.framework.ui.views.mark;

import java.io.Serializable;

/**
 * A tag (mark) of a circle's posts: its id, its name and whether it is chosen.
 */
public class BlockMarkModel implements Serializable {
    public int id;
    public String name;
    public boolean isSelect;

    public BlockMarkModel() {
    }

    public BlockMarkModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A shop window: its pictures and the style they are laid out in.
 */
public class ShopWindowModel implements Serializable {

    public int id;
    public int type;
    public int style;
    /** Columns of the window. */
    public int m;
    /** The window's position in its list, set when it is shown. */
    public int postionId;
    public LinkedList<ShopWindowActivityModel> activity_list;
}

package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;

/**
 * A row of the collection and detail lists: its type (a goods item, a title, a picture ...), the
 * goods item, a title or picture, its position and whether it is selected in edit mode.
 */
public class ChannelViewItemModel implements Serializable {

    public int item_type;
    public ChannelBrandItemDo item;
    public String title;
    public String pic;
    public int position;
    public boolean isSelected;
}

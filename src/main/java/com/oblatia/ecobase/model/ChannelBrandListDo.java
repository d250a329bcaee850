package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a channel's brand and goods list, with its texts and list style.
 */
public class ChannelBrandListDo implements Serializable {

    public List<ChannelBrandItemDo> item_list;
    public int page;
    public int total;
    public boolean has_more;
    public int list_style_id;
    public int switch_list_style_id;
    public int list_style_switch;
    public String slogan_picture;
    public String history_descript;
    public String history_icon;
    public String update_msg;
    public String next_update_msg;
    public String top_text;
    public String bottom_text;
    public String footer_picture;
}

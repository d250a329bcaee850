package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of the shop home (home, special, brand ...) and how its page is shown.
 */
public class SaleChannelTypeDo implements Serializable {

    public long id;
    /** 1 home, 2 special, 3 brand ... */
    public long channel_type;
    public String channel_name;
    public String channel_name_color;
    public String top_picture;
    public String redirect_url;
    public int style_type;
    /** The channel's position among the tabs. */
    public int position;
    /** The channel is shown on the sign-in page. */
    public boolean isSign;

    /** The kind of page the channel opens: its channel type. */
    public int getChannelPageType() {
        return (int) channel_type;
    }

    public static class SaleChannelTypeDoJson implements Serializable {
        public List<SaleChannelTypeDo> channel_list;
    }
}

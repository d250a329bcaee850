package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A button of the shop home's title bar.
 */
public class TopTitleButtonDo implements Serializable {

    public int type;
    public String picture_url;
    public String fix_top_picture_url;
    public String redirect_url;
}

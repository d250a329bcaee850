package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A header picture of a special page and where it leads.
 */
public class HeadPicModel implements Serializable {

    public long id;
    public String picture;
    public String redirect_url;
}

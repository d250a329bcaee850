/*
 * Serializable category record whose id starts at -1, name and description at empty strings, and
 * selected flag at false.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class TabCategoryModel implements Serializable {

    public int id = -1;
    public String name = "";
    public String description="";

    public boolean bSelected = false;
}

/*
 * Serializable description of a home entrance: id, name, icon and redirect URL.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class HomeEntranceModel implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String redirect_url;
}

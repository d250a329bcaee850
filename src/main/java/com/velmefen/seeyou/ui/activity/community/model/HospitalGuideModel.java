/*
 * Serializable title, content and icon for the hospital guide block.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class HospitalGuideModel implements Serializable {
    public String title;
    public String content;
    public String icon;
}

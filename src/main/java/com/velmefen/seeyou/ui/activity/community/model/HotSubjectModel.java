/*
 * Serializable id, icon, name and introduction for one hot subject.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class HotSubjectModel implements Serializable {
    public int id;
    public String icon;
    public String name;
    public String introduction;
}

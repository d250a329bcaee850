/*
 * Serializable wrapper for a list of hot subjects.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class HotSubjectListModel implements Serializable {
    public List<HotSubjectModel> subject_list;
}

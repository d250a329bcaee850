/*
 * Names the hot subject the user picked, by id and display name, read back through getters.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class ChooseHotSubjectEvent {

    private int subjectId;
    private String subjectName;

    public ChooseHotSubjectEvent(int subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}

/*
 * Wraps a list of TopicRecordModel groups, which starts as an empty ArrayList so getRecord returns
 * a non-null list until setRecord changes it.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicRecordTotalModel implements Serializable{
    public java.util.List<TopicRecordModel> record = new ArrayList<TopicRecordModel>();

    public List<TopicRecordModel> getRecord() {
        return record;
    }

    public void setRecord(List<TopicRecordModel> record) {
        this.record = record;
    }
}

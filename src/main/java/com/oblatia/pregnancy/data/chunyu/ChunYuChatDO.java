package com.oblatia.pregnancy.data.chunyu;

import java.util.List;

/**
 * 问诊对话
 */
public class ChunYuChatDO {
    private List<ChunYuChatReplyDO> content;
    private ChunYuChatDoctorDO doctor;
    private ChunYuChatAskDO problem;

    public List<ChunYuChatReplyDO> getContent() {
        return content;
    }

    public void setContent(List<ChunYuChatReplyDO> content) {
        this.content = content;
    }

    public ChunYuChatDoctorDO getDoctor() {
        return doctor;
    }

    public void setDoctor(ChunYuChatDoctorDO doctor) {
        this.doctor = doctor;
    }

    public ChunYuChatAskDO getProblem() {
        return problem;
    }

    public void setProblem(ChunYuChatAskDO problem) {
        this.problem = problem;
    }
}

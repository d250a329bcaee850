package com.oblatia.pregnancy.data;

/**
 * 柚币明细
 */
public class UCoinDetailDO {
    private String date;
    private String remark;
    private String score;

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getScore() {
        return score;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(String score) {
        this.score = score;
    }
}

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

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}

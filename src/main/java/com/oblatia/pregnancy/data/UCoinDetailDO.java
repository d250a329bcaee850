package com.oblatia.pregnancy.data;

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
}

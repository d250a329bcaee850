package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 常见问题的关键词
 */
public class CommonProblemWordDO extends BaseDO {
    private int commonProblemCateDOId;
    private int id;
    private String word;

    public int getCommonProblemCateDOId() {
        return commonProblemCateDOId;
    }

    public void setCommonProblemCateDOId(int commonProblemCateDOId) {
        this.commonProblemCateDOId = commonProblemCateDOId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

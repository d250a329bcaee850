package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemDO {
    private CommonProblemCateDO cate;
    private List<CommonProblemWordDO> words;

    public CommonProblemCateDO getCate() {
        return cate;
    }

    public void setCate(CommonProblemCateDO cate) {
        this.cate = cate;
    }

    public List<CommonProblemWordDO> getWords() {
        return words;
    }

    public void setWords(List<CommonProblemWordDO> words) {
        this.words = words;
    }
}

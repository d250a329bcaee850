package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 搜索联想词的结果
 */
public class Associate {
    private List<AssociateKeywordModel> associate;

    public List<AssociateKeywordModel> getAssociate() {
        return associate;
    }

    public void setAssociate(List<AssociateKeywordModel> associate) {
        this.associate = associate;
    }
}

package com.oblatia.pregnancy.data;

import java.util.List;

public class Associate {
    private List<AssociateKeywordModel> associate;

    public List<AssociateKeywordModel> getAssociate() {
        return associate;
    }
}

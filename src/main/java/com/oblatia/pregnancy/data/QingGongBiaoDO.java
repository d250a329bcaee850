package com.oblatia.pregnancy.data;

public class QingGongBiaoDO {
    public String getResult(int arg0, int arg1) {
        // MANUAL
        return null;
    }
}

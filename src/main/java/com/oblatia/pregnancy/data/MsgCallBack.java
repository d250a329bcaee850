package com.oblatia.pregnancy.data;

public interface MsgCallBack {
    String callBack(boolean arg0, int arg1);
}

/*
 * Wraps the user's ExpectantPackageMyDataRemoteDO, stored by reference as passed, so null reaches
 * receivers.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;

/**
 *
 * @addDescription 我的待产包数据
 *
 */
public class ExpectantPackageMyDataEvent {

    //我的待产包数据
    public ExpectantPackageMyDataRemoteDO myData;

    public ExpectantPackageMyDataEvent(ExpectantPackageMyDataRemoteDO myData) {
        this.myData = myData;
    }
}

/*
 * Returns a chosen brand or channel together with an int type.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;

/**
 *
 * @addDescription 包裹详细
 *
 */
public class ExpectantPackageDetailCallBackEvent {
    public int type;
    public ExpectantPackageBrandDO brand;
    public ExpectantPackageChannelDO channel;

    /**
     * The brand form leaves channel null. A bare null second argument matches both overloads and
     * will not compile.
     */
    public ExpectantPackageDetailCallBackEvent(int type, ExpectantPackageBrandDO brand){
        this.type = type;
        this.brand = brand;
    }

    /**
     * The channel form leaves brand null.
     */
    public ExpectantPackageDetailCallBackEvent(int type, ExpectantPackageChannelDO channel){
        this.type = type;
        this.channel = channel;
    }
}

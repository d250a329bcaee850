/*
 * Carries either channel or brand lists. The type field tells brand lists apart, and channel lists
 * keep type at its default of 0.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;

import java.util.List;

/**
 *
 * @addDescription 渠道品牌
 *
 */
public class ExpectantPackageChannelAndBrandEvent {
    //获取渠道
    public List<ExpectantPackageChannelDO> channels;
    //获取品牌
    public List<ExpectantPackageBrandDO> brands;
    //获取类型
    public int type = 0;


    /**
     * Channel form: brands stays null and type keeps its initial value of 0.
     */
    public ExpectantPackageChannelAndBrandEvent(List<ExpectantPackageChannelDO> channels){
        this.channels = channels;
        this.type = type;
    }

    /**
     * Brand form: channels stays null and type comes from the argument.
     */
    public ExpectantPackageChannelAndBrandEvent(int type, List<ExpectantPackageBrandDO> brands){
        this.brands = brands;
        this.type = type;
    }
}

/*
 * Carries goods from a package request, either one ExpectantPackageGoodsDO or a list, with a
 * request type and a source type.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

/**
 *
 * @addDescription 请求待产包
 *
 */
public class ExpectantPackageEvent {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_BRAND = 2;

    public ExpectantPackageGoodsDO goods;
    public List<ExpectantPackageGoodsDO> goodsList;
    /**
     * Both constructors set sourceType, so this initial 0 is always overwritten.
     */
    public int sourceType = 0;
    public int requestType;

    /**
     * Single form, in which goodsList stays null. The parameters run goods, requestType,
     * sourceType, so swapping the two ints still compiles.
     */
    public ExpectantPackageEvent(ExpectantPackageGoodsDO goods, int requestType, int sourceType){
        this.goods = goods;
        this.sourceType = sourceType;
        this.requestType =requestType;
    }

    /**
     * List form, in which goods stays null. A bare null first argument matches both overloads and
     * will not compile.
     */
    public ExpectantPackageEvent(List<ExpectantPackageGoodsDO> goods, int requestType, int sourceType){
        this.goodsList = goods;
        this.sourceType = sourceType;
        this.requestType =requestType;
    }
}

/*
 * Picks the sale-good type from the app configuration, falling back to the account's value when
 * the configuration returns 0.
 */
package com.oblatia.pregnancy.controller;

import javax.inject.Inject;

public class SaleGoodPregnancyController extends PregnancyController {


    @Inject
    public SaleGoodPregnancyController() {

    }

    public int getSaleGoodType() {
        int saleGoodType = appConfigurationManager.get().getSaleGoodType();
        if (saleGoodType != 0) {
            return saleGoodType;
        } else {
            return accountManager.get().getSaleGoodType();
        }
    }

}

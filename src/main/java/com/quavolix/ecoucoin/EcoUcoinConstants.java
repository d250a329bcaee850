/*
 * Holds one string key, equal to the copy in the Constants package.
 */
package com.quavolix.ecoucoin;

public class EcoUcoinConstants {
    public static final String TODAY_SALE_KEY = "ucoin_today_sale";
}

package com.quavolix.ecoucoin.Constants;

/**
 * Same key value as com.quavolix.ecoucoin.EcoUcoinConstants; changing one without the other makes
 * them refer to different stored entries.
 */
public class EcoUcoinConstants {
    public static final String TODAY_SALE_KEY = "ucoin_today_sale";
}

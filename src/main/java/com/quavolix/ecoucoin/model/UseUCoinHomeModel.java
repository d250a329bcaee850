/*
 * Holds one page of the coin mall home: page number, user balance, layout blocks and product list,
 * all assigned by callers.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.List;

/**
 * U币商城
 */
public class UseUCoinHomeModel implements Serializable {

    public int page;
    public int user_currency;
    public List<UCoinLayoutModel> layout_data;
    public List<UCoinProductModel> products;

}

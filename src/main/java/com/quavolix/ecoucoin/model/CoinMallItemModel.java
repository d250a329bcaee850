package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * 优币商城商品
 */
public class CoinMallItemModel implements Serializable {

}

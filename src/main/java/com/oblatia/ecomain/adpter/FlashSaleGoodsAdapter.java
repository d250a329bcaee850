package com.oblatia.ecomain.adpter;

public class FlashSaleGoodsAdapter {
}

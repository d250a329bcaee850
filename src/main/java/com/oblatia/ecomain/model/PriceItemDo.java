package com.oblatia.ecomain.model;

public class PriceItemDo {
}

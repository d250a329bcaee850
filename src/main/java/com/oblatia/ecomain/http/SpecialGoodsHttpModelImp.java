package com.oblatia.ecomain.http;

public class SpecialGoodsHttpModelImp {
}

package com.oblatia.ecomain.http;

public class SecondaryClsHttpModelImp {
}

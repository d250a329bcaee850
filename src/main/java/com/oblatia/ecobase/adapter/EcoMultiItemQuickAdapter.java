package com.oblatia.ecobase.adapter;

public class EcoMultiItemQuickAdapter<T0,T1> {
}

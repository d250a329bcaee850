package com.oblatia.ecobase.adapter;

public class EcoBaseQuickAdapter<T0,T1> {
}

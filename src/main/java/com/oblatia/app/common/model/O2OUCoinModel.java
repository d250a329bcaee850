package com.oblatia.app.common.model;

public class O2OUCoinModel {
}

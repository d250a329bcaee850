package com.oblatia.ecobase.presenter;

public class SaleChannelDataManager {
}

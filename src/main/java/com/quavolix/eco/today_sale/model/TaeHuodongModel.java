package com.quavolix.eco.today_sale.model;

public class TaeHuodongModel {
}

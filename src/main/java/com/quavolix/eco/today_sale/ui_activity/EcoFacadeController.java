package com.quavolix.eco.today_sale.ui_activity;

/**
 * 对外接口类
 */
public class EcoFacadeController {
}

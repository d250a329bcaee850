package com.quavolix.eco.today_sale.ui_activity;

public class EcoBaseActivity {
}

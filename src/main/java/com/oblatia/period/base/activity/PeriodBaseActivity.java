package com.oblatia.period.base.activity;

public class PeriodBaseActivity {
}

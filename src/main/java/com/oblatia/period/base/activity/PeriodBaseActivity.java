package com.oblatia.period.base.activity;

/**
 * The base screen of the period modules under the name the community and message modules use;
 * the same as com.oblatia.app.common.base.PeriodBaseActivity.
 */
public abstract class PeriodBaseActivity extends com.oblatia.app.common.base.PeriodBaseActivity {
}

package com.oblatia.period.base.activity;

/**
 * The base fragment of the period modules under the name the community and message modules use;
 * the same as com.oblatia.app.common.base.PeriodBaseFragment.
 */
public class PeriodBaseFragment extends com.oblatia.app.common.base.PeriodBaseFragment {
}

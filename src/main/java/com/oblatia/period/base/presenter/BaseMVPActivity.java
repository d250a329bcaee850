package com.oblatia.period.base.presenter;

import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * A screen of the period modules with a presenter; the presenter's requests end with the screen.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends PeriodBaseActivity {

    protected P presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

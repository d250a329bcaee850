/*
 * Gives home-module activities a shared base type that adds no behaviour beyond
 * PregnancyBaseActivity.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;

public class PregnancyHomeBaseActivity extends PregnancyBaseActivity {
}

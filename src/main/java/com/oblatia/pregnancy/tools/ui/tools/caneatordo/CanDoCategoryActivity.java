/*
 * Runs the can-eat-or-do home screen with type forced to 1 once the intent has been read.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

public class CanDoCategoryActivity extends CanEatOrDoHomeActivity {

    @Override
    public void getIntentData() {
        super.getIntentData();
        type = 1;
    }
}

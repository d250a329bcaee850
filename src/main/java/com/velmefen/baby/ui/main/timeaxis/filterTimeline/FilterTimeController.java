/*
 * Injectable subclass of BabyTimeController that adds only an @Inject no-argument constructor.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import com.velmefen.baby.controller.BabyTimeController;

import javax.inject.Inject;

public class FilterTimeController extends BabyTimeController {
    @Inject
    public FilterTimeController() {

    }
}

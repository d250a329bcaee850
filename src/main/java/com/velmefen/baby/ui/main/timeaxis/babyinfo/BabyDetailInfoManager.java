/*
 * Adds nothing to BabyTimeManager beyond an injectable no-argument constructor for Dagger.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;

import javax.inject.Inject;

public class BabyDetailInfoManager extends BabyTimeManager {
    @Inject
    public BabyDetailInfoManager() {

    }
}

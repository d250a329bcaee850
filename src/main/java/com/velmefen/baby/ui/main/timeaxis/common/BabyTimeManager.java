/*
 * Adds nothing to BabyManager; it gives the timeline package its own manager type.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.manager.BabyManager;

public class BabyTimeManager extends BabyManager {
	
}

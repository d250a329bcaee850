package com.oblatia.ecomain.controller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.framework.entry.QuavolixFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The shop's pop-up ads: the coin prompt that waits for the pop-up ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TodaySaleNotifyAdControllerTest {

    @Test
    public void aPopUpAdWhoseShowsAreUsedUpLetsTheCoinPromptGoOn() throws Exception {
        EcoTestEnv env = new EcoTestEnv();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TodaySaleNotifyAdController controller = new TodaySaleNotifyAdController(activity);
            TodaySaleNotifyModel ad = new TodaySaleNotifyModel();
            ad.id = 31;
            ad.type = 1;
            ad.show_times = 1;
            // shown once already: its one show is used up
            controller.recordStyleOneVisible(ad);
            AtomicBoolean promptGoesOn = new AtomicBoolean();
            PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext())
                    .setAdDialogCallback(() -> promptGoesOn.set(true));
            List<TodaySaleNotifyModel> list = new ArrayList<>();
            list.add(ad);

            controller.showModels(false, list);

            assertTrue("the coin prompt still waits for an ad that is not shown", promptGoesOn.get());
        } finally {
            env.stop();
        }
    }
}

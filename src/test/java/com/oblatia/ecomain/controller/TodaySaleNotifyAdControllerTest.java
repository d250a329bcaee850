package com.oblatia.ecomain.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecomain.EcoTestEnv;
import com.oblatia.ecomain.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aTapOnTheSecondPopUpAdShownCountsForThatAd() throws Exception {
        EcoTestEnv env = new EcoTestEnv();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TodaySaleNotifyAdController controller = new TodaySaleNotifyAdController(activity);
            List<TodaySaleNotifyModel> first = new ArrayList<>();
            first.add(popUp(41, "http://shop.example/first"));
            List<TodaySaleNotifyModel> second = new ArrayList<>();
            second.add(popUp(42, "http://shop.example/second"));
            controller.showModels(false, first);
            controller.showModels(false, second);

            DialogManger.getInstance().showNext();
            Dialog shown = ShadowDialog.getLatestDialog();
            shown.findViewById(R.id.iv_notify_ad_picture).performClick();

            // the controller's own key: the user id and the ad's id, then the key's name
            int user = BeanManager.getInstance().getUserId(activity);
            assertTrue("the ad tapped is taken as clicked", SharedPreferencesUtil.getBoolean(activity,
                    user + 42 + TodaySaleNotifyAdController.adIsClickedKey, false));
            assertFalse(SharedPreferencesUtil.getBoolean(activity, user + 41 + TodaySaleNotifyAdController.adIsClickedKey, false));
        } finally {
            env.stop();
        }
    }

    private static TodaySaleNotifyModel popUp(int id, String link) {
        TodaySaleNotifyModel ad = new TodaySaleNotifyModel();
        ad.id = id;
        ad.type = 1;
        ad.show_times = 3;
        ad.picture = "http://img.example/ad_" + id + ".png";
        ad.redirect_url = link;
        return ad;
    }
}

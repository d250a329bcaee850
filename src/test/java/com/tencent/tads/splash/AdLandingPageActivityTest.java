package com.tencent.tads.splash;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tads.view.AdPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The landing page of a splash ad: it opens over its activity and goes with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AdLandingPageActivityTest {

    @Test
    public void backFromAPageOutsideQqClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdLandingPageActivity.class)
                .putExtra("AD_LANDING_PAGE_URL", "http://127.0.0.1/landing.html");
        ActivityController<AdLandingPageActivity> controller =
                Robolectric.buildActivity(AdLandingPageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AdLandingPageActivity activity = controller.get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View page = content.getChildAt(content.getChildCount() - 1);
        assertTrue(page instanceof AdPage);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(page.getParent());
    }
}

package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.app.common.model.LoginListener;
import com.velmefen.seeyou.SeeyouTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The login page as a caller opens it, with its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class LoginActivityTest {

    @Test
    public void aPageTurnedWhileOpenStillTellsItsCallerOfTheClose() throws Exception {
        Application app = SeeyouTestEnv.start();
        final List<String> heard = new ArrayList<>();
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getIntent(app, new LoginConfig(), new LoginListener() {
                    @Override
                    public void onCancel() {
                        heard.add("cancel");
                    }
                })).setup();

        page.recreate();
        page.get().onBackPressed();

        assertEquals(List.of("cancel"), heard);
    }
}

package com.quavolix.news.ui.news_home.web_video.full_screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The full-screen video's overlay window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class WindowUtilsTest {

    @Test
    public void anOverlayRefusedForWantOfPermissionIsNotTakenAsShown() {
        // without the overlay permission the window manager refuses the window, as a phone does
        final WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (p, m, a) -> {
                    throw new WindowManager.BadTokenException("permission denied for window type 2003");
                });
        Context noPermission = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        };
        try {
            WindowUtils.show(noPermission, new View(RuntimeEnvironment.getApplication()));
            fail("the window was refused");
        } catch (WindowManager.BadTokenException refused) {
            assertFalse(WindowUtils.isShowing);
        } finally {
            WindowUtils.isShowing = false;
        }
    }
}

package com.oblatia.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings read the application's package only, not the program's application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ConfigManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void environmentDefaultsByBuildAndKeepsTheChoiceAcrossStarts() {
        assertEquals(ConfigManager.Environment.PRODUCT, new ConfigManager(app).getEnvironment());
        assertFalse(new ConfigManager(app).isLogEnabled());

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(new ConfigManager(app).isTest());
        assertTrue(new ConfigManager(app).isLogEnabled());

        new ConfigManager(app).setEnvironment(ConfigManager.Environment.PRE_PRODUCT);
        ConfigManager restarted = new ConfigManager(app);
        assertTrue(restarted.isPreProduct());
        assertEquals("PRE_PRODUCT", restarted.getValue("environment"));
    }

    @Test
    public void buildValuesAndSwitches() {
        ConfigManager config = new ConfigManager(app);
        assertEquals(app.getPackageName(), config.getValue("package-name"));
        assertNull(config.getValue("no.such.setting"));
        assertFalse(config.isCompact());

        ConfigSwitch switches = new ConfigSwitch(3);
        assertFalse(switches.isEnabled(0));
        switches.setSwitch(2, true);
        switches.setSwitch(3, true);
        assertTrue(switches.get(2));
        assertFalse(switches.isEnabled(3));
        assertFalse(switches.get(-1));
    }
}

package com.oblatia.framework.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stores need a context only, not the program's application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class StorageTest {

    public static class Record {
        private String name;
        private int week;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FileStoreProxy.init(app);
    }

    @Test
    public void fileStoreKeepsValuesAndGivesDefaultsForMissingOnes() {
        FileStoreProxy.setValue("due_days", 280);
        FileStoreProxy.setBooleanValue("first_open", false);
        FileStoreProxy.setStringOrDefault("city", "Hangzhou", "profile");

        assertEquals(280, FileStoreProxy.getIntValue("due_days", 0));
        assertEquals(280L, FileStoreProxy.getLongValue("due_days", 0L));
        assertFalse(FileStoreProxy.getBooleanValue("first_open", true));
        assertEquals("Hangzhou", FileStoreProxy.getStringOrDefault("city", "", "profile"));
        assertEquals("none", FileStoreProxy.getStringOrDefault("city", "none", null));
        assertEquals(-1, FileStoreProxy.getIntValue("never_set", -1));

        FileStoreProxy.remove("due_days");
        assertEquals(7, FileStoreProxy.getIntValue("due_days", 7));
    }

    @Test
    public void persistenceKeepsObjectsAndListsUnderTheirKeys() {
        Record record = new Record();
        record.setName("B-scan");
        record.setWeek(12);
        assertTrue(FastPersistenceDAO.save(app, record, "records/last"));
        assertTrue(FastPersistenceDAO.saveList(app, Arrays.asList(record, record), "records/all"));

        Record read = FastPersistenceDAO.get(app, "records/last", Record.class);
        assertEquals("B-scan", read.getName());
        assertEquals(12, read.getWeek());
        List<Record> all = FastPersistenceDAO.getList(app, "records/all", Record.class);
        assertEquals(2, all.size());
        assertEquals(12, all.get(1).getWeek());

        assertNull(FastPersistenceDAO.get(app, "never_saved", Record.class));
        FastPersistenceDAO.save(app, null, "records/last");
        assertNull(FastPersistenceDAO.get(app, "records/last", Record.class));
    }
}

package com.oblatia.sdk.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Records stored and found through BaseDAO on a database opened the way the DAO factories open theirs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BaseDAOTest {

    /** A stored record as the app's data objects are: a BaseDO with plain fields. */
    public static class NoteDO extends BaseDO {
        public String name;
        public int week;
        public boolean done;

        public NoteDO() {
        }

        NoteDO(String name, int week, boolean done) {
            this.name = name;
            this.week = week;
            this.done = done;
        }
    }

    private DbManager manager;
    private BaseDAO dao;

    @Before
    public void open() {
        DaoConfig config = new DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("notes_test.db");
        config.setDbVersion(2);
        manager = DbManager.getInstance(config);
        dao = new DefaultBaseDAO(manager);
        dao.deleteAll(NoteDO.class);
    }

    @After
    public void close() {
        manager.close();
    }

    private static List<String> names(List<NoteDO> list) {
        List<String> out = new ArrayList<>();
        for (NoteDO n : list) out.add(n.name);
        return out;
    }

    @Test
    public void insertThenQueryWithSelector() {
        NoteDO first = new NoteDO("scan", 12, false);
        assertEquals(1, dao.insert(first));
        assertTrue(first.columnId > 0);
        dao.insertAll(Arrays.asList(new NoteDO("blood", 20, false), new NoteDO("visit", 28, true),
                new NoteDO("vaccine", 30, false)));

        List<NoteDO> open = dao.query(NoteDO.class, Selector.from(NoteDO.class)
                .where("week", ">", 10).and("done", "=", false).orderBy("week", true));
        assertEquals(Arrays.asList("vaccine", "blood", "scan"), names(open));
        assertEquals(Arrays.asList("blood"), names(dao.query(NoteDO.class,
                Selector.from(NoteDO.class).where("week", ">=", 20).orderBy("week").limit(1))));
        assertEquals(2, dao.count(NoteDO.class, Selector.from(NoteDO.class)
                .where(WhereBuilder.create("name", "in", Arrays.asList("scan", "visit", "x")))));
        NoteDO found = dao.queryEntity(NoteDO.class, Selector.from(NoteDO.class).where("columnId", "=", first.columnId));
        assertEquals("scan", found.name);
        assertEquals(12, found.week);
    }

    @Test
    public void valuesWithQuotesAreBoundNotWrittenIntoSql() {
        String tricky = "Mom's \"list\"'); DROP TABLE x; --";
        dao.insert(new NoteDO(tricky, 8, false));
        dao.insert(new NoteDO("other", 9, false));

        NoteDO found = dao.queryFirst(NoteDO.class, Selector.from(NoteDO.class).where("name", "=", tricky));
        assertEquals(tricky, found.name);
        assertEquals(8, found.week);
        assertEquals(1, dao.delete(NoteDO.class, WhereBuilder.create("name", "=", tricky)));
        assertEquals(Arrays.asList("other"), names(dao.queryAll(NoteDO.class)));
    }

    @Test
    public void updateAndDeleteChangeOnlyTheChosenRows() {
        NoteDO scan = new NoteDO("scan", 12, false);
        NoteDO visit = new NoteDO("visit", 16, false);
        dao.insert(scan);
        dao.insert(visit);

        scan.week = 13;
        scan.done = true;
        assertEquals(1, dao.update(scan));
        visit.week = 99;
        visit.name = "renamed";
        assertEquals(1, dao.update(visit, WhereBuilder.create("name", "=", "visit"), "week"));
        NoteDO reread = dao.queryFirst(NoteDO.class, Selector.from(NoteDO.class).where("week", "=", 99));
        assertEquals("visit", reread.name);
        assertTrue(dao.queryFirst(NoteDO.class, Selector.from(NoteDO.class).where("name", "=", "scan")).done);

        scan.week = 14;
        assertEquals(1, dao.insertOrUpdate(scan));
        assertEquals(2, dao.count(NoteDO.class, null));

        assertEquals(1, dao.delete(scan));
        assertNull(dao.queryFirst(NoteDO.class, Selector.from(NoteDO.class).where("name", "=", "scan")));
        assertEquals(0, dao.delete(NoteDO.class, WhereBuilder.create("name", "=", "nobody")));
        assertEquals(1, dao.deleteAll(NoteDO.class));
        assertTrue(dao.queryAll(NoteDO.class).isEmpty());
    }
}

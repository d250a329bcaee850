package com.oblatia.common.apm.aop;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.lang.reflect.Proxy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The advice around a raw database query hands the query's outcome on to its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AspectApmTest {

    /** A query whose proceed() gives the cursor, or throws the exception. */
    private static ProceedingJoinPoint query(Object outcome) {
        return (ProceedingJoinPoint) Proxy.newProxyInstance(AspectApmTest.class.getClassLoader(),
                new Class<?>[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("proceed")) {
                        return null;
                    }
                    if (outcome instanceof Throwable) {
                        throw (Throwable) outcome;
                    }
                    return outcome;
                });
    }

    @Test
    public void aQueryGivesItsCursorOrItsErrorToTheCaller() throws Throwable {
        MatrixCursor rows = new MatrixCursor(new String[]{"name"});
        rows.addRow(new Object[]{"record"});
        assertSame(rows, AspectApm.getInstance().traceRawQuery(query(rows)));

        SQLiteException missing = new SQLiteException("no such table: record");
        assertSame(missing, assertThrows(SQLiteException.class,
                () -> AspectApm.getInstance().traceRawQuery(query(missing))));
    }
}

package com.oblatia.common.apm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.common.apm.db.dbpref.DbBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.db.networkpref.HttpDao;
import com.oblatia.common.apm.db.webperf.WebViewBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Collected metrics kept in the APM database until they are sent (one method: the database is one per process). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ApmDatabaseTest {

    private static HttpBean request(String url, int code, String ip) {
        HttpBean bean = new HttpBean();
        bean.url = url;
        bean.httpCode = code;
        bean.ip = ip;
        bean.totalMills = 321;
        bean.method = MetricsBaseBean.method_post;
        return bean;
    }

    @Test
    public void metricsAreStoredReadAndDeleted() {
        ApmDatabase db = ApmDatabase.getInstance(RuntimeEnvironment.getApplication());
        HttpDao http = db.httpDao();
        http.deleteAll();
        db.dbDao().deleteAllBeans();

        http.insert(request("https://api.example.invalid/v2/home", 200, null));
        http.insertAll(request("https://api.example.invalid/v2/feeds", 502, "10.0.0.8"),
                request("https://api.example.invalid/v2/user", 200, "10.0.0.9"));
        List<HttpBean> all = http.getAll();
        assertEquals(3, http.count2());
        assertEquals(3, all.size());
        HttpBean first = all.get(0);
        assertTrue(first.id > 0);
        assertEquals("https://api.example.invalid/v2/home", first.url);
        assertNull(first.ip);
        assertEquals(321, first.totalMills);
        assertEquals(MetricsBaseBean.method_post, first.method);

        List<HttpBean> picked = http.getByIds(new int[]{all.get(1).id, 9999});
        assertEquals(1, picked.size());
        assertEquals(502, picked.get(0).httpCode);
        assertEquals("10.0.0.8", picked.get(0).ip);

        http.delete(picked.get(0));
        assertEquals(2, http.count2());
        http.deleteAll();
        assertTrue(http.getAll().isEmpty());

        DbBean slow = new DbBean();
        slow.dbPath = "/data/pregnancy.db";
        slow.sql = "SELECT * FROM record WHERE name = 'it''s'";
        slow.execTime = 840;
        db.dbDao().insertBean(slow);
        DbBean read = db.dbDao().getAllBeans().get(0);
        assertEquals(slow.sql, read.sql);
        assertEquals(840, read.execTime);
        assertEquals(1, db.dbDao().getBeansByIds(new int[]{read.id}).size());
        db.dbDao().deleteAllBeans();

        WebViewBean page = new WebViewBean();
        page.url = "https://h5.example.invalid/tools";
        page.blankTime = 120;
        int before = db.webViewDao().count3();
        db.webViewDao().insert(page);
        assertEquals(before + 1, db.webViewDao().count3());
        db.webViewDao().deleteAll();
    }
}

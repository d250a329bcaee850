package com.oblatia.pregnancy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QingGongBiao birth chart: a boy or a girl for each mother's age and month of conception. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class QingGongBiaoDOTest {

    @Test
    public void everyAgeAndMonthOnTheChartHasAnAnswerAndNoneOffIt() {
        QingGongBiaoDO chart = new QingGongBiaoDO();
        for (int age = 18; age <= 45; age++) {
            for (int month = 1; month <= 12; month++) {
                String result = chart.getResult(month, age);
                assertTrue(age + "/" + month + ": " + result, "男孩".equals(result) || "女孩".equals(result));
            }
        }
        assertEquals("", chart.getResult(0, 20));
        assertEquals("", chart.getResult(13, 20));
        assertEquals("", chart.getResult(6, 17));
        assertEquals("", chart.getResult(6, 46));
    }
}

package com.oblatia.pregnancy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A mood diary day: read from the server's record, edited, and written back as upload JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CalendarRecordDOTest {

    @Test
    public void aServerDayIsReadAndWrittenBackTheSameWay() throws Exception {
        CalendarRecordDO day = new CalendarRecordDO("2026-05-01", "{\"mood\":2,\"baby_mood\":4,\"taidong\":1,\"stay_late\":1}",
                "[\"a.jpg\",\"b.jpg\"]", "散步了");
        assertEquals(2, day.getMood());
        assertEquals(4, day.getMoodByType(2));
        assertTrue(day.getTaidong());
        assertTrue(day.getStayLate());
        assertFalse(day.getSport());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), day.convertDiaryImg2Set());
        assertEquals(2026, day.getMCalendar().get(java.util.Calendar.YEAR));
        assertEquals(4, day.getMCalendar().get(java.util.Calendar.MONTH));

        JSONObject upload = day.getJson();
        assertEquals("2026-05-01", upload.getString("date"));
        assertEquals("散步了", upload.getString("memo"));
        assertEquals("a.jpg,b.jpg", upload.getString("memo_imgs"));
        CalendarRecordDO again = new CalendarRecordDO(upload.getString("date"), upload.getString("thing"),
                upload.getString("memo_imgs"), upload.getString("memo"));
        assertTrue(again.isDiaryEqual(day));
    }

    @Test
    public void editingTheDayChangesWhatItHas() {
        CalendarRecordDO day = new CalendarRecordDO("2026-05-02", null, "a.jpg, b.jpg", null);
        assertEquals(CalendarRecordDO.MOOD_NONE, day.getMood());
        assertFalse(day.hasEventNew());
        assertTrue(day.hasDiary());

        day.reduceDiaryImage(0);
        assertEquals(Arrays.asList("b.jpg"), day.convertDiaryImg2Set());
        day.reduceDiaryImage(0);
        assertFalse(day.hasDiary());
        assertFalse(day.hasMoodDiary());

        day.resetDoingWhat("{\"sport\":1,\"breakfast\":1}");
        assertTrue(day.hasMoodDiary());
        assertEquals(day.getDoingWhat(), new CalendarRecordDO("2026-05-02", day.getDoingWhat(), null, null).getDoingWhat());
        day.clearEvent();
        assertFalse(day.hasEventNew());
        // a thing that is not JSON leaves no events and no mood
        CalendarRecordDO broken = new CalendarRecordDO("2026-05-03", "mood=2", null, null);
        assertEquals(CalendarRecordDO.MOOD_NONE, broken.getMood());
        assertFalse(broken.hasMoodDiary());
    }
}

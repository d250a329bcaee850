package com.oblatia.pregnancy.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The orders the lists sort their records in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class DataOrdersTest {

    private static <T extends Comparable<T>> List<T> sorted(T... items) {
        List<T> list = new ArrayList<T>(Arrays.asList(items));
        Collections.sort(list);
        return list;
    }

    private static MsgModel message(String updated) {
        MsgModel m = new MsgModel();
        if (updated != null) {
            m.message = new MessageDO();
            m.message.updated_date = updated;
        }
        return m;
    }

    private static VaccineDO vaccine(int vid, int month, int order) {
        VaccineDO v = new VaccineDO();
        v.setVid(vid);
        v.setMonth(month);
        v.setOrder(order);
        return v;
    }

    private static ExpctantPackageSortDO match(int name, int nickname, int added, long updated, int sort) {
        ExpctantPackageSortDO s = new ExpctantPackageSortDO();
        s.setName(name);
        s.setNickname(nickname);
        s.setAlreadyAdd(added);
        s.setUpdateTime(updated);
        s.setSort(sort);
        return s;
    }

    @Test
    public void messagesNewestFirstVaccinesByAgeAndPapersOldestFirst() {
        MsgModel old = message("2026-04-30 09:00:00"), recent = message("2026-05-01 10:00:00"), undated = message(null);
        assertEquals(Arrays.asList(recent, old, undated), sorted(old, undated, recent));

        List<VaccineDO> vaccines = sorted(vaccine(1, 6, 1), vaccine(2, 0, 2), vaccine(3, 0, 1), vaccine(4, 2, 1));
        assertEquals(3, vaccines.get(0).getVid());
        assertEquals(2, vaccines.get(1).getVid());
        assertEquals(4, vaccines.get(2).getVid());
        assertEquals(1, vaccines.get(3).getVid());

        OvulatePaperDO later = new OvulatePaperDO(), earlier = new OvulatePaperDO();
        later.setShootTime(2000);
        earlier.setShootTime(1000);
        assertEquals(Arrays.asList(earlier, later), sorted(later, earlier));

        MenstrualTimeDO lastPeriod = new MenstrualTimeDO(), firstPeriod = new MenstrualTimeDO();
        lastPeriod.setStartTime(2000);
        firstPeriod.setStartTime(1000);
        assertEquals(Arrays.asList(lastPeriod, firstPeriod), sorted(firstPeriod, lastPeriod));
    }

    @Test
    public void packageSearchPutsExactNamesThenAliasesThenAddedThenRecent() {
        ExpctantPackageSortDO byName = match(1, 0, 0, 1, 9), byAlias = match(0, 1, 0, 1, 9),
                added = match(0, 0, 1, 1, 9), recent = match(0, 0, 0, 5, 9), firstBySort = match(0, 0, 0, 1, 1),
                last = match(0, 0, 0, 1, 2);
        assertEquals(Arrays.asList(byName, byAlias, added, recent, firstBySort, last),
                sorted(last, recent, firstBySort, added, byAlias, byName));
    }
}

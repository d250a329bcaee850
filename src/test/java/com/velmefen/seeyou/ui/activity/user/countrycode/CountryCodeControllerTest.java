package com.velmefen.seeyou.ui.activity.user.countrycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.account.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The country code page: the list from the app's asset, kept, and searched as the user types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CountryCodeControllerTest {
    private CountryCodeController controller;

    @Before
    public void setUp() throws Exception {
        controller = CountryCodeController.getInstance(SeeyouTestEnv.start());
        controller.countryCodes.clear();
    }

    private static List<String> names(List<MyCountryCodeModel> list) {
        List<String> names = new ArrayList<>();
        for (MyCountryCodeModel m : list) {
            names.add(m.country_code_zh_name + "+" + m.country_code);
        }
        return names;
    }

    @Test
    public void theCodesComeGroupedUnderTheirLetterAndAreKept() {
        List<MyCountryCodeModel> list = controller.getCountryCodes();

        // the hot countries first, under "#", then each letter's header and its countries
        assertEquals(1, list.get(0).country_code_type);
        assertEquals("#", list.get(0).country_code_zh_name);
        assertEquals("中国+86", names(list).get(1));
        MyCountryCodeModel a = list.get(11);
        assertEquals(1, a.country_code_type);
        assertEquals("A", a.country_code_zh_name);
        assertEquals(2, list.get(12).country_code_type);
        assertEquals("DG", list.get(names(list).indexOf("德国+49")).country_code_initial_name);
        assertEquals(names(list), names(controller.getCachedCountryCodes()));
    }

    @Test
    public void searchFindsByNameInitialsOrCodeOutsideTheHotList() {
        controller.countryCodes.addAll(controller.getCountryCodes());

        // as the page calls it: the typed text upper-cased, while in search mode
        assertEquals(List.of("德国+49"), names(controller.searchCountryCodes("德", true)));
        assertEquals(List.of("德国+49"), names(controller.searchCountryCodes("DG", true)));
        assertEquals(List.of("德国+49"), names(controller.searchCountryCodes("49", true)));
        // the hot list's copy of a country is not found twice
        assertEquals(1, names(controller.searchCountryCodes("日本", true)).size());
        assertTrue(controller.searchCountryCodes("德", false).isEmpty());
        assertTrue(controller.searchCountryCodes("", true).isEmpty());
    }

    @Test
    public void aSearchOvertakenByTheNextKeywordAddsNothingToItsResults() throws Exception {
        CountryCodeActivity page = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listview);
        SeeyouTestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // one of the two threads that the page's searches share is held, so they run one after the other
        CountDownLatch held = new CountDownLatch(1);
        ThreadUtil.addTaskForOtherIo(page, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
        try {
            EditText search = page.findViewById(R.id.search_et_search);
            search.setText("德");
            search.setText("日本");
            // the list shows the controller's search results
            SeeyouTestEnv.idleUntil(() -> names(controller.searchResults).contains("日本+81"));
        } finally {
            held.countDown();
        }

        assertEquals(List.of("日本+81"), names(controller.searchResults));
        assertEquals(1, list.getAdapter().getCount());
    }
}

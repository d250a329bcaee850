package com.oblatia.framework.ui.animator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list on a plain screen; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ListViewAnimationAdapterTest {

    @Test
    public void aChangeToldThroughTheWrapperShowsInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ArrayAdapter<String> items = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<String>(Arrays.asList("产检")));
        items.setNotifyOnChange(false);
        ListViewAnimationAdapter adapter = new ListViewAnimationAdapter(items);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        items.add("B超");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
    }
}

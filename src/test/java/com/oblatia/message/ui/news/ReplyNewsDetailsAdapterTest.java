package com.oblatia.message.ui.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.oblatia.message.db.ReplyNewsDetailsDo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The replies to her news comments: rows added to a shown list are told to the list as added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ReplyNewsDetailsAdapterTest {

    @Test
    public void repliesInsertedIntoAShownListAreToldAsInserted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyNewsDetailsAdapter adapter = new ReplyNewsDetailsAdapter(activity);
        adapter.setData(Arrays.asList(new ReplyNewsDetailsDo(), new ReplyNewsDetailsDo()));
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + " " + itemCount);
            }
        });

        adapter.insertDataList(1, Arrays.asList(new ReplyNewsDetailsDo(), new ReplyNewsDetailsDo()));

        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList("inserted 1 2"), told);
    }
}

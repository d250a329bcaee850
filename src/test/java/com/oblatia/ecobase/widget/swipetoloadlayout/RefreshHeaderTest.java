package com.oblatia.ecobase.widget.swipetoloadlayout;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.oblatia.ecobase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pull-to-refresh header of the shop's lists (flash sale, specials, collections, the sign page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class RefreshHeaderTest {

    @Test
    public void theHeaderShowsItsTextWhileItRefreshes() {
        RefreshHeader header = new RefreshHeader(RuntimeEnvironment.getApplication());
        header.setRefreshText("正在刷新");
        header.onUIRefreshBegin(null);
        header.onUIRefreshComplete(null);
        assertEquals("正在刷新", ((TextView) header.findViewById(R.id.refresh_text)).getText().toString());
    }
}

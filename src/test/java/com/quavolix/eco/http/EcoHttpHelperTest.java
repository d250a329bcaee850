package com.quavolix.eco.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oblatia.app.common.httpold.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The older shop's requests about her liked goods. */
@RunWith(RobolectricTestRunner.class)
public class EcoHttpHelperTest {

    @Test
    public void askingWhetherGoodsAreLikedAsksAndAddsNothing() {
        final List<String> sent = new ArrayList<>();
        EcoHttpHelper helper = new EcoHttpHelper() {
            @Override
            protected HttpResult execute(Context context, String method, String url, String body, String contentType) {
                sent.add(method + " " + url);
                return new HttpResult(200, "{}", "OK");
            }
        };

        helper.queryMyLikeStatus(null, "5881,5882");

        assertEquals("[GET " + EcoHttpConfigures.itemLikedUrl + "?item_ids=5881%2C5882]", sent.toString());
    }
}

package com.oblatia.framework.ui.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A web page's protocol address, as the web view client hands it on, reaches the handler the route
 * table names. The framework's entry is set as the application base does; the program's
 * application itself is not needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class WebProtocolTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        GaController.getInstance(app).takePending();
    }

    private static String protocol(String path, String paramsJson) {
        return "oblatia:///" + path + "?params="
                + Base64.encodeToString(paramsJson.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void toastProtocolShowsTheMessage() {
        assertTrue(QuavolixDilutions.getInstance().handle(protocol("toast", "{\"message\":\"已保存到相册\"}")));

        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
        assertEquals("已保存到相册", text.getText().toString());
    }

    @Test
    public void gaProtocolQueuesThePageEventAndUnknownPathsAreRefused() throws Exception {
        assertTrue(QuavolixDilutions.getInstance().handle(protocol("ga", "{\"path\":\"/bi_web\",\"params\":{\"floor\":3}}")));

        List<JSONObject> events = GaController.getInstance(app).takePending();
        assertEquals(1, events.size());
        assertEquals("/bi_web", events.get(0).getString("path"));
        assertEquals(3, events.get(0).getJSONObject("params").getInt("floor"));

        assertFalse(QuavolixDilutions.getInstance().handle("oblatia:///no/such/protocol"));
    }

    @Test
    public void loadingShownThroughTheWebViewIsHiddenAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolUIManager.getInstance().setTopWebView(new CustomWebView(activity));
        try {
            assertTrue(QuavolixDilutions.getInstance().handle(protocol("toast/show", "{\"text\":\"加载中\",\"loading\":true}")));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(PhoneProgressDialog.isShowing());

            assertTrue(QuavolixDilutions.getInstance().handle(protocol("toast/hide", "{}")));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(PhoneProgressDialog.isShowing());
        } finally {
            ProtocolUIManager.getInstance().setTopWebView(null);
        }
    }
}

package com.oblatia.framework.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The framework's own parts only: the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ProtocolInterpreterTest {

    @ProtocolShadow("NoModuleAnswersThis")
    public interface Unanswered {
        int count();

        boolean isOn();

        long id();

        String name();
    }

    /** The IStat protocol seen by a caller that expects a method its implementation lacks. */
    @ProtocolShadow("IStat")
    public interface StatWithMore {
        int pendingCount();
    }

    private GaController ga;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        ga = GaController.getInstance(app);
        ga.takePending();
    }

    @Test
    public void callOnAProtocolReachesTheClassRegisteredUnderItsName() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("floor", 2);

        ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/bi_floor", params);

        List<JSONObject> events = ga.takePending();
        assertEquals(1, events.size());
        assertEquals("/bi_floor", events.get(0).getString("path"));
        assertEquals(2, events.get(0).getJSONObject("params").getInt("floor"));
    }

    @Test
    public void protocolWithoutImplementationOrMethodAnswersEmptyValues() {
        Unanswered none = ProtocolInterpreter.getDefault().create(Unanswered.class);
        assertEquals(0, none.count());
        assertFalse(none.isOn());
        assertEquals(0L, none.id());
        assertNull(none.name());
        assertFalse(ProtocolInterpreter.getDefault().isAvailable(Unanswered.class));

        assertEquals(0, ProtocolInterpreter.getDefault().create(StatWithMore.class).pendingCount());
    }
}

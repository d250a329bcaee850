package com.quavolix.wukong.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The float ball of visual tracking, as the developer panel shows it: it follows the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class WuKongFloatViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WuKongWindowManager.getInstance().hideFloatWindow(app);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDragAfterATapMovesTheBallByTheFingersTravel() {
        WuKongWindowManager.getInstance().showFloatWindow(app);
        WindowManager windowManager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View ball = views.get(views.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int x = params.x;
        int y = params.y;

        touch(ball, MotionEvent.ACTION_DOWN, x + 20, y + 40);
        touch(ball, MotionEvent.ACTION_UP, x + 20, y + 40);

        touch(ball, MotionEvent.ACTION_DOWN, x + 20, y + 40);
        touch(ball, MotionEvent.ACTION_MOVE, x - 80, y + 140);
        touch(ball, MotionEvent.ACTION_UP, x - 80, y + 140);

        params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(x - 100, params.x);
        assertEquals(y + 100, params.y);
    }
}

package com.oblatia.framework.ui.widgets.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheel and its dialog over a plain screen; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class WheelTest {

    /** Drags the wheel by the given number of items (negative: up) and lets go without a fling. */
    private static void drag(WheelView wheel, float items) {
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float dy = items * wheel.getMeasuredHeight() / 5f;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    @Test
    public void dialogConfirmsTheItemTheWheelWasTurnedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneWheelModel model = new OneWheelModel();
        model.setTitle("胎次");
        model.setItems(new String[]{"第一胎", "第二胎", "第三胎", "第四胎"});
        model.setSelectedIndex(1);
        final List<Integer> indexes = new ArrayList<Integer>();
        final List<String> values = new ArrayList<String>();
        OneWheelDialog dialog = new OneWheelDialog(activity, model);
        dialog.setOnWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onCallBack(Integer... chosen) {
                indexes.add(chosen[0]);
            }
        });
        dialog.setOnWheelCallBackListener(new WheelCallBackValueListener() {
            @Override
            public void onCallBack(String... chosen) {
                values.add(chosen[0]);
            }
        });
        dialog.show();

        drag(dialog.getWheelView(), -1.2f);
        dialog.getOkTextView().performClick();

        assertEquals("[2]", indexes.toString());
        assertEquals("[第三胎]", values.toString());
        assertEquals(2, model.getSelectedIndex());
    }

    @Test
    public void wheelStopsAtItsEndsUnlessCyclic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        new FrameLayout(activity).addView(wheel);
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.setAdapter(new String[]{"1", "2", "3"});
        wheel.setCyclic(true);
        wheel.setCurrentItem(2);
        drag(wheel, -1.2f);
        assertEquals(0, wheel.getCurrentItem());
        drag(wheel, 1.3f);
        assertEquals(2, wheel.getCurrentItem());

        wheel.setCyclic(false);
        drag(wheel, -1.2f);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(5);
        assertEquals(2, wheel.getCurrentItem());
        assertArrayEquals(new String[]{"0>2", "2>0", "0>2"}, changes.toArray());
    }
}

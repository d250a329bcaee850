package com.oblatia.framework.ui.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A dialog over a plain screen; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class XiuAlertDialogTest {

    @Test
    public void buttonsAndBackCloseTheDialogAndTellTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        XiuAlertDialog.onDialogClickListener listener = new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                heard.add("ok");
            }

            @Override
            public void onCancle() {
                heard.add("cancel");
            }
        };

        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "确定删除这条记录吗？");
        dialog.setOnClickListener(listener);
        dialog.show();
        dialog.getOkTextView().performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.getCancelTextView().performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        assertEquals("[ok, cancel, cancel]", heard.toString());
        assertEquals("确定删除这条记录吗？", dialog.getContentTextView().getText().toString());
    }
}

package com.oblatia.framework.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A screen of the framework's base; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class VelmefenActivityTest {

    public static class ScreenActivity extends VelmefenActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_share_text_view);
        }
    }

    private static class Recorder extends PermissionsResultAction {
        final List<String> answers = new ArrayList<String>();

        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(String permission) {
            answers.add("denied " + permission);
        }
    }

    @Test
    public void screenLayoutSitsUnderTheTitleBar() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();

        View title = activity.getTitleBar();
        View content = activity.findViewById(R.id.base_content);
        View screen = (View) activity.findViewById(R.id.tvShare).getParent();
        assertSame(activity.getParentView(), title.getParent());
        assertSame(content, screen.getParent());
        assertEquals(R.id.head_layout,
                ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRule(RelativeLayout.BELOW));
        assertTrue(content.getTop() >= title.getBottom());
    }

    /** The system's answer to the screen's last request (one request per screen, as the system allows). */
    private static void answer(ScreenActivity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    @Test
    public void permissionAnswerReachesItsAction() {
        String[] camera = {Manifest.permission.CAMERA};
        Recorder recorder = new Recorder();

        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        activity.requestPermissions(activity, camera, true, recorder);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof XiuAlertDialog);

        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        PermissionsManager.getInstance().requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO}, recorder);
        answer(activity, PackageManager.PERMISSION_DENIED);

        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        activity.requestPermissions(activity, camera, recorder);
        answer(activity, PackageManager.PERMISSION_GRANTED);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermissions(activity, camera, recorder);

        assertEquals("[denied android.permission.CAMERA, denied android.permission.RECORD_AUDIO, granted, granted]",
                recorder.answers.toString());
    }
}

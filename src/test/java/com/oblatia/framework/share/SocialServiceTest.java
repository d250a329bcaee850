package com.oblatia.framework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing runs from a plain screen; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class SocialServiceTest {

    private static class Recorder implements ShareResultCallback {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onStart(ShareType shareType) {
            events.add("start " + shareType);
        }

        @Override
        public void onSuccess(ShareType shareType) {
            events.add("success " + shareType);
        }

        @Override
        public void onFailed(ShareType shareType, int errorCode, String errorMsg) {
            events.add("failed " + shareType + " " + errorCode);
        }

        @Override
        public void onEditViewDisappear(ShareType shareType) {
            events.add("edit closed " + shareType);
        }
    }

    private Activity activity;
    private BaseShareInfo info;
    private Recorder recorder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        info = new BaseShareInfo();
        info.setTitle("孕期第12周");
        info.setContent("宝宝有青柠那么大了");
        info.setUrl("https://example.org/week/12");
        recorder = new Recorder();
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        SocialService.getInstance().directShare(activity, ShareType.COPY_URL, info, recorder);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/week/12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[start COPY_URL, success COPY_URL]", recorder.events.toString());
    }

    @Test
    public void shareReportsFailureWithoutTheClientOrLink() {
        SocialService.getInstance().directShare(activity, ShareType.WX_FRIENDS, info, recorder);
        SocialService.getInstance().directShare(activity, ShareType.QQ_FRIENDS, info, recorder);
        info.setUrl(null);
        SocialService.getInstance().directShare(activity, ShareType.COPY_URL, info, recorder);

        assertEquals("[start WX_FRIENDS, failed WX_FRIENDS 2008, start QQ_FRIENDS, failed QQ_FRIENDS 2008,"
                + " start COPY_URL, failed COPY_URL -1]", recorder.events.toString());
    }

    @Test
    public void shareToAnInstalledClientSendsTheTextWithTheLink() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(activity.getPackageManager()).installPackage(qq);

        SocialService.getInstance().directShare(activity, ShareType.QQ_FRIENDS, info, recorder);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.org/week/12"));
        assertEquals("[start QQ_FRIENDS, success QQ_FRIENDS]", recorder.events.toString());
    }
}

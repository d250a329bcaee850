package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmefen.yunqi.server.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.middleware.base.DaggerInit;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DbManager;

import de.greenrobot.event.EventBus;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Plays Android's part and no more: the application named in the manifest is created by the host,
 * the launcher activity is started, every activity and service that the program starts is started in
 * turn until the screen stays, and that screen is printed (its visible views and texts) and drawn to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class StartApp {

    /**
     * Robolectric's default TabHost shadow fakes addTab (it puts each tab's indicator into the TabHost
     * itself, not into its TabWidget); these shadows implement nothing, so the platform's TabHost runs.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    private static final String[] SERVER_SETTINGS = {"oblatia.http.base", "pregnancy.server", "ga.server", "apm.server", "eco.http.host"};

    /** The replacement of the program's server (stubs/com/velmefen/yunqi/server), one for the JVM. */
    static Backend backend;
    /** Its HTTP server: a test may answer a path itself in front of the server's data. */
    static HttpServer server;

    /** The share places' titles and icons as a process starts with them (a screen may change them for the process). */
    private static final int[][] SHARE_TYPES = java.util.Arrays.stream(com.oblatia.framework.share.ShareType.values())
            .map(type -> new int[]{type.getTitleId(), type.getIconId()}).toArray(int[][]::new);

    /**
     * As on a phone, a new process. An earlier start in this JVM (same sandbox) leaves the program's
     * statics behind, let go here before the next test's application is made (so from @BeforeClass): its open databases and
     * content providers (its account and identity), the object graph and the cross-module
     * implementations made from it, the router (its handlers hold that application), the
     * application's once-only init, the default event bus (its
     * main-thread poster waits for a message that went with that test's looper), and the main
     * screen's 'app is started' flag, which makes the launcher finish at once.
     */
    public static void newProcess() throws Exception {
        Map<?, ?> databases = (Map<?, ?>) field(DbManager.class, "MANAGERS").get(null);
        for (Object database : new ArrayList<Object>(databases.values())) {
            ((DbManager) database).close();
        }
        databases.clear();
        ((Map<?, ?>) field(BaseContentProvider.class, "PROVIDERS").get(null)).clear();
        field(DaggerInit.class, "initialized").set(DaggerInit.getInstance(), false);
        field(ProtocolInterpreter.class, "sDefault").set(null, null);
        field(com.oblatia.dilutions.QuavolixDilutions.class, "instance").set(null, null);
        field(ApplicationInit.class, "initialized").set(ApplicationInit.getInstance(), false);
        if ((Boolean) field(ApplicationInit.class, "servicesStarted").get(ApplicationInit.getInstance())) {
            // the message module's once-only init, which that start made with its services
            field(com.oblatia.pregnancy.push.MessageManager2.class, "initialized")
                    .set(com.oblatia.pregnancy.push.MessageManager2.getInstance(), false);
        }
        field(ApplicationInit.class, "servicesStarted").set(ApplicationInit.getInstance(), false);
        field(EventBus.class, "defaultInstance").set(null, null);
        MainActivity.mAppIsStart = false;
        field(com.velmefen.seeyou.account.util_seeyou.AccountHelper.class, "instance").set(null, null);
        field(com.oblatia.message.MessageController.class, "instance").set(null, null);
        // the phone's pictures, which the photo picker reads once a process, from that process's application
        field(com.oblatia.framework.ui.photo.controller.PhotoController.class, "instance").set(null, null);
        // the time line's upload queue, which holds that process's publishes (a failed one stops the next's upload)
        field(com.velmefen.baby.ui.utils.BabyFileUploadUtil.class, "instance").set(null, null);
        field(Class.forName("com.oblatia.message.db.MessageDao"), "dao").set(null, null);
        // A bound click turns all bound clicks off until the main looper runs its 'on again'; a test
        // that ends before it ran (its looper is dropped) would leave them off for the next ones.
        field(butterknife.internal.DebouncingOnClickListener.class, "enabled").set(null, true);
        // the notifications' settings (do not disturb), which the framework takes once, from the application's start
        field(com.oblatia.framework.notifycation.NotifycationController.class, "context")
                .set(com.oblatia.framework.notifycation.NotifycationController.getInstance(), null);
        disturbOpen = true;
        // The windows of the last process's screens go with it: else a late answer of the program's
        // threads lays them out on the next test's looper, before its application is made. So from
        // each test's @After: once its environment is reset (the next class's @BeforeClass) Robolectric
        // can no longer take them down (removeViewImmediate finds no display), and they stay shown.
        for (Activity screen : SCREENS.shown) {
            try {
                screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
            } catch (RuntimeException notShown) {
            }
        }
        SCREENS.shown.clear();
        for (com.oblatia.framework.share.ShareType type : com.oblatia.framework.share.ShareType.values()) {
            type.setTitleId(SHARE_TYPES[type.ordinal()][0]);
            type.setIconId(SHARE_TYPES[type.ordinal()][1]);
        }
    }

    /** The screens the process made, whose windows newProcess takes down. */
    static final Screens SCREENS = new Screens();

    private static class Screens implements Application.ActivityLifecycleCallbacks {
        final List<Activity> shown = new ArrayList<>();

        @Override public void onActivityCreated(Activity activity, Bundle state) { shown.add(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** Whether the next start finds do not disturb on, as shipped (disturbOff switches it off). */
    private static boolean disturbOpen = true;

    /**
     * Do not disturb off, as its switch (设置 → 消息通知) stores it: on, as shipped, it holds pushed
     * notifications from 23:00 to 8:00, and a test may run at any hour. Before the start: the
     * application takes it for its notifications as it is created (MessageManager2.initNotification),
     * so this is a user who switched it off before.
     */
    static void disturbOff() {
        if (RuntimeEnvironment.application != null) {
            throw new IllegalStateException("do not disturb is taken as the application is created: switch it off before the start");
        }
        disturbOpen = false;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A new process whose servers are settings: here they all point at the replacement server on
     * this machine, whose data each test class finds as shipped.
     */
    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        newProcess();
        // One server for the JVM: parts of the program read their server settings once.
        if (backend == null) {
            backend = new Backend(0);
            server = backend.http();
        }
        backend.reset();
        String base = backend.base();
        for (String setting : SERVER_SETTINGS) {
            System.setProperty(setting, base);
        }
        System.setProperty("imageuploader.url", base + "/upload");
        // the image host, which the program reads uploaded files from by name (the me tab's avatar by user id)
        System.setProperty("imageuploader.host", base + "/upload");
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        newProcess();
    }

    @AfterClass
    public static void stopServer() {
        for (String setting : SERVER_SETTINGS) {
            System.clearProperty(setting);
        }
        System.clearProperty("imageuploader.url");
        System.clearProperty("imageuploader.host");
    }

    /**
     * Runs the main looper, as the phone would, while the program's background work (its tasks,
     * HTTP, database) goes on, until done holds or a minute has passed; a condition that throws
     * (a row not laid out yet) counts as not done. The caller asserts after it.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 60000; !holds(done) && System.currentTimeMillis() < until; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Whether done holds; a condition that throws does not (yet). */
    public static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException | AssertionError notYet) {
            return false;
        }
    }

    @Test
    public void startsAtTheMainScreenWithItsTabs() throws Exception {
        Activity screen = startFromLauncher();
        System.out.println("screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root, 0);
        draw(root, new File("target/start-screen.png"));
        assertEquals("com.oblatia.pregnancy.ui.main.MainActivity", screen.getClass().getName());
        assertTrue("the main screen shows its tabs", visibleTabs(root) >= 3);
    }

    /** The application that application() created, in this test or an earlier one. */
    private static Application created;

    /**
     * The application, created as a later start on a phone finds it. A first start ends on the new
     * user guide (WelcomeActivity -> NewUserGuideActivity), which waits for the user; this is a start
     * of a user who has been through it: the application finds in its preference files what the
     * guide stored when it was done (NewUserGuideActivity.saveGuideShown) and the agreement that its
     * privacy dialog stored (MainController.showPrivacyPolicy), and so starts the services that wait
     * for it. Robolectric creates the application when it is first asked for (robolectric.properties:
     * lazyApplication=ON): a test takes it here, or after startFromLauncher.
     */
    public static Application application() throws IOException {
        if (RuntimeEnvironment.application == null) {
            // the package's data folder as Robolectric names it; the files of FileStoreProxy and SharedPreferencesUtil
            Path preferences = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir").resolve("shared_prefs");
            Files.createDirectories(preferences);
            Files.write(preferences.resolve("filestore.xml"), preferenceFile("should_show_guide", false, "disturb_open", disturbOpen));
            Files.write(preferences.resolve(SharedPreferencesUtil.FILE_NAME + ".xml"), preferenceFile("agree_private_policy", true));
            // a bus that a thread of the ended test made after newProcess: its main-thread poster waits for a message that went with that test's looper
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
            created = RuntimeEnvironment.getApplication();
            created.registerActivityLifecycleCallbacks(SCREENS);
        } else if (RuntimeEnvironment.application != created) {
            throw new IllegalStateException("the application was created before the start: take it from StartApp.application() or after StartApp.startFromLauncher()");
        }
        return created;
    }

    /**
     * Takes the application, launches the launcher and starts each activity and service that the
     * program starts until the screen stays.
     */
    public static Activity startFromLauncher() throws Exception {
        return startFromLauncher(140);
    }

    /** The same for a pregnant user whose due date is that many days on (before today when negative). */
    public static Activity startFromLauncher(int dueInDays) throws Exception {
        Application app = application();
        System.out.println("application: " + app.getClass().getName());
        // What the identity screen stores for a pregnant user (QuickIdentifyActivity, through its
        // ModeController: the role and the due date, 140 days on), through the program's own stores.
        QuickIdentifyActivity identify = new QuickIdentifyActivity();
        PregnancyApp.inject(identify);
        ModeController mode = (ModeController) field(QuickIdentifyActivity.class, "modeController").get(identify);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, dueInDays);
        mode.setUserCalendar(due);
        mode.setRoleMode(1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        for (int quiet = 0; quiet < 10; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                quiet = 0;
                System.out.println("start service: " + service.getComponent().getClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            screen = start(next);
        }
        return screen;
    }

    /** A preference file as Android keeps it, holding booleans: name, value, name, value... */
    private static byte[] preferenceFile(Object... booleans) {
        StringBuilder file = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        for (int i = 0; i < booleans.length; i += 2) {
            file.append("    <boolean name=\"").append(booleans[i]).append("\" value=\"").append(booleans[i + 1]).append("\" />\n");
        }
        return file.append("</map>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        System.out.println("start: " + component.getClassName());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static int visibleTabs(View root) {
        View tabs = root.findViewById(android.R.id.tabs);
        if (tabs instanceof ViewGroup && tabs.isShown()) {
            return ((ViewGroup) tabs).getChildCount();
        }
        return 0;
    }

    static void draw(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn: " + file.getPath());
    }
}

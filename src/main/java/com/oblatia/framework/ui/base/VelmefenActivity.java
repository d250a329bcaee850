package com.oblatia.framework.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * Base of the app's screens. setContentView puts the screen's layout under the common title bar
 * (titleBarCommon) inside baseLayout; the screen can be closed by swiping from the left edge.
 * It also asks for runtime permissions for its screens.
 */
public class VelmefenActivity extends FragmentActivity {
    private static final int REQUEST_PERMISSIONS = 0x7e1;

    protected Context context;
    protected ConfigSwitch configSwitch;
    protected TitleBarCommon titleBarCommon;
    protected RelativeLayout baseLayout;
    protected FrameLayout contentLayout;
    /** Set before onCreate to leave the status bar colour alone. */
    protected boolean mNoSetStatusColor;
    /** Set before onCreate when the screen runs its own open/close animation. */
    public boolean bUseCustomAnimation;

    private SwipeBackActivityHelper swipeBackHelper;
    private View interceptView;
    private PermissionsResultAction permissionsAction;
    private String permissionTitle;
    private String permissionMessage;
    private boolean permissionShowDialog;
    private XiuAlertDialog.onDialogClickListener permissionDialogListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        configSwitch = VelmefenApplicationTinker.getConfigSwitch();
        initConfig();
        super.onCreate(savedInstanceState);
        setupBaseLayout();
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackHelper != null) {
            swipeBackHelper.onPostCreate();
        }
    }

    /** Called first in onCreate, before the window is set up. */
    protected void initConfig() {
    }

    @Override
    public void setContentView(int layoutResID) {
        if (baseLayout == null || baseLayout.getParent() == null) {
            setupBaseLayout();
        }
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
        titleBarCommon.yieldTo(contentLayout);
        initTitleBar();
        setTitlebarAction();
    }

    /** The title bar and the content frame stand from onCreate on, before the screen's layout. */
    private void setupBaseLayout() {
        super.setContentView(R.layout.layout_velmefen_base);
        baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        titleBarCommon = (TitleBarCommon) findViewById(R.id.head_layout);
        contentLayout = (FrameLayout) findViewById(R.id.base_content);
    }

    /** Sets what the title bar's buttons do, after initTitleBar (the back button closes the screen). */
    protected void setTitlebarAction() {
    }

    /** Repaints the screen with the current skin; screens repaint their own parts after this. */
    public void onSkinUpdate() {
        if (titleBarCommon != null) {
            titleBarCommon.applySkin();
        }
    }

    /** The skin changed: heard by the screens that register on the EventBus. */
    public void onEventMainThread(SkinUpdateEvent event) {
        onSkinUpdate();
    }

    /** Sets up the title bar; screens change it after calling this. */
    protected void initTitleBar() {
        if (titleBarCommon != null) {
            titleBarCommon.applySkin();
        }
    }

    /** The page's own data sent with its statistics (none here; screens add theirs). */
    public java.util.HashMap<String, Object> buildGaExtra() {
        return new java.util.HashMap<String, Object>();
    }

    /** The layout that holds the title bar and the screen's content. */
    public ViewGroup getParentView() {
        return baseLayout;
    }

    public TitleBarCommon getTitleBar() {
        return titleBarCommon;
    }

    public TitleBarCommon getTitleBarCommon() {
        return titleBarCommon;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper == null ? null : swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEnableGesture(enable);
        }
    }

    /**
     * A view (a full-screen video) that gets the key presses before the screen, so that Back
     * leaves full screen instead of closing the screen; null ends it.
     */
    public void setInterceptView(View view) {
        this.interceptView = view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (interceptView != null && interceptView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions; the action hears whether they were granted. When some are denied
     * and showDialog is set, a dialog with the title and message explains what they are for.
     */
    public void requestPermissions(String title, String message, String[] permissions, boolean showDialog,
                                   PermissionsResultAction action, XiuAlertDialog.onDialogClickListener dialogListener) {
        boolean all = true;
        for (String p : permissions) {
            all &= hasPermission(p);
        }
        if (all) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        this.permissionsAction = action;
        this.permissionTitle = title;
        this.permissionMessage = message;
        this.permissionShowDialog = showDialog;
        this.permissionDialogListener = dialogListener;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    /** Asks for the permissions; the action hears whether they were granted. */
    public void requestPermissions(Activity activity, String[] permissions, PermissionsResultAction action) {
        requestPermissions(activity, permissions, false, action);
    }

    /** The same, with a dialog (when showDialog is set) that says which settings to open if some are denied. */
    public void requestPermissions(Activity activity, String[] permissions, boolean showDialog, PermissionsResultAction action) {
        requestPermissions(getString(R.string.permission_denied_title), getString(R.string.permission_denied_message),
                permissions, showDialog, action, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsManager.REQUEST_CODE) {
            PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        PermissionsResultAction action = permissionsAction;
        permissionsAction = null;
        String denied = null;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        if (denied == null && grantResults.length > 0) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            action.onDenied(denied);
        }
        if (permissionShowDialog && !isFinishing()) {
            XiuAlertDialog dialog = new XiuAlertDialog(this, permissionTitle, permissionMessage);
            dialog.setOnClickListener(permissionDialogListener);
            dialog.show();
        }
    }
}

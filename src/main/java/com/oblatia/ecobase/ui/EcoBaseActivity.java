/*
 * Base screen that inflates the subclass layout, paints its parent background, styles the shared
 * title bar, and on each resume checks the clipboard to show a goods dialog. Resume work (a
 * preference write, analytics page start, clipboard check) runs before super.onResume; pause ends
 * the same analytics page by class name. The one dialog instance is kept in a field and reused
 * across resumes. Back presses pop a statistics source entry keyed by getPageName, and finish
 * calls an overridable hook afterwards.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bugtags.library.Bugtags;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.ClipboardGoodsDialog;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenActivity;

import java.util.HashMap;

/**
 * 基类Activity
 */

public abstract class EcoBaseActivity extends VelmefenActivity {
    /**
     * Created on the first non-empty clipboard read and reused afterwards; dismissed first if
     * still showing.
     */
    private ClipboardGoodsDialog clipboardDialog;
    /**
     * Starts empty; this class only stores it for subclasses and callers.
     */
    private String statisticsCurPage = "";

    public String getStatisticsCurPage() {
        return statisticsCurPage;
    }

    public void setStatisticsCurPage(String statisticsCurPage) {
        this.statisticsCurPage = statisticsCurPage;
    }

    /**
     * False only for a class whose simple name is exactly SaleHomeActivity, and only when neither
     * environment check below passes.
     */
    private boolean isBackgroundTaskAllowed() {
        return isDebugEnvironment() || !this.getClass().getSimpleName().equals("SaleHomeActivity");
    }

    @Override
    protected void onResume() {
        // Stores 1 under this key on every allowed resume; this write sits outside the try below.
        if (isBackgroundTaskAllowed()) {
            SharedPreferencesUtil.putInt("home_dialog_background_task_number", 1, this);
        }

        // Analytics or clipboard failures only print a stack trace, so super.onResume is still
        // reached.
        try {
            AnalysisClickAgent.onPageStart(getClass().getName());
            AnalysisClickAgent.onResume(this);
            scheduleClipboardCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        if ("".contains("Test")) {
            Bugtags.onResume(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the superclass's onCreate
        // runs; applies below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mNoSetStatusColor = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Subclasses without a parent view get no background.
        if (null != getParentView()) {
            ViewUtil.setBackgroundRes(getParentView(), R.drawable.bottom_bg);
        }
    }

    private boolean isDebugEnvironment() {
        return App.isFanhuanApp() || AppUtils.isStandaloneApp();
    }


    private void scheduleClipboardCheck() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 起需在窗口获得焦点后才能读取剪贴板
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showClipboardGoods();
                    }
                });
            } else {
                showClipboardGoods();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showClipboardGoods() {
        // Clipboard and preferences use the framework context, while the dialog is built on this
        // activity.
        Context application = QuavolixFramework.getContext();
        String text = ClipboardUtils.getClipboardText(application);
        // A null or empty clipboard stores nothing and shows no dialog.
        if (!TextUtils.isEmpty(text)) {
            SharedPreferencesUtil.putString("clipboard_data", text, application);
            if (clipboardDialog == null) {
                clipboardDialog = new ClipboardGoodsDialog(this);
            } else {
                if (clipboardDialog.isShowing()) {
                    clipboardDialog.dismiss();
                }
            }
            // The dialog is passed in as its own argument.
            clipboardDialog.showClipboardGoods(application, text, clipboardDialog);
        }
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onPause() {
        super.onPause();
        if ("".contains("Test")) {
            Bugtags.onPause(this);
        }
        // Uses the same class-name key as onPageStart in onResume.
        AnalysisClickAgent.onPageEnd(getClass().getName());
        AnalysisClickAgent.onPause(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Screens without a title bar skip all styling.
        if (null != titleBarCommon) {
            if (isWhiteTitleBar()) {
                ViewUtil.setBackgroundRes(titleBarCommon, R.color.white_an);
                ViewUtil.setTextColorRes(getApplicationContext(), titleBarCommon.getTvTitle(), R.color.black_at);
                titleBarCommon.setLeftImage(R.drawable.nav_btn_back_black); // 白色标题栏，返回按钮改为黑色
            }
            // Hides the left icon only when a subclass returns false from hasBackBtn.
            if (!hasBackBtn() && titleBarCommon.getIvLeft() != null) {
                titleBarCommon.getIvLeft().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The divider is built even without a title bar but only added when one exists; it goes last
     * among the children, pinned to the bottom, with its height cut to whole pixels (for example
     * 1.5 becomes 1).
     */
    protected void addTitleBarSeparator() {
        View vDivider = new View(this);
        vDivider.setBackgroundColor(getResources().getColor(R.color.black_e));
        int dividerHeight = (int) getResources().getDimension(R.dimen.title_bar_bottom_separator_line_height);
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (null != titleBarCommon) {
            titleBarCommon.addView(vDivider, titleBarCommon.getChildCount(), dividerLayoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed; with the default page name the key is an empty string.
        EcoStatisticsManager.getInstance().popModelForSource(getPageName());
    }

    protected String getPageName() {
        return "";
    }

    @Override
    public void finish() {
        // The hook runs only after super.finish returns.
        super.finish();
        onFinishHook();
    }

    /**
     * finish 后调用，子类按需重写
     */
    protected void onFinishHook() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ("".contains("Test")) {
            Bugtags.onDispatchTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // A new empty map on each call; subclasses override to add extras.
        return new HashMap<>();
    }

    // 是否有返回按钮
    public boolean hasBackBtn() {
        // Defaults to true; override to hide the back icon in initTitleBar.
        return true;
    }
    public boolean isWhiteTitleBar() {
        return true;
    }

}

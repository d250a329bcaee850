/*
 * Shows a small untitled action menu beside an anchor view and reports the tapped item to an
 * OnResultListener as an ACTION_ constant. The delete, copy, collect and report items can each be
 * hidden. onCreate records the anchor's screen position, sets up the window, and registers a
 * pre-draw callback that places the window once the menu layout has been measured. Clicks go
 * through onClick, which calls the listener and then dismisses the dialog.
 */
package com.oblatia.message.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.message.R;
import com.oblatia.sdk.core.DeviceUtils;

public class XiuActionDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * 删除
     */
    public static final int ACTION_DELETE = 0;
    /**
     * 复制
     */
    public static final int ACTION_COPY = 1;

    /**
     * 收藏
     */
    public static final int ACTION_COLLECT = 2;

    /**
     * 举报
     */
    public static final int ACTION_REPORT = 3;

    LinearLayout layout;

    TextView copyView;

    TextView deleteView;

    TextView collectView;

    TextView reportView;

    /**
     * The anchor's screen coordinates, filled in onCreate. They stay {0, 0} when no anchor view is
     * given.
     */
    int[] location;

    /**
     * Set before placement is attempted, so placement runs on the first pre-draw only, even if it
     * throws.
     */
    boolean positioned = false;

    /**
     * Overwritten with the measured menu width before any placement uses it.
     */
    int dialogWidth = 50;

    View anchorView;

    OnResultListener resultListener;

    boolean hideDelete;

    boolean hideCollect;

    boolean hideReport;

    boolean hideCopy;

    public XiuActionDialog(Activity context, View anchorView, boolean hideDelete, boolean hideCollect, boolean hideReport, boolean hideCopy, OnResultListener resultListener) {
        super(context);
        this.anchorView = anchorView;
        this.resultListener = resultListener;
        this.hideDelete = hideDelete;
        this.hideCollect = hideCollect;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
    }

    /**
     * Exceptions from dismiss are printed instead of escaping onClick.
     */
    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        // Window features must be requested before setContentView adds content, which is why this
        // call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_action);
        Window window = XiuActionDialog.this.getWindow();
        ColorDrawable d = new ColorDrawable(0x0000FF00);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(d);


        layout = (LinearLayout) findViewById(R.id.linearlayout);
        copyView = (TextView) findViewById(R.id.tv_copy);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        collectView = (TextView) findViewById(R.id.tv_collect);
        reportView = (TextView) findViewById(R.id.tv_report);

        ViewTreeObserver vto = layout.getViewTreeObserver();
        // The callback is never removed and runs before every draw. Returning true lets each draw
        // proceed, and the positioned flag skips the work after the first run.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    if (!positioned) {
                        dialogWidth = layout.getMeasuredWidth();

                        positioned = true;
                        WindowManager.LayoutParams wl = window.getAttributes();
                        wl.gravity = Gravity.LEFT | Gravity.TOP;
                        // Lifts the menu above the anchor's top by DeviceUtils.dip2px of 80 and
                        // centres it horizontally on the anchor. Example: an anchor at x 300 with
                        // width 200 and a menu 160 wide gives x = 300 + 100 - 80 = 320. With a
                        // null anchor, getWidth throws, the catch prints it, and the window keeps
                        // its default placement.
                        wl.y = location[1] - DeviceUtils.dip2px(getContext(), 80);
                        wl.x = location[0] + anchorView.getWidth() / 2 - dialogWidth / 2;
                        window.setAttributes(wl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        if (hideDelete) {
            deleteView.setVisibility(View.GONE);
        }
        if (hideCollect) {
            collectView.setVisibility(View.GONE);
        }
        if (hideReport) {
            reportView.setVisibility(View.GONE);
        }
        if (hideCopy) {
            copyView.setVisibility(View.GONE);
        }
        // Hidden items still get the listener, but GONE views are not shown and so cannot be
        // tapped.
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before the dialog is dismissed. A null resultListener throws here, and
        // the dialog stays open.
        if (id == R.id.tv_collect) {
            resultListener.onActionSelected(ACTION_COLLECT);
            dismissDialog();
        } else if (id == R.id.tv_copy) {
            resultListener.onActionSelected(ACTION_COPY);
            dismissDialog();
        } else if (id == R.id.tv_delete) {
            resultListener.onActionSelected(ACTION_DELETE);
            dismissDialog();
        } else if (id == R.id.tv_report) {
            resultListener.onActionSelected(ACTION_REPORT);
            dismissDialog();
        }
    }

    public interface OnResultListener {
        public void onActionSelected(int action);
    }
}

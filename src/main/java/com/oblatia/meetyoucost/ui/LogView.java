/*
 * Shows log text in a floating overlay window that stacks lines and stays scrolled to the bottom.
 * Both appendLog and setLog first call attachWindow, which on first use builds the window
 * parameters, inflates the layout and adds it, and later calls reuse those same views. The text is
 * kept in logBuilder as HTML joined by line breaks and is drawn again in full on every change.
 */
package com.oblatia.meetyoucost.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.meetyoucost.R;

public class LogView {
    private TextView logText;

    /**
     * Holds the HTML of every line since the last setLog, and each entry ends with a br tag so
     * fromHtml shows one line per entry.
     */
    private StringBuilder logBuilder = new StringBuilder();

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private ScrollView scrollView;
    private Context context;
    private TextView closeButton;
    private View rootView;

    public LogView(Context context) {
        this.context =context;
    }

    /**
     * 追加内容
     */
    public void appendLog(String text) {
        // If attachWindow failed, logText stays null and the text is only kept in logBuilder
        // without being shown.
        attachWindow(context);
        logBuilder.append(text + "<br />");

        if (logText != null) {
            logText.setText(Html.fromHtml(logBuilder.toString()));
        }
        if (scrollView != null && logText != null) {
            // Scrolling to the text's full measured height holds the view at its end, but that
            // height comes from the last layout pass and may not yet include the line just added.
            int offset = logText.getMeasuredHeight();
            scrollView.scrollTo(0, offset);
        }
    }

    /**
     * 更新内容
     */
    public void setLog(String text) {
        attachWindow(context);
        // A new builder drops every earlier line, so the window then shows only this text.
        logBuilder = new StringBuilder();
        logBuilder.append(text + "<br />");

        if (logText != null) {
            logText.setText(Html.fromHtml(logBuilder.toString()));
        }
        if (scrollView != null && logText != null) {
            int offset = logText.getMeasuredHeight();
            scrollView.scrollTo(0, offset);
        }
    }

    /**
     * 获取全部
     */
    public String getLog() {
        return logBuilder.toString();
    }

    /**
     * 添加到浮窗
     */
    private void attachWindow(Context context) {
        try {
            // A non-null windowManager marks that setup has already run, so this block runs at
            // most once per instance, even if a later step inside it threw.
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );
                // The window type depends on the SDK level: TYPE_APPLICATION_OVERLAY from O onward,
                // TYPE_PHONE from N to before O and before KITKAT, TYPE_TOAST in between.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                // Puts the panel in the top-right corner, 10 pixels down, full width and as tall
                // as its content.
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.y = 10;
                rootView = LayoutInflater.from(context).inflate(R.layout.view_layout, null);
                scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                logText = (TextView) rootView.findViewById(R.id.tvLog);
                closeButton = (TextView) rootView.findViewById(R.id.tvClose);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Removing the view leaves windowManager set, so later appends update
                            // the detached views and do not add the window again.
                            windowManager.removeView(rootView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                windowManager.addView(rootView, layoutParams);
            }
        } catch (Exception e) {
            // Any setup failure is only printed, so callers never see an exception.
            e.printStackTrace();
        }
    }
}

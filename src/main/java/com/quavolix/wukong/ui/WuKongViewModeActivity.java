/*
 * Screen for binding a captured view event to an ID and a name. It shows the page name, a label
 * for the event type, the view path and the captured bitmap held by WuKongManager, and prefills
 * any existing ID and name. Save requires both text fields to be non-empty, passes them to
 * WuKongSyncManager.addBindingEvent together with the path, type and page, and then closes the
 * screen. onDestroy recycles the shared bitmap and clears it from the manager.
 */
package com.quavolix.wukong.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.R;
import com.quavolix.wukong.WuKongManager;
import com.quavolix.wukong.sync.WuKongSyncManager;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.common.log.Logger;
import com.oblatia.sdk.core.StringUtils;

/**
 * 悟空可视化模式的界面，用于输入该点击的eventID和eventName
 */
@AntiAnna
public class WuKongViewModeActivity extends VelmefenActivity {

    /**
     * These fields are filled from the launch extras under the keys named in their annotations,
     * and any of them may be null.
     */
    @ActivityProtocolExtra("pageName")
    public String pageName;

    @ActivityProtocolExtra("eventID")
    public String eventID;

    @ActivityProtocolExtra("eventName")
    public String eventName;

    @ActivityProtocolExtra("eventType")
    public String eventType;

    @ActivityProtocolExtra("viewPath")
    public String viewPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_wukongviewmode);
        ((TextView) findViewById(R.id.tvPageName)).setText(pageName);
        // Type "1" shows the single-tap label, "2" long press and "3" pull-to-refresh; any other
        // value gets the not-tracked label.
        if (StringUtils.isEqual(eventType, String.valueOf(1))) {
            ((TextView) findViewById(R.id.tvClickType)).setText("单击");
        } else if (StringUtils.isEqual(eventType, String.valueOf(2))) {
            ((TextView) findViewById(R.id.tvClickType)).setText("长按");
        } else if (StringUtils.isEqual(eventType, String.valueOf(3))) {
            ((TextView) findViewById(R.id.tvClickType)).setText("下拉刷新");
        } else {
            ((TextView) findViewById(R.id.tvClickType)).setText("不在悟空统计范围");
        }
        ((TextView) findViewById(R.id.tvViewPath)).setText(viewPath);
        Bitmap bitmap = WuKongManager.getInstance().getEventViewBitmap();
        // A recycled bitmap is skipped because an ImageView cannot draw it.
        if (bitmap != null && !bitmap.isRecycled()) {
            ((ImageView) findViewById(R.id.ivEventView)).setImageBitmap(bitmap);
        }
        if (!StringUtils.isNull(eventID)) {
            ((EditText) findViewById(R.id.etEventID)).setText(eventID);
        }
        if (!StringUtils.isNull(eventName)) {
            ((EditText) findViewById(R.id.etEventName)).setText(eventName);
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @AntiAnna
            @Override
            public void onClick(View v) {
                // Reads the current field text into locals that shadow the launch values, so the
                // user's edits are what get saved.
                String eventID = ((EditText) findViewById(R.id.etEventID)).getText().toString();
                String eventName = ((EditText) findViewById(R.id.etEventName)).getText().toString();
                // If either field is empty, the screen only logs and stays open.
                if (StringUtils.isNull(eventID) || StringUtils.isNull(eventName)) {
                    Logger.d("悟空统计", "EventID和EventName不能为空");
                    return;
                }
                // eventType is forwarded unchanged, even when it matched no label.
                WuKongSyncManager.getInstance().addBindingEvent(viewPath, eventID, eventType, pageName, eventName);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Bitmap bitmap = WuKongManager.getInstance().getEventViewBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            ((ImageView) findViewById(R.id.ivEventView)).setImageResource(R.drawable.all_comment_btn_emoji);
            bitmap.recycle();
            WuKongManager.getInstance().setEventViewBitmap((Bitmap) null);
        }
        super.onDestroy();
    }

    @Override
    protected void setTitlebarAction() {
        // The title bar may be null; when it is present, its left button acts as back.
        if (titleBarCommon != null) {
            if (titleBarCommon.getLeftButtonView() != null) {
                titleBarCommon.getLeftButtonView().setOnClickListener(new View.OnClickListener() {

                    @AntiAnna
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            titleBarCommon.setTitle("可视化埋点");
        }
    }
}

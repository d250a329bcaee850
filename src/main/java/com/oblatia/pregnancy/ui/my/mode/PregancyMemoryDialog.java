/*
 * Shows a dialog that cannot be cancelled and offers to open a pregnancy-memory page, with its
 * images and action chosen by mode. The constructor encrypts the user id with DES and URL-encodes
 * it, then builds the window. A tap on the memory image passes that encoded id to MainController's
 * prepare or good-time opener and dismisses the dialog.
 */
package com.oblatia.pregnancy.ui.my.mode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DesUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.main.MainController;

import java.net.URLEncoder;

/**
 * 怀孕记忆
 */
public class PregancyMemoryDialog extends Dialog {
    Activity activity;
    int mode;
    MainController controller;
    String encodedUid;

    public static final int MODE_NONE = -1;
    public static final int MODE_PREPARE = 0;
    public static final int MODE_GOOD_TIME = 1;
    public static String desKey = "YOUR_KEY";

    public PregancyMemoryDialog(Activity activity, MainController controller, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.controller = controller;
        // If encryption or encoding throws, the stack trace is printed and the dialog is still
        // built. encodedUid then stays null, or holds the unencoded ciphertext when only the URL
        // encoding failed.
        try {
            encodedUid = DesUtils.encryptDes(controller.getUserId() + "", desKey);
            encodedUid = URLEncoder.encode(encodedUid, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initWindow();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pregancy_memory_dialog);
        // Back presses and outside taps do not close the dialog. Only the close button or a
        // handled tap on the memory image dismisses it.
        setCancelable(false);
        setupViews();
    }

    private void setupViews() {
        // The colour int has a zero alpha byte, so the window background is transparent and only
        // the layout's images show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00));
        ImageView memory = (ImageView) findViewById(R.id.memory);
        ImageView bigImage = (ImageView) findViewById(R.id.bigImage);
        ImageView close = (ImageView) findViewById(R.id.close_bt);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only MODE_PREPARE gets the prepare images; any other mode, including MODE_NONE, gets the
        // good-time images.
        if (mode == MODE_PREPARE) {
            memory.setImageResource(R.drawable.apk_hotmom_opengoodtime);

            bigImage.setImageResource(R.drawable.apk_hotmom_prepare_pregnant);
        } else {
            memory.setImageResource(R.drawable.apk_hotmom_goodtime);
            bigImage.setImageResource(R.drawable.apk_hotmom_popup);

        }
        memory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only for MODE_PREPARE or MODE_GOOD_TIME; in any other mode it neither
                // opens a page nor dismisses the dialog. Only the good-time path logs an analytics
                // event.
                if (mode == MODE_PREPARE) {
                    controller.openPrepareGoodTime(activity, encodedUid);
                    dismiss();
                } else if (mode == MODE_GOOD_TIME) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wslm-wy");
                    controller.openGoodTime(activity, encodedUid);
                    dismiss();
                }
            }
        });
    }
}

/*
 * Shows a small untitled dialog with the text +score and, when given a Handler, closes itself
 * after durationMillis. initView runs from the constructor, so the view is ready before show. show
 * then schedules the delayed dismissal on the caller's handler.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

public class AddScoreToast extends VelmefenDialog {

    protected Context context;
    protected TextView scoreText;
    protected View rootView;
    protected int score;
    /**
     * The constructor replaces this default with its argument.
     */
    private long durationMillis = 1000;
    private Handler handler;


    public AddScoreToast(Context context, int score, Handler handler, long durationMillis) {
        super(context);
        this.context = context;
        this.score = score;
        this.handler = handler;
        this.durationMillis = durationMillis;
        initView();
    }

    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_score);
        rootView = findViewById(R.id.rootView);
        // 0x0000ff00 has alpha 0, so the root and window backgrounds are fully transparent and
        // only the layout's content shows.
        rootView.setBackgroundColor(0x0000ff00);
        scoreText = (TextView)findViewById(R.id.tvContent);
        // Example: score 5 displays +5.
        scoreText.setText("+" + score);

        Window window = getWindow();
        ColorDrawable cd = new ColorDrawable(0x0000ff00);
        if(window != null){
            window.setBackgroundDrawable(cd);
        }
    }

    @Override
    public void show() {
        super.show();
        // Without a handler the dialog stays until something else dismisses it.
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismissal is skipped once the Activity is finishing. context is cast to
                        // Activity, and any exception from the cast or from dismiss is caught and
                        // printed.
                        if(context != null && !((Activity)context).isFinishing()){
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, durationMillis);
        }
    }
}

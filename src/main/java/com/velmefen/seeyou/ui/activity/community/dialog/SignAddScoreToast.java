/*
 * Shows an untitled, transparent dialog whose text is the localized add_score_plus_n format filled
 * with the score. When a Handler is supplied, it closes itself after durationMillis. The view is
 * built in the constructor, and show schedules the delayed dismissal.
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

public class SignAddScoreToast extends VelmefenDialog {

    protected Context context;
    protected TextView scoreText;
    protected View rootView;
    protected int score;
    /**
     * The constructor overwrites this default with its argument.
     */
    private long durationMillis = 1000;
    private Handler handler;


    public SignAddScoreToast(Context context, int score, Handler handler, long durationMillis) {
        super(context);
        this.context = context;
        this.score = score;
        this.handler = handler;
        this.durationMillis = durationMillis;
        initView();
    }

    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_add_score);
        rootView = findViewById(R.id.rootView);
        // Alpha 0 in 0x0000ff00 makes this background, and the window's, fully transparent.
        rootView.setBackgroundColor(0x0000ff00);
        scoreText = (TextView)findViewById(R.id.tvContent);
        // context must be non-null here; the score is passed as the only format argument.
        scoreText.setText(String.format(context.getString(R.string.add_score_plus_n), score));

        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        }
    }

    @Override
    public void show() {
        super.show();
        // With a null handler the dialog stays shown until something else dismisses it.
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismissal is skipped when the Activity is finishing; exceptions from the
                        // Activity cast or from dismiss are caught and printed.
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

/*
 * Shows an upload progress bar and a tip line, both taken from layout_progress_bar; callers push
 * the progress value and the text.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 上传进度布局
 */
public class ProgressLayout extends LinearLayout {
    private ProgressBar progressBar;
    private TextView uploadTips;

    public ProgressLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        // Attaching to this view adds the layout's children into this LinearLayout, and the
        // returned view is this layout itself.
        View progressView = inflater.inflate(R.layout.layout_progress_bar, this, true);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progress_total);
        uploadTips = (TextView) progressView.findViewById(R.id.upload_tips);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setContent(String content) {
        uploadTips.setText(content);
    }
}

/*
 * A centered list footer with a progress bar and a text line that shows the load-more state.
 * setState changes what is visible and records the state that getCurrentState returns. The idle
 * and failed states look the same, and both show a network toast when no network is available.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 自定义List Footer
 */
public class HomeNewsFooter extends LinearLayout {
    /**
     * Loading: the progress bar is shown with the loading text.
     */
    public static final int STATE_LOADING = 0;    //正在加载更多
    /**
     * Idle: the load-more text is shown without the progress bar.
     */
    public static final int STATE_IDLE = 1;       //加载更多
    /**
     * Failed: shown the same way as idle.
     */
    public static final int STATE_FAILED = 2;     //加载失败

    private ProgressBar progressBar;          //等待提示条
    private TextView footerText;              //提示文字
    /**
     * Starts as idle; only setState changes it.
     */
    private int state = STATE_IDLE;           //该footer的当前状态


    public HomeNewsFooter(Context context) {
        super(context);
        initView();
    }

    public HomeNewsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 该footer由以下两个view组成<br/>
     * {@link #progressBar}   等候提示条<br/>
     * {@link #footerText}    提示文本<br/>
     */
    public void initView() {
        this.setGravity(Gravity.CENTER);
        // AbsListView layout params fill the width and wrap the content height.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Inflates the footer layout into this view using the inflater from ViewFactory for the
        // app context, and then looks up the two child views.
        ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more,
                this);
        progressBar = (ProgressBar) findViewById(com.oblatia.pregnancy.tools.R.id.pb_footer);
        footerText = (TextView) findViewById(R.id.tv_footer);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * 更新footer各部件的显示视觉
     *
     * @param state 该footer所应具有的视觉显示
     */
    public void setState(int state) {
        // Any value other than the three states is ignored, leaving both the view and the recorded
        // state unchanged.
        switch (state) {
            case STATE_LOADING:
                this.state = state;
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(getContext().getText(R.string.loading_ing));
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_IDLE:
                this.state = state;
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                // Returning to idle without a network also shows a network-broken toast.
                if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToastById(getContext(), R.string.network_broken);
                }
                break;
            case STATE_FAILED:
                this.state = state;
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                // Same network toast as for idle.
                if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToastById(getContext(), R.string.network_broken);
                }
                break;
        }
    }
}

/*
 * onCreate sets the subclass layout from getLayoutId, then stacks the message box and AKeyTopView
 * overlays onto getParentView before setting the background, registering with EventBus and
 * applying the skin. Skinning reaches titleBarCommon and baseLayout, inherited from
 * VelmefenActivity, and reruns on each UIUpdateEvent. onStop records background and password-page
 * flags in BeanManager's util saver, and onRestart only clears the password flag.
 */
package com.oblatia.app.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.UIUpdateEvent;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Places a floating message box and a back-to-top control over the layout of the parent
 * VelmefenActivity.
 */
public abstract class PeriodBaseActivity extends VelmefenActivity {
    private ImageView boxIcon;
    private TextView boxCount;
    private RelativeLayout msgBoxLayout;
    private AKeyTopView aKeyTopView;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        initMessageBox();
        // The message box is built first because initAKeyTop hands msgBoxLayout to AKeyTopView,
        // which gets null if initMessageBox failed. Overlays added later draw on top.
        initAKeyTop();

        getParentView().setBackgroundColor(getResources().getColor(R.color.black_f));
        EventBus.getDefault().register(this);
        refreshSkin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    private void initMessageBox() {
        try {
            // Inflated with a null parent, then added full-size to the parent view with bottom and
            // right alignment. It starts hidden until a positive count arrives. Failures are
            // printed and leave the box fields null.
            RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_msg_box, null);
            boxIcon = (ImageView) view.findViewById(R.id.iv_box);
            boxCount = (TextView) view.findViewById(R.id.tv_box_count);
            msgBoxLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_box);
            msgBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilEventDispatcher.getInstance().openMessageBox(getApplicationContext());
                }

            });
            msgBoxLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Any non-zero value turns a parent-alignment rule on, so 1 acts like
            // RelativeLayout.TRUE.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            getParentView().addView(view, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of zero or below hides the box through the null-safe hideMessageBox; a positive
     * count shows it and lets ViewUtilController render the number, e.g. 5 shows the box with 5
     * while -1 hides it.
     */
    public void setMessageCount(int count) {
        if (count <= 0) {
            hideMessageBox();
        } else {
            msgBoxLayout.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().showMessageCount(getApplicationContext(), boxCount, count, 0, 0);
        }
    }

    public void hideMessageBox() {
        if (msgBoxLayout != null) {
            msgBoxLayout.setVisibility(View.GONE);
        }
    }

    /** Shows the message box with the count, or hides it for none. */
    public void showMessageBox(int count) {
        setMessageCount(count);
    }

    public RelativeLayout getmMsgBoxRelativeLayout() {
        return msgBoxLayout;
    }

    public AKeyTopView getAKeyTopView() {
        return aKeyTopView;
    }

    /**
     * Builds an empty container that AKeyTopView controls along with the message box and binds the
     * inflated layout_a_key_top view. Both are added full-size over the parent, the container
     * first, so the view draws above it.
     */
    private void initAKeyTop() {
        try {
            RelativeLayout parentLayout = new RelativeLayout(getApplicationContext());
            aKeyTopView = new AKeyTopView(getApplicationContext(), parentLayout,msgBoxLayout);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_a_key_top, null);
            aKeyTopView.bindView(view);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            getParentView().addView(parentLayout, lp);

            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            getParentView().addView(view, llp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void refreshSkin() {
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), (View) boxIcon, R.drawable.apk_newsbg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), titleBarCommon.getTitleContainer(), R.drawable.apk_default_titlebar_bg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), baseLayout, R.drawable.bottom_bg);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), titleBarCommon.getIvLeft(), R.drawable.back_layout);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), titleBarCommon.getTvTitle(), R.color.white_a);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(),titleBarCommon.getTvRight(), R.color.white_a);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(),titleBarCommon.getTvLeft(), R.color.white_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Analytics errors are printed so that super.onResume, outside the try, still runs.
        try {
            MobclickAgent.onPageStart(this.getClass().getName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {

        // A stored password sets the show-password-page flag only when the whole app has gone to
        // the background; otherwise both flags are cleared. Unlike BaseActivity, no dispatcher is
        // told of the move.
        if (PackageUtil.isAppInBackground(getApplicationContext())) {
            if (!BeanManager.getUtilSaver().isPasswordEmpty(getApplicationContext())) {
                BeanManager.getUtilSaver().setShowPswdPage(this, true);
            }
            BeanManager.getUtilSaver().setAppInBackgroud(true);
        } else {
            BeanManager.getUtilSaver().setAppInBackgroud(false);
            BeanManager.getUtilSaver().setShowPswdPage(this, false);
        }

        super.onStop();
    }

    /**
     * Fully qualified because in this package the plain name refers to the separate TitleBarCommon
     * used by BaseActivity.
     */
    public com.oblatia.framework.ui.common.TitleBarCommon getTitleBar() {
        return titleBarCommon;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only clears the flag set in onStop; nothing acts on it here.
        BeanManager.getUtilSaver().setShowPswdPage(this, false);

    }
    
    public void onEventMainThread(WebViewEvent event){
	}

    public void onEventMainThread(LoginEvent event){
	}
    
    /**
     * Reapplies the skin on the main thread whenever a UIUpdateEvent is posted.
     */
    public void onEventMainThread(UIUpdateEvent event){
    	refreshSkin();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
    
}

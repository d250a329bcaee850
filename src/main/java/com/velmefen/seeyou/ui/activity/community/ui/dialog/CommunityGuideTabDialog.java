package com.velmefen.seeyou.ui.activity.community.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 功能：社区标签引导弹窗
 */
public class CommunityGuideTabDialog extends Dialog {

    private Activity activity;
    private TextView tvMyBlock;
    private TextView tvTips;
    private int anchorX;

    /**
     * anchorX is an x position in pixels within the full-screen window and is used to place the
     * tab hint under it.
     */
    public CommunityGuideTabDialog(Activity context, int anchorX) {
        super(context);
        activity = context;
        this.anchorX = anchorX;
        setupWindow();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_community_tab_guide);

        Window window = getWindow();
        if (window != null) {
            // Translucent status lets the MATCH_PARENT window reach under the status bar. This is
            // why updateLayout adds the status bar height to the top margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_null_WindowAnim);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // No dim and a transparent background, so only the layout's own views cover the
            // screen.
            window.setDimAmount(0f);
        }

        bindViews();
        // Must run after bindViews, because it reads the layout params of the bound TextViews.
        updateLayout();
    }

    private void bindViews() {
        ViewGroup root = (ViewGroup) findViewById(R.id.container);
        // A tap anywhere on the root closes the guide.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvMyBlock = (TextView) findViewById(R.id.tv_my_block);
        tvTips = (TextView) findViewById(R.id.tv_tips);
    }

    private void updateLayout() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvMyBlock.getLayoutParams();
        // Shifts the label left by 37.5dp from anchorX. This appears to centre a label about 75dp
        // wide on the anchor. A small anchorX gives a negative margin.
        params.leftMargin = anchorX - DeviceUtils.dp2px(activity, 37.5f);
        params.topMargin = DeviceUtils.getStatusBarHeight(activity) + DeviceUtils.dp2px(activity, 2f);
        tvMyBlock.requestLayout();

        params = (ViewGroup.MarginLayoutParams) tvTips.getLayoutParams();
        params.leftMargin = DeviceUtils.dp2px(activity, 47f);
        tvTips.requestLayout();
    }
}

/*
 * Shows a full-screen, transparent, undimmed dialog holding a small menu of sort options that pops
 * out next to an anchor view. The constructor sizes the window, binds the views, highlights the
 * current sort, hides or shows the hot option and positions the menu, all before show() runs. The
 * menu goes below the anchor unless too little screen remains, in which case it goes above and the
 * matching triangle is shown. Choosing an option passes its sort key to the listener; that and
 * tapping the backdrop both play a fade and shrink animation and dismiss only once the shrink
 * ends.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class TopicDetailSortDialog extends VelmefenDialog {

    /**
     * Length in milliseconds of both the show and the hide animations.
     */
    private final static int animationDuration = 200;
    private Activity activity;
    private int menuPadding;
    private View anchorView;
    private LinearLayout menuLayout;
    private View bottomBg;
    private TextView newTextView, hotTextView, defaultTextView;
    private View hotDivider;
    private ImageView topTriangle, bottomTriangle;
    private String currentSort;
    private boolean showHotOption;
    private OnSelectListener listener;
    private int menuItemHeight;
    private int statusBarHeight;
    /**
     * Set in positionMenu and read by both animations to choose the pivot; it must be settled
     * before show() is called.
     */
    private boolean isMenuBelow = true;

    public TopicDetailSortDialog(Activity activity, View anchorView, String currentSort,
                                 boolean showHotOption, OnSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        this.currentSort = currentSort;
        this.showHotOption = showHotOption;
        this.listener = listener;
        setupWindow();
    }

    private void setupWindow() {
        // Pixel sizes are computed before the layout is bound, because positionMenu uses them.
        statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        menuItemHeight = DeviceUtils.dip2px(activity, 36);
        menuPadding = DeviceUtils.dip2px(activity, 8);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_topic_detail_sort);
        Window window = getWindow();
        if (window != null) {
            // Translucent status bar lets the match-parent window reach under the status bar,
            // which is why the margins below add the status bar height back in.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
            // The window has no enter or exit animation, no background and no dim; the custom fade
            // of the backdrop view replaces them.
            window.setWindowAnimations(R.style.dialog_null_WindowAnim);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0);
        }
        bindViews();
        applySortStyles();
    }

    /**
     * 设置选中的排序规则的样式和是否显示热门排序
     */
    private void applySortStyles() {
        if (showHotOption) {
            hotTextView.setVisibility(View.VISIBLE);
            hotDivider.setVisibility(View.VISIBLE);
        } else {
            hotTextView.setVisibility(View.GONE);
            hotDivider.setVisibility(View.GONE);
        }
        // Any value other than the three known keys leaves every option in its default colour.
        if ("reviewed_date".equals(currentSort)) {
            SkinManager.getInstance().setTextColorNightEmpty(newTextView, R.color.red_b);
        } else if ("reviewed_hot".equals(currentSort)) {
            SkinManager.getInstance().setTextColorNightEmpty(hotTextView, R.color.red_b);
        } else if ("".equals(currentSort)) {
            SkinManager.getInstance().setTextColorNightEmpty(defaultTextView, R.color.red_b);
        }
        // Runs after bindViews, since it needs menuLayout and both triangle views.
        positionMenu();
    }

    /**
     * 根据anchorView的位置定位目录菜单的位置
     */
    private void positionMenu() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        // y is the anchor's top edge measured from below the status bar.
        int y = location[1] - statusBarHeight;

        int minRemain = DeviceUtils.dip2px(activity, 10);
        int optionCount = showHotOption ? 3 : 2;
        // Example with the hot option: 3 × 36dp + 8dp = 116dp of menu height.
        int height = optionCount * menuItemHeight + menuPadding;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menuLayout.getLayoutParams();
        // This local holds the same value as the field, so y plus this height is the raw screen
        // position again. Example: anchor top 300px, status bar 50px, anchor height 40px, 5dp =
        // 10px gives topMargin 40 + 250 + 10 + 50 = 350.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        params.topMargin = anchorView.getHeight() + y + DeviceUtils.dip2px(activity, 5) + statusBarHeight;
        int bottom = params.topMargin + height;
        // Space left on screen below the menu, excluding the status bar.
        int remain = DeviceUtils.getScreenHeight(activity) - this.statusBarHeight - bottom;
        // With less than 10dp to spare, the menu flips to end 5dp above the anchor and points down
        // with the bottom triangle.
        if (remain - minRemain < 0) {
            isMenuBelow = false;
            params.topMargin = y - height - DeviceUtils.dip2px(activity, 5)+ statusBarHeight;
            topTriangle.setVisibility(View.GONE);
            bottomTriangle.setVisibility(View.VISIBLE);
        } else {
            bottomTriangle.setVisibility(View.GONE);
            topTriangle.setVisibility(View.VISIBLE);
        }
        // Places the menu's left edge 44dp left of the anchor's horizontal centre.
        params.leftMargin = x + anchorView.getWidth() / 2 - DeviceUtils.dip2px(activity, 44);
        menuLayout.requestLayout();
    }

    // 绑定控件
    private void bindViews() {
        // Tapping anywhere on the backdrop closes the dialog with the hide animation.
        ViewGroup containter = (ViewGroup) findViewById(R.id.rl_container);
        containter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWithAnimation();
            }
        });
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        bottomBg = findViewById(R.id.view_bottom_bg);
        topTriangle = (ImageView) findViewById(R.id.iv_top_triangle);
        bottomTriangle = (ImageView) findViewById(R.id.iv_bottom_triangle);
        newTextView = (TextView) findViewById(R.id.tv_new);
        newTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A null listener is allowed: the option then just closes the menu.
                    listener.onSelect("reviewed_date");
                }
                hideWithAnimation();
            }
        });
        hotTextView = (TextView) findViewById(R.id.tv_hot);
        hotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect("reviewed_hot");
                }
                hideWithAnimation();
            }
        });
        defaultTextView = (TextView) findViewById(R.id.tv_default);
        defaultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The empty string is the key for the default sort.
                    listener.onSelect("");
                }
                hideWithAnimation();
            }
        });
        hotDivider = findViewById(R.id.divider_hot);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show() so the views are attached when it runs.
        playShowAnimation();
    }

    /**
     * 播放显示的动画
     */
    private void playShowAnimation() {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(bottomBg, "alpha", 0.0f, 1.0f);
        fadeAnimator.setDuration(animationDuration);
        fadeAnimator.start();
        // The pivot is the menu's top edge when it sits below the anchor and its bottom edge when
        // it sits above, so it grows out of the triangle side.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, isMenuBelow ? 0.0f : 1.0f);
        scaleAnimation.setDuration(animationDuration);
        menuLayout.startAnimation(scaleAnimation);
    }

    /**
     * 隐藏菜单列表的动画
     */
    private void hideWithAnimation() {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(bottomBg, "alpha", 1.0f, 0.0f);
        fadeAnimator.setDuration(animationDuration);
        fadeAnimator.start();
        // Same pivot as the show animation, so the menu shrinks back toward the anchor.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, isMenuBelow ? 0.0f : 1.0f);
        scaleAnimation.setDuration(animationDuration);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the shrink to end; the fade has the same duration, so both
                // finish together.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuLayout.startAnimation(scaleAnimation);
    }

    /**
     * Package-private, so only code in this package can receive the chosen sort.
     */
    interface OnSelectListener {
        /**
         * 排序规则回调
         * @param sort
         * 最新 "reviewed_date"
         * 热门 "reviewed_hot"
         * 默认 ""
         */
        void onSelect(String sort);
    }
}

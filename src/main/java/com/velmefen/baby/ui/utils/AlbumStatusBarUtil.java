/*
 * Controls how an Activity's status bar looks on API 19 and up: it tints the bar with a colour
 * blended toward black, makes the bar transparent so content draws under it, and adjusts
 * DrawerLayout and CoordinatorLayout children to fit. On API 21+ it mostly sets window flags and
 * statusBarColor. On API 19 it adds placeholder Views, sized to the platform status_bar_height
 * dimension and tagged with fixed ids, so that later calls find and reuse them instead of stacking
 * new ones. A separate black overlay View in the content frame darkens the bar by a given alpha,
 * and the light-icon methods combine reflection hooks with the API 23 system flag.
 */
package com.velmefen.baby.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velmefen.baby.ui.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 * 主要包括：
 * 1、半透明
 * 2、设置statusBarColor
 * 3、全透明，侵入到布局里面
 * 4、修改抽屉布局的状态栏颜色
 */
public class AlbumStatusBarUtil {
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2; -123 is 0xFFFFFF85, so its
     * top byte is 0xFF and the key is accepted.
     */
    private static final int MARGIN_TAG_KEY = -123;

    /**
     * Both ids let every method find a placeholder or overlay added by an earlier call, anywhere
     * in the window, and reuse it rather than add a second one.
     */
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;
    private static final int TRANSLUCENT_VIEW_ID = R.id.statusbarutil_translucent_view;


    //默认透明度，【0-255】
    public static final int DEFAULT_ALPHA = 112;

    /**
     * 使状态栏透明
     * 侵入到布局中，并给content的子布局设置fitsSystemWindows和clipToPadding
     * @param activity 需要设置的activity
     */
    public static void setTranslucentStatus(Activity activity) {
        // Below API 19 nothing happens; on 21+ the flag helper also makes the navigation bar
        // translucent, and the children then get padded below the bar by fitsSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBarFlags(activity);
            setFitsSystemWindowsForChildren(activity);

        }
    }


    /**
     * 使状态栏半透明（FLAG_TRANSLUCENT_STATUS）
     * 并给content的子布局设置fitsSystemWindows和clipToPadding
     * @param activity 需要设置的activity
     */
    @Deprecated
    public static void setTranslucentStatusLegacy(Activity activity) {
        // Unlike setTranslucentStatus, this sets only FLAG_TRANSLUCENT_STATUS even on API 21+, so
        // the system draws its own scrim instead of a transparent statusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setFitsSystemWindowsForChildren(activity);
        }
    }

    /**
     * 设置状态栏颜色，使用默认透明度
     * @param activity      需要设置的activity
     * @param colorId       状态栏颜色值
     */
    public static void setStatusBarColor2(Activity activity, @ColorInt int colorId) {
        setStatusBarColorWithAlpha(activity, colorId, DEFAULT_ALPHA);
    }

    /**
     * 设置状态栏颜色
     * 5.0以上直接设置statusBarColor，4.4在DecorView上添加假状态栏view
     *
     * @param activity      需要设置的activity
     * @param colorId       状态栏颜色值
     * @param sbAlpha    状态栏透明度
     */
    public static void setStatusBarColorWithAlpha(Activity activity, @ColorInt int colorId, @IntRange(from = 0, to = 0xFF) int sbAlpha){
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence both flag calls come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColorWithAlpha(colorId, sbAlpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 the window is made translucent so a coloured placeholder under the bar can
            // show through; the placeholder lives on the decor view.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View mTintView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            // A placeholder hidden by hideStatusBarViews is made visible again and recoloured, so
            // repeated calls never add duplicates.
            if (mTintView != null) {
                if (mTintView.getVisibility() == View.GONE) {
                    mTintView.setVisibility(View.VISIBLE);
                }
                mTintView.setBackgroundColor(blendColorWithAlpha(colorId, sbAlpha));
            } else {
                decorView.addView(createStatusBarViewWithColor(activity, colorId, sbAlpha));
            }
            // Without this, the first content child would draw under the bar and the placeholder
            // would cover it.
            setFitsSystemWindowsForChildren(activity);

        }

    }

    /**
     * 设置contentView背景色
     * 把状态栏和内容整个一起变色，使用默认透明度
     * @param activity      需要设置的activity
     * @param background    布局的颜色
     */
    public static void setContentBackgroundColor(Activity activity,int background) {
        setContentBackgroundColorWithAlpha(activity, background, DEFAULT_ALPHA);
    }

    /**
     * 设置contentView背景色
     * 把状态栏和内容整个一起变色
     * @param activity      需要设置的activity
     * @param background    布局的颜色
     * @param sbAlpha       状态栏半透效果透明度
     */
    public static void setContentBackgroundColorWithAlpha(Activity activity, @ColorInt int background, @IntRange(from = 0, to = 0xFF) int sbAlpha) {
        // Paints the whole content frame, bar area included, with one blended colour;
        // CoordinatorLayout gets its own handling because it can draw a status bar background
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            View firstChild = contentLayout.getChildAt(0);
            int statusBarHeight = getStatusBarHeight(activity);
            if (firstChild != null && firstChild instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) firstChild;
                // On API 19 the CoordinatorLayout stops fitting system windows and the content
                // frame takes the bar-height padding instead, so the frame's background fills the
                // bar area.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    coordinatorLayout.setFitsSystemWindows(false);
                    contentLayout.setBackgroundColor(blendColorWithAlpha(background, sbAlpha));
                    //给CoordinatorLayout 设置延时任务 强制刷新一次
                    boolean changed = contentLayout.getPaddingTop() < statusBarHeight;
                    // The padding and relayout happen only when the top padding is still below the
                    // bar height, so a repeated call posts no extra relayout; the padding replaces
                    // any existing padding on all four sides.
                    if(changed) {
                        contentLayout.setPadding(0, statusBarHeight, 0, 0);
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }

                } else {
                    // On API 21+ the CoordinatorLayout paints the blended colour in the area it
                    // reserves for the bar.
                    coordinatorLayout.setStatusBarBackgroundColor(blendColorWithAlpha(background, sbAlpha));

                }

            } else {
                // Any existing padding of the content frame is replaced by (0, bar height, 0, 0).
                contentLayout.setPadding(0, statusBarHeight, 0, 0);
                contentLayout.setBackgroundColor(blendColorWithAlpha(background, sbAlpha));
            }
            //布局铺满状态栏
            setFullScreenLayout(activity);
        }
    }


    /**
     * 直接设置状态栏颜色，不叠加透明度
     * @param activity 需要设置的activity
     * @param statusColor 状态栏颜色
     */
    public static void setStatusBarColorFull(Activity activity, @ColorInt int statusColor) {
        // An alpha of 0 makes blendColorWithAlpha return the colour untouched, including its own
        // alpha byte.
        setStatusBarColorWithAlpha(activity, statusColor ,0);
    }

    /**
     * 过时方法
     * 使状态栏透明，并在content中添加假状态栏view占位
     *
     * @param activity      需要设置的activity
     * @param colorResId    状态栏颜色
     */
    @Deprecated
    public static void setCompatStatusBarColor(Activity activity, @ColorInt int colorResId) {
        // The placeholder goes into the content frame here, not the decor view, and gets the raw
        // colour with no blending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBarFlags(activity);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View mTintView = contentView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (mTintView != null) {
                if (mTintView.getVisibility() == View.GONE) {
                    mTintView.setVisibility(View.VISIBLE);
                }
                mTintView.setBackgroundColor(colorResId);
            } else {
                // Appended as the last child of the content frame, so it draws above the existing
                // layout.
                contentView.addView(createStatusBarView(activity, colorResId));
            }
            setFitsSystemWindowsForChildren(activity);
        }
    }


    /**
     * 设置状态栏半透明，在content上添加半透明view，使用默认透明度
     * @param activity 需要设置的activity
     */
    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBarAlpha(activity, DEFAULT_ALPHA);
    }


    /**
     * 设置状态栏半透明，在content上添加半透明view
     * @param activity  需要设置的activity
     * @param sbAlpha   状态栏透明度
     */
    public static void setTranslucentStatusBarAlpha(Activity activity, @IntRange(from = 0, to = 0xff) int sbAlpha) {
        // Children are set to fit system windows first, then the black overlay is shown over the
        // bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity);
            showTranslucentView(activity, sbAlpha);
        }
    }

    /**
     * 设置透明状态栏标志，并在content上添加半透明view
     * 不修改子布局的fitsSystemWindows
     *
     * @param activity 需要设置的activity
     * @param sbAlpha  半透明view的透明度
     */
    public static void setTranslucentStatusBarFlagsAlpha(Activity activity, @IntRange(from = 0, to = 0xff) int sbAlpha) {
        // Leaves the content children's fitsSystemWindows untouched, so content can still extend
        // under the bar beneath the overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBarFlags(activity);
            showTranslucentView(activity, sbAlpha);
        }
    }



    /**
     * 设置DrawerLayout中的状态栏颜色，使用默认透明度
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     * @param colorRes     状态栏颜色
     */
    public static void setDrawerStatusBarColor(Activity activity, DrawerLayout drawerLayout, @ColorInt int colorRes) {
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, colorRes, DEFAULT_ALPHA);
    }

    /**
     * 设置DrawerLayout中的状态栏颜色，半透明view透明度为0
     */
    public static void setDrawerStatusBarOpaque(Activity activity, DrawerLayout drawerLayout, @ColorInt int colorRes) {
        // Only the overlay alpha changes here; the drawer placeholder always gets the raw colour,
        // since createStatusBarView adds no blending.
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, colorRes, 0);
    }


    /**
     * 设置DrawerLayout中的状态栏颜色
     * 5.0以上把statusBarColor设为透明，在DrawerLayout的内容布局中添加假状态栏view
     *
     * @param activity          需要设置的activity
     * @param drawerLayout      DrawerLayout
     * @param colorRes          状态栏颜色
     * @param sbAlpha           半透明view的透明度
     */
    public static void setDrawerStatusBarColorWithAlpha(Activity activity, DrawerLayout drawerLayout, @ColorInt int colorRes, @IntRange(from = 0, to = 0xff) int sbAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The system bar is made transparent so the placeholder inside the drawer's
                // content shows through and the drawer panel can slide over it.
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Precondition: child 0 of the DrawerLayout is a ViewGroup holding the main content,
            // and child 1 is the drawer panel used by applyDrawerFitsSystemWindows.
            ViewGroup drawerLayoutContent = (ViewGroup) drawerLayout.getChildAt(0);
            View mTintView = drawerLayoutContent.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (mTintView != null) {
                if (mTintView.getVisibility() == View.GONE) {
                    mTintView.setVisibility(View.VISIBLE);
                }
                mTintView.setBackgroundColor(colorRes);
            } else {
                // Inserted at index 0, so in a LinearLayout it pushes the other children down by
                // the bar height.
                drawerLayoutContent.addView(createStatusBarView(activity, colorRes), 0);
            }
            // In other containers the children overlap, so the child now at index 1 gets top
            // padding of bar height plus the container's top padding. For example, a 72px bar and
            // 8px container padding give 80px. Its left, right and bottom padding are replaced by
            // the container's.
            if (!(drawerLayoutContent instanceof LinearLayout) && drawerLayoutContent.getChildAt(1) != null) {
                drawerLayoutContent.getChildAt(1).setPadding(drawerLayoutContent.getPaddingLeft(), getStatusBarHeight(activity) + drawerLayoutContent.getPaddingTop(), drawerLayoutContent.getPaddingRight(), drawerLayoutContent.getPaddingBottom());
            }

            //DrawerLayout第一个LinearLayout的防冲突项
            applyDrawerFitsSystemWindows(drawerLayout, drawerLayoutContent);

            // The overlay is added to the window's content frame, above the whole DrawerLayout, so
            // it darkens the bar area over both content and drawer.
            showTranslucentView(activity, sbAlpha);
        }
    }

    /**
     * 关闭DrawerLayout、内容布局和抽屉布局的fitsSystemWindows，内容布局开启clipToPadding
     */

    private static void applyDrawerFitsSystemWindows(DrawerLayout drawerLayout, ViewGroup drawerLayoutContent) {

        // Casts child 1 to ViewGroup, so a DrawerLayout without a ViewGroup second child makes
        // this throw ClassCastException.
        ViewGroup rightDrawLayout = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        drawerLayoutContent.setFitsSystemWindows(false);
        // With clipToPadding on, the content's children are not drawn into the padded strip under
        // the bar.
        drawerLayoutContent.setClipToPadding(true);
        rightDrawLayout.setFitsSystemWindows(false);
    }

    /**
     * 老的方案，用到状态栏占位view
     * 在DrawerLayout的内容布局中添加假状态栏view，颜色叠加默认透明度
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     * @param colorRes     状态栏颜色
     */
    @Deprecated
    public static void setDrawerCompatColor(Activity activity, DrawerLayout drawerLayout, @ColorInt int colorRes) {
        // Applies FLAG_TRANSLUCENT_STATUS even on API 21+, and always blends with DEFAULT_ALPHA;
        // it adds no overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup drawerLayoutContent = (ViewGroup) drawerLayout.getChildAt(0);
            View mTintView = drawerLayoutContent.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (mTintView != null) {
                if (mTintView.getVisibility() == View.GONE) {
                    mTintView.setVisibility(View.VISIBLE);
                }
                mTintView.setBackgroundColor(blendColorWithAlpha(colorRes, DEFAULT_ALPHA));
            } else {
                drawerLayoutContent.addView(createStatusBarViewWithColor(activity, colorRes, DEFAULT_ALPHA), 0);
            }
            if (!(drawerLayoutContent instanceof LinearLayout) && drawerLayoutContent.getChildAt(1) != null) {
                // Replaces that child's whole padding with (0, bar height, 0, 0), without adding
                // the container's padding.
                drawerLayoutContent.getChildAt(1).setPadding(0, getStatusBarHeight(activity), 0, 0);
            }

            //DrawerLayout第一个LinearLayout的防冲突项
            applyDrawerFitsSystemWindows(drawerLayout, drawerLayoutContent);
        }
    }

    /**
     * 设置DrawerLayout中的状态栏透明，并添加半透明view，使用默认透明度
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     */
    public static void setDrawerTranslucent(Activity activity, DrawerLayout drawerLayout) {
        setDrawerTranslucentWithAlpha(activity, drawerLayout, DEFAULT_ALPHA);

    }

    /**
     * 设置DrawerLayout中的状态栏透明，并添加半透明view
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     * @param sbAlpha      半透明的透明度
     */
    public static void setDrawerTranslucentWithAlpha(Activity activity, DrawerLayout drawerLayout, @IntRange(from = 0, to = 0xff) int sbAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setDrawerTranslucentLayout(activity, drawerLayout);
            showTranslucentView(activity, sbAlpha);
        }
    }


    /**
     * 设置DrawerLayout中的状态栏透明
     * 5.0以上把statusBarColor设为透明，4.4设置FLAG_TRANSLUCENT_STATUS
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     */
    public static void setDrawerTranslucentLayout(Activity activity, DrawerLayout drawerLayout) {
        // Window setup matches setDrawerStatusBarColorWithAlpha but inserts no placeholder, so
        // index 1 here is the content's own second child.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewGroup drawerLayoutContent = (ViewGroup) drawerLayout.getChildAt(0);
            if (!(drawerLayoutContent instanceof LinearLayout) && drawerLayoutContent.getChildAt(1) != null) {
                drawerLayoutContent.getChildAt(1).setPadding(0, getStatusBarHeight(activity), 0, 0);
            }
            //DrawerLayout第一个LinearLayout的防冲突项
            applyDrawerFitsSystemWindows(drawerLayout, drawerLayoutContent);
        }
    }

    /**
     * 过时
     * DrawerLayout半透明
     * 内容布局开启fitsSystemWindows和clipToPadding，抽屉布局和DrawerLayout关闭fitsSystemWindows
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     */
    @Deprecated
    public static void setDrawerCompatTranslucent(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup drawerLayoutContent = (ViewGroup) drawerLayout.getChildAt(0);
            // Unlike the newer drawer methods, the content here keeps fitsSystemWindows on, so the
            // system pads it below the translucent bar.
            drawerLayoutContent.setFitsSystemWindows(true);
            drawerLayoutContent.setClipToPadding(true);
            ViewGroup drawerLayoutRight = (ViewGroup) drawerLayout.getChildAt(1);
            drawerLayoutRight.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }
    }


    /**
     * 使status bar悬浮于view之上，半透明view透明度为0
     * @param activity activity
     * @param needOffsetView 需要向下偏移的view
     */
    public static void setMarginForView(Activity activity, View needOffsetView) {
        // With alpha 0 the overlay is fully transparent, so only the margin shift and the
        // full-screen layout are visible.
        setMarginForViewWithAlpha(activity, 0, needOffsetView);
    }

    /**
     * 使status bar悬浮于view之上，使用默认透明度的半透明效果
     * @param activity activity
     * @param needOffsetView 需要向下偏移的view
     */
    public static void setViewMarginAlpha(Activity activity, View needOffsetView) {
        // The literal 112 equals DEFAULT_ALPHA.
        setMarginForViewWithAlpha(activity, 112, needOffsetView);
    }

    /**
     * 给view添加statusBar高度的margin
     * 半透明效果
     * 使需要偏移的view的子view的位置不变
     * @param activity
     * @param sbAlpha 透明度效果
     * @param needOffsetView 需要偏移statusbar高度的view
     */
    public static void setMarginForViewWithAlpha(Activity activity, @IntRange(from = 0, to = 255) int sbAlpha, View needOffsetView) {
        // The layout first goes full screen so content sits under the bar; the overlay then
        // darkens the bar, and the view is pushed down so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFullScreenLayout(activity); //布局铺满状态栏
            showTranslucentView(activity, sbAlpha); //显示半透明View
            if (needOffsetView != null) {
                // 通过tag记录是否已添加过margin，避免重复累加
                Object tag = needOffsetView.getTag(MARGIN_TAG_KEY);
                // The Boolean tag stays on the view for its lifetime, so only the first call adds
                // margin. For example, a 16px top margin with a 72px bar becomes 88px and stays
                // 88px on later calls.
                if (tag == null || !(Boolean) tag) {
                    // Requires the view's layout params to be MarginLayoutParams; other types
                    // throw ClassCastException.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + getStatusBarHeight(activity), layoutParams.rightMargin, layoutParams.bottomMargin);
                    needOffsetView.setTag(MARGIN_TAG_KEY, true);
                }
            }
        }
    }

    /**
     * view添加statusbar高度的margin,
     *  默认透明度的半透明
     * @param activity
     * @param needOffsetView 需要偏移statusbar高度的view
     */
    public static void setViewMarginDefaultAlpha(Activity activity, View needOffsetView){
        setViewMarginCompat(activity, DEFAULT_ALPHA, needOffsetView);
    }

    /**
     * 半透明view透明度为0
     * @param activity
     * @param needOffsetView
     */
    public static void setViewMarginOpaque(Activity activity, View needOffsetView){
        setViewMarginCompat(activity, 0 , needOffsetView);
    }

    /**
     * view添加statusbar高度的margin
     * 使需要偏移的view的子view的位置不变
     * 4.4上移除假状态栏view
     */
    public static void setViewMarginCompat(Activity activity, @IntRange(from = 0, to = 255) int sbAlpha, View needOffsetView) {
        // On API 19 and 20 only, any placeholder bar on the decor view is then removed and the
        // content's first child loses its padding, leaving the margin alone to make room.
        setMarginForViewWithAlpha(activity, sbAlpha, needOffsetView);
        //兼容4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            removeFakeStatusBarView(activity);
        }
    }

    /**
     * 隐藏半透明view和假状态栏view
     * @param activity
     */
    public static void hideStatusBarViews(Activity activity){
        // Searching from the decor view reaches placeholders in the decor view, the content frame
        // or drawer content alike; hidden views stay attached and are made visible by the next set
        // call.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (fakeView != null) {
            fakeView.setVisibility(View.GONE);
        }
        View halfTranslucentView = decorView.findViewById(TRANSLUCENT_VIEW_ID);
        if (halfTranslucentView != null) {
            halfTranslucentView.setVisibility(View.GONE);
        }
    }

    /**
     * The two reflection hooks run on every API level and have no effect where their classes or
     * fields are missing.
     */
    @TargetApi(23)
    public static void setLightStatusBar(Activity activity) {
        //手动判断每个厂商
        setMiuiStatusBarDarkMode(activity, true);
        // ORing into the current flags keeps layout flags such as those from setFullScreenLayout.
        setMeizuStatusBarDarkMode(activity, true);
        //android6.0版本才能修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The current mask is kept, so LAYOUT_FULLSCREEN and LAYOUT_STABLE from
            // setFullScreenLayout still apply.
            activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @TargetApi(23)
    public static void clearLightStatusBar(Activity activity) {
        // Passing false clears the dark-icon bit through the same reflection hooks.
        setMiuiStatusBarDarkMode(activity, false);
        setMeizuStatusBarDarkMode(activity, false);

        //android6.0版本才能修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting 0 wipes every system UI flag, including LAYOUT_FULLSCREEN and LAYOUT_STABLE
            // from setFullScreenLayout, unlike setLightStatusBar, which keeps the mask.
            activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility( 0);
        }
    }

    /**
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     */
    private static void setMiuiStatusBarDarkMode(@NonNull Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // Loads a LayoutParams class by name and reads its static flag constant; where the
            // class or field is absent, the exception is caught and the window is left as it was.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes (value, mask): passing the flag as both sets the bit, and
            // passing 0 with the flag as mask clears only that bit.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
        }
    }

    /**
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     */
    private static void setMeizuStatusBarDarkMode(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Reads a private static bit constant and a private instance flag field from
            // WindowManager.LayoutParams; on builds without them NoSuchFieldException is caught
            // and nothing changes.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // For example, flags 0b0100 with bit 0b0001 become 0b0101 when dark and return to
            // 0b0100 when cleared; other bits are kept.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Writing the modified copy back through setAttributes is what makes the window apply
            // the changed flag.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }


    /**
     * 移除假状态栏view，并清除content第一个子布局的padding
     * @param activity
     */
    @TargetApi(19)
    private static void removeFakeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (fakeView != null) {
            // Clears all four paddings of the content's first child, which must be a ViewGroup,
            // including any padding it had of its own.
            decorView.removeView(fakeView);
            ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            mChildView.setPadding(0, 0, 0, 0);
        }
    }



    /**
     * 显示半透明view，没有则添加到content中
     */
    private static void showTranslucentView(Activity activity, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        // Looks up the window's content frame, not the decor view, and reuses an existing overlay
        // by id.
        ViewGroup mDecorView = (ViewGroup) activity.findViewById(android.R.id.content);
        View mTranslucentView = mDecorView.findViewById(TRANSLUCENT_VIEW_ID);
        if (mTranslucentView != null) {
            if (mTranslucentView.getVisibility() == View.GONE) {
                mTranslucentView.setVisibility(View.VISIBLE);
            }
            // A black colour with only the alpha varying; for example, 112 gives 0x70000000.
            mTranslucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else {
            // Appended as the last child, so it draws above everything else in the content frame.
            mDecorView.addView(createTranslucentView(activity, statusBarAlpha));
        }
    }

    /**
     * 创建半透明矩形 View
     *
     * @param alpha 透明值
     * @return 半透明 View
     */
    private static View createTranslucentView(Activity context, int alpha) {
        View statusView = new View(context);
        // LinearLayout params are converted by whatever parent receives the view; only the width
        // and height matter here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context));

        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        statusView.setId(TRANSLUCENT_VIEW_ID);
        return statusView;
    }

    /**
     * 创建假的状态栏view
     * @param activity
     * @param color
     * @return
     */
    private static View createStatusBarView(Activity activity, @ColorInt int color) {
        // Alpha 0 makes blendColorWithAlpha return the colour unchanged.
        return createStatusBarViewWithColor(activity, color, 0);
    }


    /**
     * 创建假的状态栏view，带颜色的
     * @param activity activity
     * @param color  状态栏颜色
     * @param sbAlpha 叠加的透明度
     * @return 假状态栏view
     */
    private static View createStatusBarViewWithColor(Activity activity, @ColorInt int color, int sbAlpha) {
        // 状态栏占位View
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);

        // 得到叠加透明度后的颜色值
        statusBarView.setBackgroundColor(blendColorWithAlpha(color, sbAlpha));
        // This id is how later calls and removeFakeStatusBarView find the placeholder again.
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }

    //设置ViewGroup 的 fitsSystemWindows
    private static void setFitsSystemWindowsForChildren(Activity activity) {
        // Only direct ViewGroup children are changed; the placeholder and overlay are plain Views,
        // so they are skipped.
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        int count = mContentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mContentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }


    /**
     * activity布局全屏，侵入到status bar中
     */
    private static void setFullScreenLayout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // This replaces the whole flag set, so a light-status flag set earlier is lost; call
            // setLightStatusBar after this method.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setFlags with the same value and mask simply turns this flag on, leaving other flags
            // alone.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 使状态栏透明
     * 5.0以上设置透明statusBarColor和半透明导航栏，4.4设置FLAG_TRANSLUCENT_STATUS
     */
    @TargetApi(19)
    private static void setTransparentStatusBarFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 21+ this also makes the navigation bar translucent, so content can extend
            // under it as well.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    
    /**
     * 获取status高度
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Context context) {

        // Reads the platform's own dimension, so the placeholder and margin heights match the real
        // bar on each device.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);

    }


    /**
     * 透明度混合方法
     * @param src
     * @param sbAlpha
     * @return
     */
    private static int blendColorWithAlpha(@ColorInt int src, int sbAlpha) {
        // With alpha 0 the source is returned as is, keeping its own alpha; otherwise the result's
        // alpha is always forced to 0xFF.
        if (sbAlpha == 0) {
            return src;
        }
        //按透明度把各颜色分量压暗，四舍五入
        float a = 1 - sbAlpha / 255f;
        // For example, src 0x336699 with alpha 112 gives a factor of 0.5608 and channels 29, 57
        // and 86, so the result is 0xFF1D3956; alpha 255 gives black.
        int r = (int) (((src >> 16) & 0xFF) * a + 0.5);
        int g = (int) (((src >> 8) & 0xFF) * a + 0.5);
        int b = (int) (a * (src & 0xFF) + 0.5);
        return 0xff << 24 | r << 16 | g << 8 | b;
    }


}

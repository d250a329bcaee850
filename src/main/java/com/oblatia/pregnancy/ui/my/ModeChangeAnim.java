/*
 * Hosts three tappable mode items, beiyun, pregnancy and mother, and keeps the statusBg image
 * sized to and placed under the item matching the controller's account mode (1 pregnancy, 2
 * beiyun, 3 mother). bindController must run first: its pre-draw listener, on the first draw,
 * measures the current item and calls refreshDescriptions, which writes the item texts and places
 * statusBg. playEntranceAnimation, allowed only after that first draw, flips and fades the items
 * in, fades the other two backgrounds out, then shows statusBg under the current item.
 * cancelAnimations stops all of this and hides statusBg.
 */
package com.oblatia.pregnancy.ui.my;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.switchbutton.SimpleSpringListener;
import com.oblatia.framework.ui.widgets.switchbutton.Spring;
import com.oblatia.framework.ui.widgets.switchbutton.SpringConfig;
import com.oblatia.framework.ui.widgets.switchbutton.SpringSystem;
import com.oblatia.framework.ui.widgets.switchbutton.SpringUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity;
import com.oblatia.pregnancy.ui.my.mode.ModePreparePregnantActivity;
import com.oblatia.pregnancy.ui.view.Rotate3dAnimation;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 侧边栏动画背景控件
 */
public class ModeChangeAnim extends RelativeLayout {
    /**
     * 侧边栏3D翻转动画深度
     */
    private final int rotateDepth = 15;

    /**
     * 翻转动画结束后 用弹簧效果让子View绕Y轴回弹
     */
    class PopAnimListener implements Animation.AnimationListener {

        /**
         * true 表示向前播放动画 false表示反向播放
         */
        boolean forward = true;
        /**
         * Item view that this listener turns around the Y axis once its flip animation ends.
         */
        private final View target;
        private final SpringSystem springSystem;
        private final Spring spring;

        /**
         * Builds one spring per listener with config (15, 20); every update callback passes the
         * spring's value as a float to onSpringUpdate.
         */
        PopAnimListener(final View target) {
            this.target = target;
            springSystem = SpringSystem.e();
            spring = springSystem.b()
                    .a(SpringConfig.a(15, 20)).a(new SimpleSpringListener() {
                        @Override
                        public void a(Spring spring) {
                            float value = (float) spring.e();
                            onSpringUpdate(value);
                        }

                    });

        }

        /**
         * Maps the direction onto 1f or 0f, the two values that onSpringUpdate turns into 0 and
         * rotateDepth degrees.
         */
        public void animateTo(final boolean forward) {
            spring.b(forward ? 1f : 0f);
        }

        public void onSpringUpdate(float value) {
            if (spring.g() == 0f) {
                double mapped = SpringUtil.a(value, 0, 1, 1, 0);
                target.setRotationY((float) ((1 - mapped) * rotateDepth));
            } else {
                // Rotation is (1 - value) * rotateDepth, e.g. value 1 gives 0 degrees, 0.6 gives 6
                // and 0 gives 15.
                target.setRotationY((1 - value) * rotateDepth);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The rotate animations are cached and reused, so this listener outlives a single
            // play; it alternates the spring direction on each end: first to 1, next to 0, and so
            // on.
            if (forward) {
                animateTo(true);
            } else {
                animateTo(false);
            }
            forward = !forward;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    private final Context context;
    private View rootView;
    private ImageView statusBg;
    private LinearLayout motherLayout;
    private LinearLayout pregnancyLayout;
    private LinearLayout beiyunLayout;

    private TextView motherTitle;
    private TextView pregnancyTitle;
    private TextView beiyunTitle;

    private TextView motherDesc;
    private TextView pregnancyDesc;
    private TextView beiyunDesc;

    /**
     * Measured size of the item for the current mode; stays 0 until that item has been measured,
     * which setMyModeBgAnimation checks before placing statusBg.
     */
    private int itemWidth, itemHeight;

    /**
     * Set once on the first pre-draw pass; playEntranceAnimation does nothing until it is true.
     */
    private boolean laidOut = false;

    public ModeChangeAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attached to this layout, so the returned rootView is this view and all lookups below
        // search its inflated children.
        rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mode_change_anim, this, true);
        statusBg = (ImageView) rootView.findViewById(R.id.ivStatusBg);
        beiyunLayout = (LinearLayout) rootView.findViewById(R.id.linearBeiyun);
        pregnancyLayout = (LinearLayout) rootView.findViewById(R.id.linearPregnancy);
        motherLayout = (LinearLayout) rootView.findViewById(R.id.linearMother);

        beiyunDesc = (TextView) rootView.findViewById(R.id.tvBeiyunDes);
        pregnancyDesc = (TextView) rootView.findViewById(R.id.tvPregnancyDes);
        motherDesc = (TextView) rootView.findViewById(R.id.tvMotherDes);

        beiyunTitle = (TextView) rootView.findViewById(R.id.tvBeiyun);
        pregnancyTitle = (TextView) rootView.findViewById(R.id.tvPregnancy);
        motherTitle = (TextView) rootView.findViewById(R.id.tvMother);
        initClickListeners();
    }

    /**
     * 初始化子View的点击事件
     */
    private void initClickListeners() {
        // Each item logs its own event plus the shared "mine-wdzt" event, then opens the activity
        // for that mode.
        motherLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "wdzt-wslm");
                AnalysisClickAgent.onEvent(context, "mine-wdzt");
                Intent intent = new Intent(context, ModeIamMotherActivity.class);
                context.startActivity(intent);
            }
        });
        pregnancyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "wdzt-whyl");
                AnalysisClickAgent.onEvent(context, "mine-wdzt");
                Intent intent = new Intent(context, ModeIamPregnantActivity.class);
                context.startActivity(intent);

            }
        });
        beiyunLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "wdzt-wzby");
                AnalysisClickAgent.onEvent(context, "mine-wdzt");
                Intent intent = new Intent(context, ModePreparePregnantActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null until bindController; refreshDescriptions, updateItemSize and playEntranceAnimation all
     * dereference it.
     */
    private MineFragementController controller;

    /**
     * 25dp in pixels; used as the statusBg left position when the mode is none of 1, 2 or 3 on the
     * first placement.
     */
    private int popOffset;

    public void bindController(MineFragementController controller) {
        this.controller = controller;
        popOffset = DeviceUtils.dip2px(context, 25);
        // The listener stays registered and runs before every draw, but laidOut limits the
        // measuring and refresh to the first pass; returning true lets each draw go ahead.
        beiyunLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!laidOut) {
                    updateItemSize();
                    laidOut = true;
                    refreshDescriptions();
                }
                return true;
            }
        });
        setButtonTexts();
    }

    private void setButtonTexts() {
        // Each title is its string resource followed by ">".
        StringBuilder beiyun = new StringBuilder(context.getString(R.string.mode_prepare_pregnancy));
        beiyun.append(">");
        beiyunTitle.setText(beiyun);
        StringBuilder pregnancy = new StringBuilder(context.getString(R.string.mode_prepare_babyout));
        pregnancy.append(">");
        pregnancyTitle.setText(pregnancy);
        StringBuilder mother = new StringBuilder(context.getString(R.string.mode_mother));
        mother.append(">");
        motherTitle.setText(mother);
    }

    /**
     * 刷新子项描述信息
     */
    public void refreshDescriptions() {
        // Only the item for the current mode gets a description; the other two are set to a single
        // newline. An unknown mode leaves all three texts as they were but still moves statusBg.
        int mode = controller.getAccountMode();
        int period = controller.getUserSetting();
        int cycle = controller.getUserStatus();
        Calendar yuchanqi = controller.getUserDate();
        Calendar babyBirthDay = controller.getBabyDate();
        String yuchanqiStr = DateUtils.formatDate(yuchanqi);
        String babyBirthDayStr = DateUtils.formatDate(babyBirthDay);
        switch (mode) {
            case 1:
                pregnancyDesc.setText(StringUtils.concat(context.getResources().getString(R.string.set_up_yuchanqi), "\n", yuchanqiStr));
                beiyunDesc.setText("\n");
                motherDesc.setText("\n");
                break;
            case 2:
                // Period and cycle are formatted into the same string resource, in that order.
                beiyunDesc.setText(context.getResources().getString(R.string.period_duration_circle_n, period, cycle));
                pregnancyDesc.setText("\n");
                motherDesc.setText("\n");
                break;
            case 3:
                motherDesc.setText(StringUtils.concat(context.getResources().getString(R.string.baby_birthday), "\n", babyBirthDayStr));
                beiyunDesc.setText("\n");
                pregnancyDesc.setText("\n");
                break;
            default:
                break;
        }
        setMyModeBgAnimation(mode);
    }

    /**
     * lastLeft is the left position statusBg was last sent to; firstRun selects between placing it
     * directly and animating it.
     */
    private int lastLeft = 0;
    private boolean firstRun = true;
    /**
     * True while an entrance animation runs; blocks a second playEntranceAnimation until the end
     * listener or cancelAnimations clears it.
     */
    private boolean animating = false;

    /**
     * 刷新状态指示背景当前的位置到不同的子项之下
     */
    private void setMyModeBgAnimation(final int mode) {
        // Any exception in measuring or placement is printed and ignored, leaving statusBg where
        // it was.
        try {
            updateItemSize();
            // Before layout the measured size is 0, so this retries every 1000ms on a Handler of
            // the calling thread for as long as either dimension stays 0.
            if (itemHeight == 0 || itemWidth == 0) {
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateItemSize();
                        setMyModeBgAnimation(mode);

                    }
                }, 1000);

            } else {
                RelativeLayout.LayoutParams params = (LayoutParams) statusBg.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                int left = popOffset;
                // First placement uses the target item's left edge directly.
                if (lastLeft == 0 && firstRun) {
                    switch (mode) {
                        case 2:
                            left = beiyunLayout.getLeft();
                            break;
                        case 1:
                            left = pregnancyLayout.getLeft();
                            break;
                        case 3:
                            left = motherLayout.getLeft();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Later placements go through deltaX, so left ends up equal to the target's
                    // left edge, e.g. lastLeft 40 and target 400 give deltaX 360 and left 400; an
                    // unknown mode gives deltaX 0 and returns.
                    int deltaX = 0;
                    switch (mode) {
                        case 2:
                            deltaX = beiyunLayout.getLeft() - lastLeft;
                            break;
                        case 1:
                            deltaX = pregnancyLayout.getLeft() - lastLeft;
                            break;
                        case 3:
                            deltaX = motherLayout.getLeft() - lastLeft;
                            break;
                        default:
                            break;
                    }
                    // 位置没有变化的话 就不播放动画
                    if (deltaX == 0) {
                        return;
                    }
                    left = deltaX + lastLeft;
                }

                lastLeft = left;

                // The first run sets the margin and makes statusBg visible with no animation;
                // every later move animates its x over 800ms.
                if (firstRun) {
                    params.leftMargin = left;
                    statusBg.requestLayout();
                    statusBg.setVisibility(VISIBLE);
                    firstRun = false;

                } else {
                    ObjectAnimator h = ObjectAnimator.ofFloat(statusBg, "x", left);// 高度没有动画
                    h.setInterpolator(new AccelerateDecelerateInterpolator());
                    h.setDuration(800);
                    h.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新子选项宽度高度缓存
     */
    private void updateItemSize() {
        // Reads the measured size of the current mode's item; for any other mode the previous
        // sizes are kept.
        switch (controller.getAccountMode()) {
            case 2:
                itemHeight = beiyunLayout.getMeasuredHeight();
                itemWidth = beiyunLayout.getMeasuredWidth();
                break;
            case 1:
                itemHeight = pregnancyLayout.getMeasuredHeight();
                itemWidth = pregnancyLayout.getMeasuredWidth();
                break;
            case 3:
                itemHeight = motherLayout.getMeasuredHeight();
                itemWidth = motherLayout.getMeasuredWidth();
                break;
            default:
                break;
        }
    }

    private Animation beiyunRotate;
    private Animation pregnancyRotate;
    private Animation motherRotate;

    private ObjectAnimator beiyunAlpha;
    private ObjectAnimator pregnancyAlpha;
    private ObjectAnimator motherAlpha;

    public void playEntranceAnimation() {
        // Needs the first layout pass so that the item widths used as pivots are not 0.
        if (!laidOut || animating) {
            return;
        }
        final int mode = controller.getAccountMode();
        animating = true;
        // statusBg stays hidden while the items flip in; the end listener shows it again.
        statusBg.setVisibility(View.INVISIBLE);
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                switch (mode) {
                    case 1:
                        pregnancyLayout.getBackground().setAlpha(0);
                        break;
                    case 2:
                        beiyunLayout.getBackground().setAlpha(0);
                        break;
                    case 3:
                        motherLayout.getBackground().setAlpha(0);
                        break;
                    default:
                        break;
                }
                animating = false;
                updateItemSize();
                RelativeLayout.LayoutParams params = (LayoutParams) statusBg.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                statusBg.setVisibility(View.VISIBLE);
            }

        };
        // Pivot is the centre of beiyunLayout and is shared by all three flips.
        float w = beiyunLayout.getWidth() / 2f;
        float h = beiyunLayout.getHeight() / 2f;
        float depth = 50;

        // Rotate animations are built once and then reused: each turns from -180 to 0 degrees over
        // 440ms, starting at 0, 240 and 400ms so the items flip in one after another.
        if (beiyunRotate == null) {
            beiyunRotate = createRotateAnimation(-180, 0, w, h, depth, false, 440, 0, beiyunLayout);
        }
        if (pregnancyRotate == null) {
            pregnancyRotate = createRotateAnimation(-180, 0, w, h, depth, false, 440, 240, pregnancyLayout);
        }
        if (motherRotate == null) {
            motherRotate = createRotateAnimation(-180, 0, w, h, depth, false, 440, 400, motherLayout);
        }
        // Fade animators are rebuilt on every call, 360ms each, with the same 0, 240 and 400ms
        // delays as the flips.
        beiyunAlpha = createFadeAnimator(beiyunLayout, 0, 1, 360, 0, 0);
        pregnancyAlpha = createFadeAnimator(pregnancyLayout, 0, 1, 360, 240, 0);
        motherAlpha = createFadeAnimator(motherLayout, 0, 1, 360, 400, 0);
        // Must run before the animations start, so each item begins fully transparent with a fully
        // opaque background.
        resetAlphas();
        beiyunLayout.startAnimation(beiyunRotate);
        beiyunAlpha.start();
        pregnancyLayout.startAnimation(pregnancyRotate);
        pregnancyAlpha.start();
        motherLayout.startAnimation(motherRotate);
        motherAlpha.start();
        // 淡出其余两项的背景
        if (mode == 2 || mode == 3) {
            if (mode == 2) {
                ObjectAnimator imagO = createAlphaAnimator(motherLayout.getBackground(), 255, 0, 560, 80, 880);
                imagO.start();
                bgAnimator = createAlphaAnimator(pregnancyLayout.getBackground(), 255, 0, 600, 160, 880);
                bgAnimator.addListener(listener);
                bgAnimator.start();
            } else {
                ObjectAnimator imagO = createAlphaAnimator(pregnancyLayout.getBackground(), 255, 0, 560, 80, 880);
                imagO.start();
                bgAnimator = createAlphaAnimator(beiyunLayout.getBackground(), 255, 0, 600, 160, 880);
                bgAnimator.addListener(listener);
                bgAnimator.start();
            }
        } else {
            // Mode 1 fades the mother and beiyun backgrounds with the same timings as above.
            if (mode == 1) {
                ObjectAnimator imagO = createAlphaAnimator(motherLayout.getBackground(), 255, 0, 560, 80, 880);
                imagO.start();
                bgAnimator = createAlphaAnimator(this.beiyunLayout.getBackground(), 255, 0, 600, 160, 880);
                bgAnimator.addListener(listener);
                bgAnimator.start();
            }
        }

    }

    /**
     * Backgrounds go back to 255 and the items to alpha 0, so a replay starts from the same state
     * as the first play.
     */
    private void resetAlphas() {
        if (beiyunLayout.getBackground() != null) {
            beiyunLayout.getBackground().setAlpha(255);
        }
        if (pregnancyLayout.getBackground() != null) {
            pregnancyLayout.getBackground().setAlpha(255);
        }
        if (motherLayout.getBackground() != null) {
            motherLayout.getBackground().setAlpha(255);
        }
        beiyunLayout.setAlpha(0);
        pregnancyLayout.setAlpha(0);
        motherLayout.setAlpha(0);
    }

    public void cancelAnimations() {
        if (bgAnimator != null) {
            // Listeners are removed first because cancel() also delivers onAnimationEnd, which
            // would otherwise show statusBg again and clear the background.
            bgAnimator.removeAllListeners();
            bgAnimator.cancel();
        }

        if (beiyunRotate != null) {
            beiyunRotate.cancel();
        }

        if (pregnancyRotate != null) {
            pregnancyRotate.cancel();
        }

        if (motherRotate != null) {
            motherRotate.cancel();
        }

        if (beiyunAlpha != null) {
            beiyunAlpha.cancel();
        }

        if (pregnancyAlpha != null) {
            pregnancyAlpha.cancel();
        }

        if (motherAlpha != null) {
            motherAlpha.cancel();
        }

        beiyunLayout.clearAnimation();
        pregnancyLayout.clearAnimation();
        motherLayout.clearAnimation();
        statusBg.clearAnimation();
        // statusBg stays hidden and animating is cleared, so the next playEntranceAnimation can
        // run.
        statusBg.setVisibility(View.INVISIBLE);
        animating = false;
    }

    /**
     * The last background fade started, the only animator holding the end listener;
     * cancelAnimations uses it to stop that listener.
     */
    private ObjectAnimator bgAnimator = null;

    private Animation createRotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse, int duration, int startOffset, View target) {
        // Linear timing keeps the turn steady; the attached PopAnimListener starts the spring turn
        // on the same target when this flip ends.
        Rotate3dAnimation anim = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, depth, reverse);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new PopAnimListener(target));
        return anim;
    }

    private ObjectAnimator createAlphaAnimator(Drawable target, int fromAlpha, int toAlpha, int duration, int processOffset, int startOffset) {
        // Animates a Drawable's integer alpha (0 to 255); the start delay is the sum of both
        // offsets.
        ObjectAnimator h = ObjectAnimator.ofInt(target, "alpha", fromAlpha, toAlpha).setDuration(duration);
        h.setStartDelay(startOffset + processOffset);
        return h;
    }

    private ObjectAnimator createFadeAnimator(LinearLayout target, float fromAlpha, float toAlpha, int duration, int processOffset, int startOffset) {
        // Animates the view's float alpha (0 to 1); the start delay adds both offsets as in
        // createAlphaAnimator.
        ObjectAnimator h = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha).setDuration(duration);
        h.setStartDelay(startOffset + processOffset);
        return h;
    }
}

package com.oblatia.pregnancy.home.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 小红点数据处理(更改背景等
 */
public class MsgViewHelper {
    /**
     * 是否需要首页显示小红点
     *
     * @param mTipSwitch 是否有小红点
     */
    public static void setMsgCount(TextView tvMsg, boolean mTipSwitch, int msgCount) {
        // A null view is ignored, so callers may pass an unbound badge.
        if (tvMsg == null) return;
        // The switch only matters when there is no count: a positive count always wins and shows
        // the number instead of the dot.
        if (mTipSwitch && msgCount == 0) {
            showRedDot(tvMsg);
            return;
        }
        Context mContext = QuavolixFramework.getContext();
        if (msgCount > 0) {
            // The cast assumes the badge sits inside a RelativeLayout; any other parent throws
            // ClassCastException here, outside any try block.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
            // The negative left margin pulls the number badge back over the icon it decorates.
            params.leftMargin = DeviceUtils.dip2px(mContext, -9f);
            params.topMargin = DeviceUtils.dip2px(mContext, 8f);
            tvMsg.requestLayout();
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(String.valueOf(msgCount));
            // The same drawable is passed for both sizes, so counts from 1 up to 99+ share one
            // background; only the width changes.
            showBadgeCount(mContext, tvMsg, msgCount, R.drawable.home_msg_bg, R.drawable.home_msg_bg, true);
            // The text colour goes through SkinManager so that it follows the skin.
            SkinManager.getInstance().setTextColor(tvMsg, R.color.white);
        } else {
            // A count of zero or below with the switch off hides the badge entirely.
            tvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * This shrinks the same TextView to a 9dp dot with no text. Its size and margins stay on the
     * view, so a later number badge must set them again.
     */
    private static void showRedDot(TextView tvRedDot) {
        try {
            Context mContext = QuavolixFramework.getContext();
            tvRedDot.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams parasm = tvRedDot.getLayoutParams();
            ((RelativeLayout.LayoutParams) parasm).width = DeviceUtils.dip2px(mContext, 9f);
            ((RelativeLayout.LayoutParams) parasm).height = DeviceUtils.dip2px(mContext, 9f);
            ((RelativeLayout.LayoutParams) parasm).leftMargin = DeviceUtils.dip2px(mContext, -6f);
            ((RelativeLayout.LayoutParams) parasm).topMargin = DeviceUtils.dip2px(mContext, 11f);
            // The text is cleared so no digit from an earlier count shows inside the dot.
            tvRedDot.setText("");
            SkinManager.getInstance().setDrawableBackground((View) tvRedDot, R.drawable.home_msg_bg);
            tvRedDot.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 应用Badge样式
     * @param mTvBadge Badge
     */
    public static void applyBadgeStyle(Context context, TextView mTvBadge, int resId) {
        // Only width and height are set here. Margins are left as the caller set them, which is
        // why setMsgCount sets its own margins first.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvBadge.getLayoutParams();
        layoutParams.width = DeviceUtils.dip2px(context, 14f);
        layoutParams.height = DeviceUtils.dip2px(context, 14f);
        // A resId of 0 or below falls back to the framework's default badge drawable.
        if(resId > 0) {
            SkinManager.getInstance().setDrawableBackground((View) mTvBadge, resId);
        } else {
            SkinManager.getInstance().setDrawableBackground((View) mTvBadge, com.oblatia.framework.ui.R.drawable.apk_all_newsbg);
        }
        mTvBadge.setVisibility(View.VISIBLE);
        mTvBadge.requestLayout();
    }

    /**
     * 进行Badge动画
     * @param mTvBadge Badge
     */
    private static void playBadgeAnimation(final TextView mTvBadge) {
        try {
            float bigScale = 1.05f;
            long animTime = 300;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(animTime);

            // The badge grows from nothing to 105% in the first 150 ms. scaleSmall starts at 150
            // ms and settles back to 100%, so it overshoots slightly, while the alpha fades in
            // over the full 300 ms.
            ScaleAnimation scaleBig = new ScaleAnimation(0f, bigScale, 0f, bigScale, Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // This duration is overridden by setDuration on the set below: in Android, an
            // AnimationSet's duration applies to all of its children. Both scale steps therefore
            // run 300 ms, starting at offsets 0 and 150 ms.
            scaleBig.setDuration(animTime / 2);

            ScaleAnimation scaleSmall = new ScaleAnimation(bigScale, 1f, bigScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleSmall.setStartOffset(animTime / 2);
            // Passing true shares one interpolator across all the child animations.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleBig);
            animationSet.addAnimation(scaleSmall);
            animationSet.setDuration(animTime);
            mTvBadge.startAnimation(animationSet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展现Badge的数量
     * @param mTvBadge Badge
     * @param count 数量
     * @param smallBgResId 小于10时的背景
     * @param bigBgResId 大于等于10时的背景
     * @param animable 是否执行动画
     */
    public static void showBadgeCount(Context context, TextView mTvBadge, int count, int smallBgResId, int bigBgResId, boolean animable) {

        try {
            // Visibility is decided first, but styling still runs for a count of zero or below.
            // That path falls into the under-10 branch and shows "0" or a negative number on a
            // hidden view.
            if (count <= 0) {
                mTvBadge.setVisibility(View.GONE);
            } else {
                mTvBadge.setVisibility(View.VISIBLE);
            }
            if (count < 10) {
                applyBadgeStyle(context, mTvBadge, smallBgResId);
                mTvBadge.setText(String.valueOf(count));
                if (animable) {
                    playBadgeAnimation(mTvBadge);
                }
            } else {
                // Counts of 10 and above use the wide background, or the reddot_big_bg fallback
                // when no id is given.
                if(bigBgResId > 0) {
                    SkinManager.getInstance().setDrawableBackground((View) mTvBadge, bigBgResId);
                } else {
                    SkinManager.getInstance().setDrawableBackground((View) mTvBadge, R.drawable.reddot_big_bg);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvBadge.getLayoutParams();
                // Two-digit counts use a 17dp width. From 100 upward the text is capped at "99+"
                // with a 22dp width, so the badge never grows past three characters.
                if (count < 100) {
                    mTvBadge.setText(String.valueOf(count));
                    layoutParams.width = DeviceUtils.dip2px(context, 17f);
                } else {
                    mTvBadge.setText("99+");
                    layoutParams.width = DeviceUtils.dip2px(context, 22f);// 99+的长度
                }
                // The wide badge is 13dp tall, slightly shorter than the 14dp square used for
                // single digits.
                layoutParams.height = DeviceUtils.dip2px(context, 13f);
                mTvBadge.requestLayout();
                if (animable) {
                    playBadgeAnimation(mTvBadge);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

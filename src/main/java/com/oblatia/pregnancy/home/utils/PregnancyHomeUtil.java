/*
 * Static helpers for the pregnancy home screen: a status bar height lookup, a mapping from two
 * calendars to one of four period codes, a drawable-to-bitmap renderer, and two builders of
 * spannable text that put a styled tag in front of content. The helpers share no state. The span
 * builders read the application context through PregnancyHomeApp.getContext() for sp conversion
 * and colors, so that context must be available whenever they run.
 */
package com.oblatia.pregnancy.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.widget.RoundBackgroundSpan;
import com.oblatia.pregnancy.home.widget.RoundBgSpan;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class PregnancyHomeUtil {

    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the result stays 0
        // instead of reaching getDimensionPixelSize with an invalid id.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取当前孕期
     */
    public static int getPregnancyPeriod(Calendar mCurrentCal, Calendar mPregnancyDate) {
        // 104 is the result when the due date is unset (zero millis) or when any exception, such
        // as one from a null calendar, is thrown below.
        int current = 104;
        try {
            if (mPregnancyDate.getTimeInMillis() == 0) {
                return current;
            }
            int day = DateUtils.daysBetween(mCurrentCal, mPregnancyDate);
            // The value named week is 280 minus the day count. For example, a day count of 200
            // gives 80, which is at most 84, so the result is 101; a day count of 100 gives 180,
            // which falls in the 85..189 band and yields 102.
            int week = 280 - day;
            if (week <= 84) {
                //早孕期
                current = 101;
            } else if (week <= 189) {
                //中孕期
                current = 102;
            } else {
                //晚孕期
                current = 103;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Non-opaque drawables get ARGB_8888 so their alpha survives, while opaque ones use
        // RGB_565. A drawable with no intrinsic size reports -1, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it already
        // had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * TAG和内容的拼接
     */
    public static SpannableString buildTagSpan(int type,String tag, String content, int position) {
        SpannableString spannedString = null;

        // There are three outcomes: an empty string when both are empty, a styled tag with any
        // content appended, or plain content when type is 2 or StringUtils.isNull(tag) holds while
        // content is present. Reaching the middle branch with empty content implies the tag is
        // non-empty, because the both-empty case was already caught here.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(tag)) {
            spannedString = new SpannableString("");
        } else if ((type != 2 && !StringUtils.isNull(tag)) || TextUtils.isEmpty(content)) {
            // 有标签且类型不为2，或内容为空时，给标签加样式
            if (TextUtils.isEmpty(content)) {
                spannedString = new SpannableString(tag + " ");
            } else {
                spannedString = new SpannableString(tag + " " + content);
            }
            // All three spans cover only the tag characters [0, len), so the separating space and
            // the content keep the TextView's own style.
            int len = tag.length();
            spannedString.setSpan(new AbsoluteSizeSpan(DeviceUtils.sp2px(PregnancyHomeApp.getContext(), 11f)), 0, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int backColor = 0;

            // Type 1 cycles through five background colors by position, and every other type
            // cycles through four. For example, position 7 picks index 2 ("#B350C95E") for type 1
            // and index 3 ("#B3FA7CDF") otherwise. A negative position gives a negative remainder,
            // hits default, and leaves backColor at 0.
            if (type == 1) {

                switch (position%5) {
                    case 0:
                        backColor = Color.parseColor("#B3C282F5");
                        break;
                    case 1:
                        backColor = Color.parseColor("#B3FC9F16");
                        break;
                    case 2:
                        backColor = Color.parseColor("#B350C95E");
                        break;
                    case 3:
                        backColor = Color.parseColor("#B363C3EB");
                        break;
                    case 4:
                        backColor = Color.parseColor("#B3FF7C7C");
                        break;
                    default:
                        break;
                }
            }else {
                switch (position%4) {
                    case 0:
                        backColor = Color.parseColor("#B363C3EB");
                        break;
                    case 1:
                        backColor = Color.parseColor("#B350C95E");
                        break;
                    case 2:
                        backColor = Color.parseColor("#B3FF7C7C");
                        break;
                    case 3:
                        backColor = Color.parseColor("#B3FA7CDF");
                        break;
                    default:
                        break;
                }

            }
            spannedString.setSpan(new RoundBackgroundSpan(
                            PregnancyHomeApp.getContext(), backColor, PregnancyHomeApp
                            .getContext().getResources().getColor(R.color.white_an)), 0, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannedString = new SpannableString(content);
        }

        return spannedString;

    }


    public static void setTagAndContent(
            TextView tagTv, TextView contentTv, String tag, String content) {

        // Text size stands in for per-character width, so charnum is only an estimate of how many
        // characters fit on one line.
        float textWidth = contentTv.getPaint().getTextSize();
        // Before layout the view width is 0, so nothing is set, and the call has to be repeated
        // once the view is measured.
        if (contentTv.getWidth() <= 0 || textWidth <= 0) {
            return;
        }
        // Example: a width of 1000, padding of 20 on each side, 8sp converting to 24 px and a text
        // size of 40 give (960 - 24) / 40 = 23.4, which truncates to 23.
        int charnum = (int) (((contentTv.getWidth() - contentTv.getPaddingLeft() - contentTv.getPaddingRight()) - DeviceUtils.sp2px(PregnancyHomeApp.getContext(), 8f)) / textWidth);

        int len = 0;

        // If the tag alone is longer than charnum, no content is shown on this line.
        len = Math.max(0, Math.min(charnum - tag.length(), content.length()));

        // tag and content must be non-null. With charnum 23, a 4-character tag and 30 characters
        // of content, len is 19, so this line shows the tag plus the first 19 content characters.
        SpannableString spannedString = new SpannableString(tag + content.substring(0, len));
        spannedString.setSpan(new AbsoluteSizeSpan(DeviceUtils.sp2px(PregnancyHomeApp.getContext(), 11f)), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannedString.setSpan(new RoundBgSpan(PregnancyHomeApp
                        .getContext(), SkinManager.getInstance().getColor(R.color.white_a), PregnancyHomeApp
                        .getContext().getResources().getColor(R.color.red_b), DeviceUtils.sp2px(PregnancyHomeApp
                        .getContext(), 4f)), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannedString);
        // In that example 30 > 19, so the remaining 11 characters go to tagTv. A null tagTv simply
        // drops them.
        if (content.length() > (charnum - tag.length()) && tagTv != null) {
            tagTv.setText(content.substring(len));
        }

    }

}

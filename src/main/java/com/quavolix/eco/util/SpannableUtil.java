/*
 * Prefixes a TextView's text with a tag. setImageTag loads a drawable resource through Universal
 * Image Loader at a fixed dp size and draws it over the first character with
 * TagImageBackgroundSpan. setRoundedTag prepends a text label that TagRoundedBackgroundSpan draws
 * as a rounded badge. Both build a SpannableStringBuilder, attach one span at its start and
 * replace the view's text.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class SpannableUtil {

    public static int SIZE_SMALL = 1;
    public static int SIZE_LARGE = 2;

    /**
     * The image is loaded synchronously on the calling thread. Any showSize other than SIZE_SMALL
     * or SIZE_LARGE returns before the view's text is changed.
     */
    public static void setImageTag(Context context, TextView textView, String content, int resId, int showSize) {
        // the leading blank is replaced by the image span
        SpannableStringBuilder builder = new SpannableStringBuilder("  "  + content);
        ImageSize imagePreSize = null;
        if (showSize == SIZE_SMALL) {
            imagePreSize = new ImageSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        } else if (showSize == SIZE_LARGE) {
            // Large tags are 21dp wide by 14dp tall, and small ones are 14dp square. On a screen
            // with density 2.0 these become 42x28 and 28x28 pixels.
            imagePreSize = new ImageSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        } else {
            return;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + resId, imagePreSize, new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build());
        // The span covers only index 0, so the second leading space stays as plain text and leaves
        // a gap between the image and the content.
        builder.setSpan(new TagImageBackgroundSpan(context, bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 设置带圆角背景的文字标识
     *
     * @param context
     * @param textView
     * @param content   内容
     * @param tag       标识名
     * @param textColor 文字颜色
     * @param bgColor   背景颜色
     * @param radius    圆角半径
     */
    public static void setRoundedTag(Context context, TextView textView, String content, String tag, int textColor, int bgColor, int radius) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + " " + content);
        TagRoundedBackgroundSpan span = new TagRoundedBackgroundSpan(context, radius, bgColor, textColor);
        span.setTextSize((int) context.getResources().getDimension(R.dimen.text_size_12));
        span.setPadding(1);
        // The span covers exactly the tag characters, and the separating space stays unstyled.
        // Text size is taken in pixels from the dimension resource, and padding is 1dp on each
        // side.
        builder.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

}

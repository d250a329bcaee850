package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Goods titles led by a tag: a shop icon (Tmall, Taobao ...), a coloured rounded word ("今日",
 * "新品"), a word on a drawable, or a picture loaded from an address.
 */
public class SpannableUtil {

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // ---------------- an icon before the title ----------------

    /** The icon drawable, then the extra text and the title. */
    public static void setIconText(Context context, TextView textView, String content, int iconRes, String extra) {
        if (context == null || textView == null) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(iconRes);
        int height = (int) textView.getTextSize();
        int width = drawable.getIntrinsicHeight() > 0 ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        setDrawableText(textView, content, drawable, extra);
    }

    private static void setDrawableText(TextView textView, String content, Drawable drawable, String extra) {
        String text = (extra == null ? "" : extra) + (content == null ? "" : content);
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + text);
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static void setTextWithIconTag(Context context, TextView textView, String content, int iconRes, String extra) {
        setIconText(context, textView, content, iconRes, extra);
    }

    public static void setTextWithIcon(Context context, TextView textView, String content, int iconRes, String extra) {
        setIconText(context, textView, content, iconRes, extra);
    }

    // ---------------- a rounded word before the title ----------------

    /**
     * The tag word in textColorRes on a rounded bgColorRes background of radius dp, then the title;
     * an empty tag leaves the plain title.
     */
    public static void setTagText(Context context, TextView textView, String content, String tag,
                                  int textColorRes, int bgColorRes, int radius) {
        if (context == null || textView == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            textView.setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + " " + (content == null ? "" : content));
        RoundedTagSpan span = new RoundedTagSpan(context.getResources().getColor(bgColorRes),
                context.getResources().getColor(textColorRes), dp(context, radius), dp(context, 3),
                textView.getTextSize() * 0.8f);
        builder.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static void setTextWithTextTag(Context context, TextView textView, String content, String tag,
                                          int textColorRes, int bgColorRes, int radius) {
        setTagText(context, textView, content, tag, textColorRes, bgColorRes, radius);
    }

    public static void setTextWithLabel(Context context, TextView textView, String content, String tag,
                                        int textColorRes, int bgColorRes, int radius) {
        setTagText(context, textView, content, tag, textColorRes, bgColorRes, radius);
    }

    // ---------------- a word on a drawable before the title ----------------

    /** The tag word in white on the drawable bgRes, then the title. */
    public static void setTagText(Context context, TextView textView, String content, int bgRes, String tag) {
        if (context == null || textView == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            textView.setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + " " + (content == null ? "" : content));
        builder.setSpan(new DrawableTagSpan(context.getResources().getDrawable(bgRes), 0xFFFFFFFF,
                dp(context, 3), textView.getTextSize() * 0.8f), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    // ---------------- pictures loaded from an address ----------------

    /**
     * The title at once, then led by the picture at imageUrl (as high as the text, moved by the
     * margins in px) once it is loaded.
     */
    public static void setImageUrlText(final Context context, final TextView textView, final String content,
                                       String imageUrl, final int marginLeft, final int marginTop) {
        if (context == null || textView == null) {
            return;
        }
        textView.setText(content);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader.getInstance().load(context, imageUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                if (bitmap == null) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                int height = (int) textView.getTextSize();
                int width = bitmap.getHeight() > 0 ? height * bitmap.getWidth() / bitmap.getHeight() : height;
                drawable.setBounds(marginLeft, marginTop, marginLeft + width, marginTop + height);
                setDrawableText(textView, content, drawable, "");
            }
        });
    }

    /** The picture at url as the text view's left drawable, once loaded. */
    public static void setLeftDrawable(final Context context, final TextView textView, String url) {
        if (context == null || textView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().load(context, url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String u, Object... extra) {
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    /** The picture at url as the view's background, once loaded. */
    public static void setImageBackground(final Context context, final ImageView view, String url) {
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().load(context, url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String u, Object... extra) {
                if (bitmap != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        });
    }

    /** A word drawn small on a rounded colour. */
    static class RoundedTagSpan extends ReplacementSpan {
        private final int bgColor;
        private final int textColor;
        private final float radius;
        private final int padding;
        private final float textSize;

        RoundedTagSpan(int bgColor, int textColor, float radius, int padding, float textSize) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.radius = radius;
            this.padding = padding;
            this.textSize = textSize;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            return (int) p.measureText(text, start, end) + padding * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            float width = p.measureText(text, start, end) + padding * 2;
            Paint.FontMetrics fm = p.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float rectTop = y + fm.ascent - padding / 2f;
            p.setColor(bgColor);
            canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectTop + textHeight + padding), radius, radius, p);
            p.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, p);
        }
    }

    /** A word drawn small on a drawable. */
    static class DrawableTagSpan extends ReplacementSpan {
        private final Drawable background;
        private final int textColor;
        private final int padding;
        private final float textSize;

        DrawableTagSpan(Drawable background, int textColor, int padding, float textSize) {
            this.background = background;
            this.textColor = textColor;
            this.padding = padding;
            this.textSize = textSize;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            return (int) p.measureText(text, start, end) + padding * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            int width = (int) p.measureText(text, start, end) + padding * 2;
            Paint.FontMetrics fm = p.getFontMetrics();
            background.setBounds((int) x, (int) (y + fm.ascent), (int) x + width, (int) (y + fm.descent));
            background.draw(canvas);
            p.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, p);
        }
    }
}

package com.oblatia.framework.ui.text;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;

/**
 * Sets a text with its emoji into a TextView, cut to a number of lines with "..." at the end.
 */
public class TextLineUtil {
    private static final String ELLIPSIS = "...";
    private static TextLineUtil instance;

    public static synchronized TextLineUtil getInstance() {
        if (instance == null) {
            instance = new TextLineUtil();
        }
        return instance;
    }

    /**
     * @param width       the width of the view (its padding is taken off)
     * @param maxLines    the most lines shown
     * @param emojiWidth  the size of an emoji in the text
     */
    public void setLimitText(TextView textView, int width, String text, int maxLines, int emojiWidth, int emojiHeight) {
        SpannableString content = EmojiConversionUtil.getInstance().convertText(
                textView.getContext().getApplicationContext(), text, emojiWidth, emojiHeight);
        int textWidth = width - textView.getPaddingLeft() - textView.getPaddingRight();
        if (textWidth <= 0 || lineCount(textView, content, textWidth) <= maxLines) {
            textView.setText(content);
            return;
        }
        int end = content.length();
        CharSequence limited = content;
        while (end > 0 && lineCount(textView, limited, textWidth) > maxLines) {
            end--;
            // An emoji is kept whole or left out whole.
            for (ImageSpan span : content.getSpans(end, end, ImageSpan.class)) {
                if (content.getSpanStart(span) < end && content.getSpanEnd(span) > end) {
                    end = content.getSpanStart(span);
                }
            }
            limited = new SpannableStringBuilder(content.subSequence(0, end)).append(ELLIPSIS);
        }
        textView.setText(limited);
    }

    private int lineCount(TextView textView, CharSequence text, int width) {
        return new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding()).getLineCount();
    }
}

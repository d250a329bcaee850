/*
 * Builds spannable text for TextViews: icon spans from IconTextSpanBuilder placed on placeholder
 * characters inserted into the text, plus a single foreground-color span. Each icon covers exactly
 * one character, so callers must allow for the extra characters when reading positions.
 */
package com.quavolix.news.view.news_home;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpanBuilder;

/**
 * TextView 系列Span 的构建
 */
public class TextSpanUtil {

    /**
     * 文本前添加icon
     */
    public static SpannableString prependIcon(IconTextSpanBuilder builder, String text) {
        // A leading space is the placeholder: "abc" becomes " abc" with the icon over index 0 to
        // 1.
        int icon = 0;
        return spanText(builder, " " + text, icon, icon + 1);
    }

    /**
     * 文本后添加icon
     */
    public static SpannableString appendIcon(IconTextSpanBuilder builder, String text) {
        // A trailing space is the placeholder at index text.length(): "abc" becomes "abc " with
        // the icon over 3 to 4.
        int icon = text.length();
        return spanText(builder, text + " ", icon, icon + 1);
    }

    public static SpannableStringBuilder buildSpans(IconTextSpanBuilder[] builders, String text) {
        return buildSpansAt(builders, text, 0);
    }

    public static SpannableStringBuilder buildSpansAtEnd(IconTextSpanBuilder[] builders, String text) {
        final int length = text != null ? text.length() : 0;
        return buildSpansAt(builders, text, length);
    }


    /**
     * With null builders it returns the plain text, or null for null text. Otherwise text must be
     * non-null, and builders[k] is set on the character at iconPosIndex + k. For example, two
     * builders, "hello" and index 2 would give spans on indices 2 and 3 of the inserted
     * placeholder run.
     */
    public static SpannableStringBuilder buildSpansAt(IconTextSpanBuilder[] builders, String text, int iconPosIndex) {
        SpannableStringBuilder desc = null;
        if (builders == null) {
            if (text == null) {
                desc = null;
            } else {
                desc = new SpannableStringBuilder(text);
            }
        } else {
            String descBuilder = null;
            int iconCount = builders.length;
            // The span loop covers iconCount consecutive positions, so this placeholder run is
            // meant to hold one character per builder.
            descBuilder = StringUtils.padString("", iconCount, '1'); // 构造空位

            int orgTextLength = text.length();
            final StringBuffer appenedText = new StringBuffer();
            if (iconPosIndex > 0 && iconPosIndex < orgTextLength) {
                appenedText.append(text.substring(0, iconPosIndex));
                appenedText.append(descBuilder);
                appenedText.append(text.substring(iconPosIndex, orgTextLength));
            } else if (iconPosIndex == 0) {
                appenedText.append(descBuilder);
                appenedText.append(text);
            } else if (iconPosIndex == orgTextLength) {
                appenedText.append(text);
                appenedText.append(descBuilder);
            } else {
                appenedText.append(text);
            }
            desc = new SpannableStringBuilder(appenedText.toString());
            int startPos = iconPosIndex;
            final int endPos = startPos + iconCount;
            int iconIndex = 0;
            for (int i = startPos; i < endPos; i++) {
                // INCLUSIVE_EXCLUSIVE makes text inserted at a span's start join that span, while
                // text at its end does not.
                desc.setSpan(builders[iconIndex].build(), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                iconIndex++;
            }
        }
        return desc;
    }

    public static SpannableString spanText(IconTextSpanBuilder builders, String text, int start, int end) {
        final IconTextSpan span = builders.build();
        final SpannableString desc = new SpannableString(text);
        desc.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return desc;
    }

    /**
     * start and end are indices into text, with end exclusive, and must lie within its length.
     */
    public static SpannableString colorText(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(redForegroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

/*
 * Builds spannable text with icon spans from IconTextSpanBuilder, placed on extra characters added
 * before or after the text, and also offers a plain colour-span helper. The single-span create
 * methods add one space and put the span on it. The build methods insert one placeholder character
 * per builder and give each character its own span.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.oblatia.sdk.core.StringUtils;

public class TextSpanUtil {

    public static SpannableString createPrefixSpan(IconTextSpanBuilder descriptor, String text) {
        // The added leading space is the character the span at [0,1) covers; e.g. "Hi" becomes "
        // Hi".
        String tmpText = " " + text;
        return createSpan(descriptor, tmpText, 0,1);
    }

    public static SpannableString createSuffixSpan(IconTextSpanBuilder descriptor, String text) {
        StringBuilder sb = new StringBuilder();
        // The space lands at index text.length(), so for "Hi" the span covers [2,3).
        sb.append(text).append(" ");
        return createSpan(descriptor, sb.toString(), text.length(),text.length()+1);
    }

    public static SpannableStringBuilder buildPrefixSpans(IconTextSpanBuilder descriptors[], String text) {
        return buildSpans(descriptors, text, 0);
    }

    public static SpannableStringBuilder buildSuffixSpans(IconTextSpanBuilder descriptors[], String text) {
        // Null text maps to position 0, which buildSpans handles as prefix placement.
        int position = text != null ? text.length() : 0;
        return buildSpans(descriptors, text, position);
    }

    public static SpannableStringBuilder buildSpans( IconTextSpanBuilder builder[], String text, int startPosition){
        if(builder == null){
            // Without builders the text comes back unchanged as a builder, or null for null text.
            return text == null ? null : new SpannableStringBuilder(text);
        } else {
            int replacementCount = builder.length;
            // The loop below spans exactly builder.length positions from startPosition, so this
            // placeholder is meant to give one character per builder.
            String replacement = StringUtils.leftPad("", replacementCount, '1');
            int textLength = text.length();
            StringBuilder stringBuilder = new StringBuilder();

            // A position inside the text splits it, 0 prefixes the placeholders, a position equal
            // to the length appends them, and any other value keeps only the text.
            if (startPosition > 0 && startPosition < textLength) {
                stringBuilder.append(text.substring(0, startPosition))
                        .append(replacement)
                        .append(text.substring(startPosition, textLength));
            } else if (startPosition == 0) {
                stringBuilder.append(replacement).append(text);
            } else if (startPosition == textLength) {
                stringBuilder.append(text).append(replacement);
            } else {
                stringBuilder.append(text);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder(stringBuilder.toString());

            int endPosition = startPosition + replacementCount;
            int count = 0;
            // Builder i gets the single character at startPosition + i; e.g. two builders at
            // position 0 put spans on indexes 0 and 1.
            for (int aStartPosition = startPosition; aStartPosition < endPosition; aStartPosition++) {
            	// INCLUSIVE_EXCLUSIVE: text inserted later at the span's start joins the span.
            	sb.setSpan(builder[count].build() , aStartPosition , aStartPosition + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            	count ++;
            }
            return sb;
        }
    }
    
    public static SpannableString createSpan(IconTextSpanBuilder builder, String text, int spanStart,int spanEnd){
       IconTextSpan span =  builder.build();
       SpannableString spannableString = new SpannableString(text);
       // EXCLUSIVE_EXCLUSIVE: text inserted later at either boundary does not extend the span.
       spannableString.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
       return spannableString;
    }

    public static SpannableString createColorSpan(String text, int spanStart, int spanEnd, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color) , spanStart , spanEnd , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}

package com.oblatia.ecobase.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * The tags Html.fromHtml does not know that the server's texts use: &lt;del&gt; and &lt;s&gt;
 * (struck through prices).
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("del".equalsIgnoreCase(tag) || "s".equalsIgnoreCase(tag) || "strike".equalsIgnoreCase(tag)) {
            if (opening) {
                output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            } else {
                StrikethroughSpan[] spans = output.getSpans(0, output.length(), StrikethroughSpan.class);
                for (int i = spans.length - 1; i >= 0; i--) {
                    if (output.getSpanFlags(spans[i]) == Spannable.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(spans[i]);
                        output.removeSpan(spans[i]);
                        if (start != output.length()) {
                            output.setSpan(new StrikethroughSpan(), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        }
    }
}

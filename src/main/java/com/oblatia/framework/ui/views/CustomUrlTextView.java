package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.event.MyURLSpanClickEvent;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;

import de.greenrobot.event.EventBus;

/**
 * A text view whose links (in HTML text, or bare web addresses) are drawn in the url colour
 * without underline and, when clicked, post MyURLSpanClickEvent (with the circle's id) for the
 * app to open; a click on a link is remembered (isLinkClick) so that the row's own click can skip
 * it.
 */
public class CustomUrlTextView extends TextView {
    private int urlColor = 0xFF4F7CAE;
    private int blockId;
    private boolean linkClick;

    public CustomUrlTextView(Context context) {
        super(context);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The colour (a colour resource) of the links. */
    public void setUrlColorId(int colorResId) {
        urlColor = getResources().getColor(colorResId);
    }

    /** The circle the text belongs to, handed on with the link's click. */
    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public boolean isLinkClick() {
        return linkClick;
    }

    public void setLinkClick(boolean linkClick) {
        this.linkClick = linkClick;
    }

    /** Shows plain text, its web addresses made clickable. */
    public void setStringText(String text) {
        setUrlText(text, true);
    }

    /** Shows plain text; with parseUrl its web addresses are made clickable. */
    public void setUrlText(String text, boolean parseUrl) {
        if (!parseUrl || TextUtils.isEmpty(text)) {
            setText(text == null ? "" : text);
            return;
        }
        setHtmlText(TextUtils.htmlEncode(text));
    }

    /** Same as {@link #setUrlText(String, boolean)}. */
    public void setTextWithUrl(String text, boolean parseUrl) {
        setUrlText(text, parseUrl);
    }

    /** Shows plain text with its web addresses left out. */
    public void setTextFilterUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        setText(android.util.Patterns.WEB_URL.matcher(text).replaceAll("").trim());
    }

    /** Same as {@link #setHtmlText(String)}. */
    public void setHtmlUrlText(String html) {
        setHtmlText(html);
    }

    /** Shows the HTML text with its links (and bare web addresses) made clickable, its emoji codes as their pictures. */
    public void setHtmlText(String html) {
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        Spanned spanned = Html.fromHtml(html.replace("\n", "<br/>"));
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            final String url = span.getURL();
            builder.setSpan(new NoUnderlineClickableSpan(urlColor) {
                @Override
                public void onClick(View widget) {
                    linkClick = true;
                    EventBus.getDefault().post(new MyURLSpanClickEvent(url, blockId));
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int size = (int) getTextSize();
        setText(EmojiConversionUtil.getInstance().convertSpannable(getContext(), new SpannableString(builder), size, size));
        setOnTouchListener(new OnClickableSpanTouchListener());
    }
}

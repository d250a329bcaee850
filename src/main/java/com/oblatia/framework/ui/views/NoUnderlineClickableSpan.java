package com.oblatia.framework.ui.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its own colour (the link colour when none is given) without the
 * underline.
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    private final Integer color;

    public NoUnderlineClickableSpan() {
        this.color = null;
    }

    public NoUnderlineClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color != null ? color : ds.linkColor);
        ds.setUnderlineText(false);
    }
}

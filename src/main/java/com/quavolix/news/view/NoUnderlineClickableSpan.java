/*
 * Clickable span that keeps ClickableSpan's default link drawing but turns the underline off;
 * subclasses supply onClick.
 */
package com.quavolix.news.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/*
 * 可点击文字样式，不带下划线
 *
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //重置UnderlineText下划线可见 （ClickableSpan默认为true，即显示下划线）
        ds.setUnderlineText(false);
    }
}

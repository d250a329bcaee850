/*
 * Turns a price string into a Spannable whose consecutive segments each get their own absolute
 * text size.
 */
package com.oblatia.ecomain.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

public class EcoHtmlUtils {

    public static String SAMPLE_PRICE_HTML = "<div style=\"font-size:0;\"><span style=\"font-size:22px;\">&yen;</span><span style=\"font-size:32px;\">120</span><span style=\"font-size:20px;\">.9</span></div>";

    /**
     * Each PriceItemDo gives a segment's end index, and each segment starts where the previous one
     * ended, the first at 0. For "¥120.9", positions 1, 4 and 6 with sizes 22, 32 and 20 size the
     * yen sign, the integer part and the decimals. Positions must not decrease and must stay
     * within the string, or setSpan throws. An empty list returns the text unstyled.
     */
    public static Spannable buildPriceSpannable(String priceSource, List<PriceItemDo> itemDoList) {

        SpannableString ss = new SpannableString(priceSource);

        for (int i = 0; i < itemDoList.size(); i++) {
            PriceItemDo itemDo;
            itemDo = itemDoList.get(i);
            // Sizes come in dp and are converted to pixels, because AbsoluteSizeSpan is given
            // pixels here.
            int fontSize = DeviceUtils.dip2px(QuavolixFramework.getContext(), itemDo.getFontSize());

            if (i == 0) {
                ss.setSpan(new AbsoluteSizeSpan(fontSize),
                        0, itemDo.getPosition(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan(fontSize),
                        itemDoList.get(i - 1).getPosition(), itemDo.getPosition(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            LogUtils.log("EcoHtmlUtils", ss.toString() + "pos = " + itemDo.getPosition()
            );
        }
        return ss;
    }
}

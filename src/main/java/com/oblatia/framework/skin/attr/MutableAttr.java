package com.oblatia.framework.skin.attr;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;

/**
 * One view attribute that follows the skin: its name and the resource it takes its value from.
 */
public class MutableAttr {
    public enum TYPE {
        BACKGROUND("background"), TEXT_COLOR("textColor"), SRC("src");

        private final String realName;

        TYPE(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }
    }

    public String attrName;
    public int attrValueRefId;

    public MutableAttr(String attrName, int attrValueRefId) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
    }

    /**
     * Sets the attribute on the view from the current skin.
     */
    public void apply(View view) {
        SkinManager skin = SkinManager.getInstance();
        if (TYPE.BACKGROUND.getRealName().equals(attrName)) {
            skin.setDrawableBackground(view, attrValueRefId);
        } else if (TYPE.TEXT_COLOR.getRealName().equals(attrName) && view instanceof TextView) {
            skin.setTextColor((TextView) view, attrValueRefId);
        } else if (TYPE.SRC.getRealName().equals(attrName) && view instanceof android.widget.ImageView) {
            skin.setImageDrawable((android.widget.ImageView) view, attrValueRefId);
        }
    }
}

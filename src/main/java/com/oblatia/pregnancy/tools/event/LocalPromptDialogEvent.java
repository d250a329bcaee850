/*
 * Describes a local prompt: the text, a type of toast or prompt, and an optional title taken from
 * the text.
 */
package com.oblatia.pregnancy.tools.event;

import android.text.TextUtils;

/**
 *
 * @addDescription 本地提示弹窗
 *
 */
public class LocalPromptDialogEvent {

    public static final int TYPE_TOAST = 0;
    public static final int TYPE_PROMPT = 1;
    //标题
    public String title;
    //提示内容
    public String text;
    //类型
    public int type = 0;

    public LocalPromptDialogEvent(String text, int type){
        this.text = text;
        this.type = type;
        // The title is the text before the first '#'. For example, "Notice#Body" gives title
        // "Notice" while text keeps the full "Notice#Body", and "#Body" gives an empty title.
        // Null, empty or '#'-free text leaves title null.
        if (!TextUtils.isEmpty(text) && text.contains("#")){
            this.title = text.substring(0, text.indexOf("#"));
        }

    }
}

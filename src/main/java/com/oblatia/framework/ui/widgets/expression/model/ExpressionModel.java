package com.oblatia.framework.ui.widgets.expression.model;

import java.io.Serializable;

/**
 * One cell of the expression panel: an emoji (type 1), a custom expression (type 2), the delete
 * key (type 3) or an empty cell (type 4).
 */
public class ExpressionModel implements Serializable {
    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_EMPTY = 4;

    public int type;
    public EmojiModel emojiModel;
    public ExpressionSubModel subModel;
}

package com.oblatia.framework.ui.widgets.expression.model;

import java.io.Serializable;

/**
 * One custom expression (an animated picture): the name it is sent under, the text shown for it,
 * and where its picture is.
 */
public class ExpressionSubModel implements Serializable {
    public String name;
    public String text;
    public String url;
}

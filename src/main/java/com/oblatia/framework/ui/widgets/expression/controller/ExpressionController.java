package com.oblatia.framework.ui.widgets.expression.controller;

import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom expressions (animated pictures) the user has: a message that is only an expression's
 * name is that expression; in other text the names are shown as their text, or taken out.
 */
public class ExpressionController {
    private static ExpressionController instance;
    private final Map<String, ExpressionSubModel> expressions = new LinkedHashMap<>();

    public static synchronized ExpressionController getInstance() {
        if (instance == null) {
            instance = new ExpressionController();
        }
        return instance;
    }

    /** Adds the expressions of a pack. */
    public synchronized void addExpressions(List<ExpressionSubModel> models) {
        if (models == null) {
            return;
        }
        for (ExpressionSubModel m : models) {
            if (m != null && m.name != null) {
                expressions.put(m.name, m);
            }
        }
    }

    public synchronized List<ExpressionSubModel> getExpressions() {
        return new ArrayList<>(expressions.values());
    }

    /** True when the text is exactly the name of a custom expression. */
    public synchronized boolean isGif(String text) {
        return text != null && expressions.containsKey(text.trim());
    }

    /** The text with each expression's name replaced by its text ("[name]" when it has none). */
    public synchronized String convertExpression(String content) {
        if (content == null) {
            return null;
        }
        String result = content;
        for (ExpressionSubModel m : expressions.values()) {
            String shown = m.text != null ? m.text : "[" + m.name + "]";
            result = result.replace(m.name, shown);
        }
        return result;
    }

    /** The text without the expressions' names. */
    public synchronized String removeExpressions(String content) {
        if (content == null) {
            return null;
        }
        String result = content;
        for (String name : expressions.keySet()) {
            result = result.replace(name, "");
        }
        return result;
    }
}

package com.oblatia.ecobase.widget.PinnedDecoration.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider lines around a list item, in the gaps that the decoration's item offsets left.
 */
public class DividerHelper {

    /** The line under the item, across its full width. */
    public static void drawBottom(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }

    /** The line on the left of the item (the first column of a row). */
    public static void drawLeft(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams params) {
        int right = child.getLeft() - params.leftMargin;
        int top = child.getTop() - params.topMargin;
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        divider.setBounds(right - divider.getIntrinsicWidth(), top, right, bottom);
        divider.draw(c);
    }

    /** The line under a grid cell, reaching over the gap on its right. */
    public static void drawGridBottom(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }

    /** The line on the right of the item. */
    public static void drawRight(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams params) {
        int left = child.getRight() + params.rightMargin;
        int top = child.getTop() - params.topMargin;
        int bottom = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
        divider.draw(c);
    }
}

package com.oblatia.framework.ui.model;

/**
 * Where a row of a list is on the screen: its top and its height, in pixels.
 */
public class ListItemLocation {
    public int top;
    public int height;
}

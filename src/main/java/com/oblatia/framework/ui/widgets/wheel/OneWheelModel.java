package com.oblatia.framework.ui.widgets.wheel;

/**
 * What a one wheel dialog shows: its title, the items and the selected one, whether the wheel
 * turns round, how many items show and their text size.
 */
public class OneWheelModel {
    private String title;
    private final WheelModel column = new WheelModel();
    private int visibleItems;
    private int textSize;

    public WheelModel getColumn() {
        return column;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getItems() {
        return column.getDisplayValues();
    }

    public void setItems(String[] items) {
        column.setDisplayValues(items);
    }

    public void setValues(String[] items) {
        setItems(items);
    }

    public void setOptions(String[] items) {
        setItems(items);
    }

    public int getSelectedIndex() {
        return column.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        column.setSelectedIndex(index);
    }

    public void setSelectedPosition(int index) {
        setSelectedIndex(index);
    }

    public void setCurrentIndex(int index) {
        setSelectedIndex(index);
    }

    public boolean isCyclic() {
        return column.isCyclic();
    }

    public void setCyclic(boolean cyclic) {
        column.setCyclic(cyclic);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public void setVisibleItemCount(int count) {
        setVisibleItems(count);
    }

    public void setVisibleCount(int count) {
        setVisibleItems(count);
    }

    public int getTextSize() {
        return textSize;
    }

    /** The text size (sp) of the wheel; 0 keeps the wheel's own. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}

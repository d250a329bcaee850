package com.oblatia.framework.ui.widgets.wheel;

/**
 * What a two wheel dialog shows: its title and its two wheels (texts, values given back,
 * selected index, whether each turns round).
 */
public class TwoWheelModel {
    private String title;
    private final WheelModel first = new WheelModel();
    private final WheelModel second = new WheelModel();

    public WheelModel getFirst() {
        return first;
    }

    public WheelModel getSecond() {
        return second;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // --- first wheel

    public void setFirstItems(String[] items) {
        first.setDisplayValues(items);
    }

    public void setItems(String[] items) {
        setFirstItems(items);
    }

    public void setFirstValues(String[] values) {
        first.setValues(values);
    }

    public String[] getFirstValues() {
        return first.getValues();
    }

    public void setFirstSelectedIndex(int index) {
        first.setSelectedIndex(index);
    }

    public void setFirstIndex(int index) {
        setFirstSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        setFirstSelectedIndex(index);
    }

    public void setFirstCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
    }

    // --- second wheel

    public void setSecondItems(String[] items) {
        second.setDisplayValues(items);
    }

    public void setSecondValues(String[] values) {
        second.setValues(values);
    }

    public String[] getSecondValues() {
        return second.getValues();
    }

    public void setSecondSelectedIndex(int index) {
        second.setSelectedIndex(index);
    }

    public void setSecondIndex(int index) {
        setSecondSelectedIndex(index);
    }

    public void setSecondCyclic(boolean cyclic) {
        second.setCyclic(cyclic);
    }

}

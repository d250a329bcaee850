package com.oblatia.framework.ui.widgets.wheel;

/**
 * One wheel of a wheel dialog: the texts it shows, the values it gives back (the texts when
 * none are set), the selected index and whether it turns round.
 */
public class WheelModel {
    private String[] displayValues;
    private String[] values;
    private int selectedIndex;
    private boolean cyclic = true;

    public String[] getDisplayValues() {
        return displayValues != null ? displayValues : values;
    }

    public void setDisplayValues(String[] displayValues) {
        this.displayValues = displayValues;
    }

    public String[] getValues() {
        return values != null ? values : displayValues;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    /** The value given back for the index, or null when there is none. */
    public String getValue(int index) {
        String[] v = getValues();
        return v == null || index < 0 || index >= v.length ? null : v[index];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Shows the column on the wheel. */
    void applyTo(WheelView wheel) {
        wheel.setCyclic(cyclic);
        wheel.setAdapter(getDisplayValues());
        wheel.setCurrentItem(selectedIndex);
    }
}

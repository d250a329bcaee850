package com.oblatia.framework.ui.widgets.wheel;

/**
 * What a three wheel dialog shows: its title and three wheels (texts, values given back, selected
 * index, whether each turns round), named first/second/third or year/month/day. A model filled
 * through the day/hour/minute names shows day, hour and minute in that order instead. The
 * listener hears the three values while the wheels turn and may refill the model.
 */
public class ThreeWheelModel {
    private String title;
    private WheelModel first = new WheelModel();
    private WheelModel second = new WheelModel();
    private WheelModel third = new WheelModel();
    private WheelModel hour;
    private WheelModel minute;
    private WheelSelectedChangeListener selectedChangeListener;

    public ThreeWheelModel() {
    }

    public ThreeWheelModel(String title, WheelModel first, WheelModel second, WheelModel third) {
        this.title = title;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** The wheel shown at the position (0, 1 or 2). */
    public WheelModel getColumn(int position) {
        if (hour != null || minute != null) {
            return position == 0 ? third : position == 1 ? hour() : minute();
        }
        return position == 0 ? first : position == 1 ? second : third;
    }

    private WheelModel hour() {
        if (hour == null) {
            hour = new WheelModel();
        }
        return hour;
    }

    private WheelModel minute() {
        if (minute == null) {
            minute = new WheelModel();
        }
        return minute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WheelSelectedChangeListener getSelectedChangeListener() {
        return selectedChangeListener;
    }

    public void setOnSelectedChangeListener(WheelSelectedChangeListener listener) {
        this.selectedChangeListener = listener;
    }

    public void setWheelSelectedChangeListener(WheelSelectedChangeListener listener) {
        setOnSelectedChangeListener(listener);
    }

    // --- first wheel (year)

    public void setFirstItems(String[] items) {
        first.setDisplayValues(items);
    }

    public void setYearTexts(String[] items) {
        first.setDisplayValues(items);
    }

    public void setFirstColumnItems(String[] items) {
        first.setDisplayValues(items);
    }

    public void setItems(String[] items) {
        first.setDisplayValues(items);
    }

    public void setFirstValues(String[] values) {
        first.setValues(values);
    }

    public void setYearValues(String[] values) {
        first.setValues(values);
    }

    public String[] getFirstValues() {
        return first.getValues();
    }

    public String[] getYearValues() {
        return first.getValues();
    }

    public void setFirstSelectedIndex(int index) {
        first.setSelectedIndex(index);
    }

    public void setYearIndex(int index) {
        first.setSelectedIndex(index);
    }

    public void setFirstIndex(int index) {
        first.setSelectedIndex(index);
    }

    public void setFirstColumnSelection(int index) {
        first.setSelectedIndex(index);
    }

    public void setFirstSelected(int index) {
        first.setSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        first.setSelectedIndex(index);
    }

    public void setFirstCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
    }

    public void setYearCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
    }

    public void setFirstColumnCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
    }

    // --- second wheel (month)

    public void setSecondItems(String[] items) {
        second.setDisplayValues(items);
    }

    public void setMonthTexts(String[] items) {
        second.setDisplayValues(items);
    }

    public void setSecondColumnItems(String[] items) {
        second.setDisplayValues(items);
    }

    public void setSecondValues(String[] values) {
        second.setValues(values);
    }

    public void setMonthValues(String[] values) {
        second.setValues(values);
    }

    public String[] getSecondValues() {
        return second.getValues();
    }

    public String[] getMonthValues() {
        return second.getValues();
    }

    public void setSecondSelectedIndex(int index) {
        second.setSelectedIndex(index);
    }

    public void setMonthIndex(int index) {
        second.setSelectedIndex(index);
    }

    public void setSecondIndex(int index) {
        second.setSelectedIndex(index);
    }

    public void setSecondColumnSelection(int index) {
        second.setSelectedIndex(index);
    }

    public void setSecondSelected(int index) {
        second.setSelectedIndex(index);
    }

    public void setSecondCyclic(boolean cyclic) {
        second.setCyclic(cyclic);
    }

    public void setMonthCyclic(boolean cyclic) {
        second.setCyclic(cyclic);
    }

    public void setSecondColumnCyclic(boolean cyclic) {
        second.setCyclic(cyclic);
    }

    // --- third wheel (day; the first when hours and minutes are set)

    public void setThirdItems(String[] items) {
        third.setDisplayValues(items);
    }

    public void setDayTexts(String[] items) {
        third.setDisplayValues(items);
    }

    public void setThirdColumnItems(String[] items) {
        third.setDisplayValues(items);
    }

    public void setThirdValues(String[] values) {
        third.setValues(values);
    }

    public void setDayValues(String[] values) {
        third.setValues(values);
    }

    public String[] getThirdValues() {
        return third.getValues();
    }

    public String[] getDayValues() {
        return third.getValues();
    }

    public void setThirdSelectedIndex(int index) {
        third.setSelectedIndex(index);
    }

    public void setDayIndex(int index) {
        third.setSelectedIndex(index);
    }

    public void setThirdIndex(int index) {
        third.setSelectedIndex(index);
    }

    public void setThirdColumnSelection(int index) {
        third.setSelectedIndex(index);
    }

    public void setThirdSelected(int index) {
        third.setSelectedIndex(index);
    }

    public void setDaySelection(int index) {
        third.setSelectedIndex(index);
    }

    public void setThirdCyclic(boolean cyclic) {
        third.setCyclic(cyclic);
    }

    public void setDayCyclic(boolean cyclic) {
        third.setCyclic(cyclic);
    }

    public void setThirdColumnCyclic(boolean cyclic) {
        third.setCyclic(cyclic);
    }

    // --- hour and minute wheels

    public void setHourValues(String[] values) {
        hour().setValues(values);
    }

    public void setHourSelection(int index) {
        hour().setSelectedIndex(index);
    }

    public void setHourCyclic(boolean cyclic) {
        hour().setCyclic(cyclic);
    }

    public void setMinuteValues(String[] values) {
        minute().setValues(values);
    }

    public void setMinuteSelection(int index) {
        minute().setSelectedIndex(index);
    }

    public void setMinuteCyclic(boolean cyclic) {
        minute().setCyclic(cyclic);
    }
}

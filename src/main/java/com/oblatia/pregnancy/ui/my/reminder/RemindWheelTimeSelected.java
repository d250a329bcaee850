/*
 * Builds the three-wheel picker model for one reminder and turns a picked option back into days of
 * advance. createWheelModel fills three wheels, each using index strings as its values: an option
 * wheel chosen by the reminder's type, a 24-entry hour wheel and a 4-entry minute wheel. It then
 * restores the selection from the item's saved position string when one exists. The adapter calls
 * getAdvanceDays with the option index the user picked. The label arrays are fixed per instance
 * and shared by every model it builds.
 */
package com.oblatia.pregnancy.ui.my.reminder;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelModel;
import com.oblatia.pregnancy.data.ReminderItemModel;
import com.oblatia.sdk.core.StringUtils;

class RemindWheelTimeSelected
{
    private final String[] hourLabels;
    /**
     * Quarter-hour steps, so a wheel index times 15 gives the minute.
     */
    private final String[] minuteLabels;
    
    public RemindWheelTimeSelected()
    {
        this.hourLabels = new String[] {
            "00时",
            "01时",
            "02时",
            "03时",
            "04时",
            "05时",
            "06时",
            "07时",
            "08时",
            "09时",
            "10时",
            "11时",
            "12时",
            "13时",
            "14时",
            "15时",
            "16时",
            "17时",
            "18时",
            "19时",
            "20时",
            "21时",
            "22时",
            "23时" };
        this.minuteLabels = new String[] {
            "00分",
            "15分",
            "30分",
            "45分" };
    }
    
    public ThreeWheelModel createWheelModel(final ReminderItemModel reminderItemModel)
    {
        final String strTitle = reminderItemModel.strTitle;
        final int nType = reminderItemModel.nType;
        final WheelModel wheelLabels = new WheelModel();
        // getOptionsByType is called twice, building two equal arrays. For a type not in its
        // switch both calls give null, so the display values and the values are both null.
        wheelLabels.setDisplayValues(this.getOptionsByType(nType));
        wheelLabels.setValues(this.buildIndexLabels(this.getOptionsByType(nType)));
        final WheelModel wheelLabels2 = new WheelModel();
        wheelLabels2.setDisplayValues(this.hourLabels);
        wheelLabels2.setValues(this.buildIndexLabels(this.hourLabels));
        final WheelModel wheelLabels3 = new WheelModel();
        wheelLabels3.setDisplayValues(this.minuteLabels);
        wheelLabels3.setValues(this.buildIndexLabels(this.minuteLabels));
        // A stored position overrides the defaults. With none, only the hour wheel gets a starting
        // index.
        if (!StringUtils.isEmpty(reminderItemModel.getSelectPos()))
        {
            // saved as "option_hour_minute"
            final String[] split = reminderItemModel.getSelectPos().split("_");
            // Anything other than exactly three parts returns the wheels with no selection set,
            // not even the default hour.
            if (split == null || split.length != 3)
            {
                return new ThreeWheelModel(strTitle, wheelLabels, wheelLabels2, wheelLabels3);
            }
            final int option = StringUtils.parseInt(split[0]);
            final int hour = StringUtils.parseInt(split[1]);
            wheelLabels.setSelectedIndex(option);
            wheelLabels2.setSelectedIndex(hour);
            // minutes are offered in 15 minute steps
            wheelLabels3.setSelectedIndex(StringUtils.parseInt(split[2]) / 15);
        }
        else
        {
            // Index 10 of the hour labels, so a reminder with no saved position opens on ten
            // o'clock.
            wheelLabels2.setSelectedIndex(10);
        }
        return new ThreeWheelModel(strTitle, wheelLabels, wheelLabels2, wheelLabels3);
    }
    
    /**
     * Returns null for any type not listed, and callers pass that on unchanged.
     */
    private String[] getOptionsByType(final int n)
    {
        Object[] array = null;
        switch (n)
        {
            case 100101:
                array = new String[] { "提前两天", "提前一天", "产检当天" };
                break;
            case 100106:
                array = new String[] { "提前两天", "提前一天", "接种当天" };
                break;
            case 100105:
                array = new String[] { "易孕期" };
                break;
            case 100102:
                array = new String[] { "每天" };
                break;
            case 100103:
                array = new String[] { "每天" };
                break;
            case 100104:
                array = new String[] { "每天" };
                break;
        }
        return (String[])array;
    }
    
    // the first option of these types is two days ahead, the last one is the day itself
    public int getAdvanceDays(final int n, final int n2)
    {
        switch (n)
        {
            case 100101:
                // Option index 0 gives 2, index 1 gives 1 and index 2 gives 0 days before the
                // event.
                return 2 - n2;
            case 100106:
                return 2 - n2;
            // The other types offer a single option, so their reminder falls on the day itself.
            default:
                return 0;
        }
    }
    
    /**
     * Maps each position to its own index as text: three labels give "0", "1", "2". These are the
     * strings the wheel reports back and the adapter parses as integers. Null in gives null out.
     */
    private String[] buildIndexLabels(final String[] array)
    {
        String[] array2 = null;
        if (array != null)
        {
            array2 = new String[array.length];
            for (int length = array.length, i = 0; i < length; ++i)
            {
                array2[i] = String.valueOf(i);
            }
        }
        return array2;
    }
}

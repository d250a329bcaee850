/*
 * Turns a date string in the pattern "yyyy年MM月dd日" into a pregnancy-length label. parseDate parses
 * the string into a Calendar, and computeGestation counts days from the distance to the due date
 * given by getYuChanQi. formatGestation then renders the result as weeks plus days.
 * getGestationText chains these steps and returns null for unparsable input or a zero result.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class SelectAndUploadPicController extends PregnancyToolBaseController {
    private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    @Inject
    public SelectAndUploadPicController() {
    }

    /**
     * Returns null when parsing fails, when the result is 0 weeks and 0 days, or when any
     * exception is thrown.
     */
    public String getGestationText(String gestationDateStr) {
        String gestationText = null;
        try {
            Calendar gestationCalendar = parseDate(gestationDateStr);
            if (null != gestationCalendar)
                gestationText = formatGestation(gestationCalendar);

        } catch (Exception e) {
            e.printStackTrace();
            gestationText = null;
        }
        return gestationText;
    }

    /**
     * A ParseException is caught and turned into a null return; the input must match the pattern
     * exactly.
     */
    public Calendar parseDate(String date) {
        Calendar dueDate = null;
        try {
            Date tempDueDate = dateFormat.parse(date);
            dueDate = Calendar.getInstance();
            dueDate.setTime(tempDueDate);

        } catch (ParseException pe) {
            pe.printStackTrace();
            dueDate = null;
        }

        return dueDate;
    }

    public String formatGestation(Calendar gestationDate) {
        int[] gestation = computeGestation(gestationDate);

        String result = null;
        // Zero weeks and zero days leave the result null.
        if (gestation[0] == 0 && gestation[1] == 0) {

        } else if (gestation[1] == 0) {
            result = StringUtils.concat(gestation[0], "周");
        } else {
            result = StringUtils.concat(gestation[0], "周", gestation[1], "天");
        }
        return result;
    }

    /**
     * Full term is taken as 280 days, and the days between the date and the due date are
     * subtracted from it. The total is clamped to 0..294. For example, a gap of 73 gives 207 days,
     * which is {29, 4, 207} and renders as "29周4天".
     */
    public int[] computeGestation(Calendar gestationDate) {

        int days = 280 - DateUtils.daysBetween(gestationDate, getYuChanQi());
        if(days < 0){
            days = 0;
        }else if(days > 294){
            days = 294;
        }
        int weeks = days / 7;
        int mod = days % 7;
        int[] gestation = {weeks, mod, days};
        return gestation;
    }
}

/*
 * Copies every string from an iterator into a new list and sorts it with String.compareTo. Nothing
 * here uses the two TYPE constants.
 */
package com.oblatia.pregnancy.controller.areacode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyCityController {
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    @Inject
    public MyCityController() {

    }


    /**
     * The iterator is used up by this call. An empty iterator gives an empty list.
     */
    public List<String> sortedList(Iterator<String> provinceIterator) {
        List<String> list = new ArrayList<String>();
        while (provinceIterator.hasNext()) {
            String city = provinceIterator.next();
            list.add(city);
        }
        return sortCities(list);
    }

    private List<String> sortCities(List<String> lstCityName) {
        Collections.sort(lstCityName, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                String a = (String) arg0;
                String b = (String) arg1;
                // compareTo orders by UTF-16 code units and is case-sensitive, so "B" sorts before
                // "a".
                return a.compareTo(b);
            }
        });
        // The list is sorted in place, and that same list is returned.
        return lstCityName;
    }

}

/*
 * Converts a B-scan user record to and from a map of string values keyed by measurement name, so
 * subclasses can change one field by key and rebuild the record. toMap and fromMap share one key
 * set, with the week stored as text and the ratio field under "s/d".
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.BScanUserDataDO;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * B超单基础管理类
 */
public class BScanBaseController extends PregnancyController {

    @Inject
    public BScanBaseController() {

    }

    /**
     * Returns null for a null record. Otherwise it returns a new twelve-entry map whose values are
     * whatever the getters return, null included; week 12 is stored as "12".
     */
    public Map<String, String> toMap(BScanUserDataDO bScanUserDataDO) {
        Map<String, String> map = null;
        if (bScanUserDataDO != null) {
            map = new HashMap<String, String>();
            map.put("week", bScanUserDataDO.getWeek() + "");
            map.put("bpd", bScanUserDataDO.getBpd());
            map.put("hc", bScanUserDataDO.getHc());
            map.put("ac", bScanUserDataDO.getAc());
            map.put("fl", bScanUserDataDO.getFl());
            map.put("hl", bScanUserDataDO.getHl());
            map.put("ofd", bScanUserDataDO.getOfd());
            map.put("crl", bScanUserDataDO.getCrl());
            map.put("h", bScanUserDataDO.getH());
            map.put("afi", bScanUserDataDO.getAfi());
            map.put("s/d", bScanUserDataDO.getS2d());
            map.put("dvp", bScanUserDataDO.getDvp());
        }
        return map;
    }

    /**
     * Every listed setter is called, so a key missing from the map sets that field to null. Keys
     * outside the set, such as "userId", are ignored, and the user id and upload flag are never
     * set here.
     */
    public BScanUserDataDO fromMap(Map<String, String> map) {
        BScanUserDataDO bScanUserDataDO = new BScanUserDataDO();
        // A missing week becomes 0. A present week must parse as an integer, so "12" gives 12 and
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        if (map.get("week") == null) {
            bScanUserDataDO.setWeek(0);
        } else {
            bScanUserDataDO.setWeek(Integer.valueOf(map.get("week")));
        }
        bScanUserDataDO.setBpd(map.get("bpd"));
        bScanUserDataDO.setHc(map.get("hc"));
        bScanUserDataDO.setAc(map.get("ac"));
        bScanUserDataDO.setFl(map.get("fl"));
        bScanUserDataDO.setHl(map.get("hl"));
        bScanUserDataDO.setOfd(map.get("ofd"));
        bScanUserDataDO.setCrl(map.get("crl"));
        bScanUserDataDO.setH(map.get("h"));
        bScanUserDataDO.setAfi(map.get("afi"));
        bScanUserDataDO.setS2d(map.get("s/d"));
        bScanUserDataDO.setDvp(map.get("dvp"));
        return bScanUserDataDO;
    }


}

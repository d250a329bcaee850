package com.oblatia.pregnancy.tools.manager;

import com.csvreader.CsvReader;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.AntenatalCareListItemDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 本地关于孕期产检安排表的Manager
 */

public class AntenatalCareManager extends PregnancyToolBaseManager {

    @Inject
    public AntenatalCareManager() {

    }

    private List<AntenatalCareListItemDO> antenatalCareItems;

    /**
     * Integer division truncates, so a time of 90 gives gcid 12 (90 / 7 = 12). Only the gcid
     * column is then written back.
     */
    public void assignGcids(List<AntenatalCareDO> list) {
        for (AntenatalCareDO item : list) {
            item.setGcid(item.getTime() / 7);
        }
        updateGcidColumn(list);
    }

    /**
     * Returns null on any exception, including a missing asset, a non-numeric first column or a
     * row with fewer than five fields. An asset holding only the header row yields an empty list.
     */
    private List<AntenatalCareDO> loadFromAssets() {
        List<AntenatalCareDO> newList = null;
        try {
            newList = new ArrayList<AntenatalCareDO>();
            List<String[]> lines = new ArrayList<>();
            InputStream inputStream = PregnancyToolApp.getContext().getAssets().open("antenatal_care.wa");
            CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));

            while (reader.readRecord()) {
                lines.add(reader.getValues());
            }
            reader.close();
            if (lines.size() > 0) {
                // 第一行是表头
                lines.remove(0);
                for (int i = 0; i < lines.size(); i++) {
                    String[] line = lines.get(i);
                    AntenatalCareDO antenatalCareDO = new AntenatalCareDO();
                    // The display name uses the 1-based row position, so the first data row
                    // becomes check-up number one.
                    antenatalCareDO.setName(StringUtils.concat("第", PregnancyStringToolUtils.formatNumber(i + 1), "次产检"));
                    antenatalCareDO.setTime(Integer.valueOf(line[0]));
                    antenatalCareDO.setTimeContent(line[1]);
                    // Here gcid follows row order, while assignGcids derives it from time / 7.
                    antenatalCareDO.setGcid(i + 1);
                    antenatalCareDO.setImportantContent(line[2]);
                    antenatalCareDO.setCheckContent(line[3]);
                    antenatalCareDO.setWeekExplain(line[4]);
                    newList.add(antenatalCareDO);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
            return null;
        }

        return newList;
    }

    /**
     * Deletes every row before inserting, so the table ends up holding exactly newList. A null
     * list leaves the table untouched, and an empty list clears it.
     */
    public void save(List<AntenatalCareDO> newList) {
        if (newList != null) {
            baseDAO.get().deleteAll(AntenatalCareDO.class);
            baseDAO.get().insertAll(newList);
        }
    }

    public AntenatalCareDO getByTime(int week) {
        // Matches the time column against the week argument. When the query finds nothing, the
        // loop below searches getAll, which may seed the table first.
        AntenatalCareDO result = baseDAO.get().queryEntity(AntenatalCareDO.class, Selector.from(AntenatalCareDO.class).where("time", "=", week));
        if (result == null) {
            List<AntenatalCareDO> list = getAll();
            if (list != null) {
                for (AntenatalCareDO antenatalCareDO : list) {
                    if (antenatalCareDO.getTime() == week) {
                        result = antenatalCareDO;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public List<AntenatalCareDO> getAll() {
        List<AntenatalCareDO> list = baseDAO.get().queryAll(AntenatalCareDO.class);
        if (list == null || list.isEmpty()) {
            list = loadFromAssets();
            if (list != null) {
                save(list);
                // Reading back after save means the returned objects are the rows as stored in the
                // table.
                list = baseDAO.get().queryAll(AntenatalCareDO.class);
            }
        }

        //gcid 未设置时按时间补全
        if (list != null && list.size() > 0 && list.get(0).getGcid() == 0) {
            assignGcids(list);
        }

        //修改产检第12次的时间 272 -> 273
        if (list != null && list.size() == 13 && list.get(11).getTime() == 272) {
            // This change is made in memory only and is not saved, so it is reapplied on every
            // call that returns such a list.
            list.get(11).setTime(273);
        }

        return list;
    }

    public void updateGcidColumn(List<AntenatalCareDO> list) {
        // Writes only the gcid column of each row.
        baseDAO.get().updateAll(list, "gcid");
    }
}

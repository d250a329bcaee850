/*
 * A process-wide singleton that indexes read-history data by date string, keeping one header model
 * and the gathered content rows for each date. buildHistoryList turns pages of TopicRecordModel
 * into the flat header-and-row list the adapter shows, filling both maps as it goes. Across
 * repeated calls, a date already seen gets no second header, and its new rows are appended to that
 * date's group; if the date's header is already selected, they arrive selected. hasEnoughSelected
 * and isDateFullySelected report whether a date's whole group is checked. The maps keep their
 * contents until clear() empties them.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.velmefen.seeyou.ui.activity.community.model.Selectable;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReadHistoryChooseHelper {
    private static final String TAG = ReadHistoryChooseHelper.class.getName();

    /**
     * Marks date header rows in ReadHistoyModel.type; it must stay distinct from the content types
     * 1 to 4 that the adapter checks.
     */
    public static final int TYPE_HEADER = -1;
    private HashMap<String, ReadHistoyModel> dateModels = new HashMap<String, ReadHistoyModel>();
    HashMap<String, List<ReadHistoyModel>> contentByDate = new HashMap<String, List<ReadHistoyModel>>();

    public ReadHistoyModel getDateModel(String dateStr) {
        if (dateModels.containsKey(dateStr))
            return dateModels.get(dateStr);
        return null;
    }

    public boolean isDateSelected(String dateStr) {
        ReadHistoyModel model = getDateModel(dateStr);
        return model != null ? model.getSelected() : false;
    }

    /**
     * Holder idiom: the instance is created when Holder is first used, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    static class Holder {
        static ReadHistoryChooseHelper instance = new ReadHistoryChooseHelper();
    }


    public static ReadHistoryChooseHelper getInstance() {
        return Holder.instance;
    }


    /**
     * Returns the live map, so changes made by callers affect the helper.
     */
    public HashMap<String, ReadHistoyModel> getDateModels() {
        return dateModels;
    }

    /**
     * Returns true when the date is already registered, in which case the new model is not stored;
     * it returns false when the model has just been stored.
     */
    public boolean addDateModel(String date, ReadHistoyModel model) {
        if (dateModels == null)
            return false;
        if (dateModels.containsKey(date))
            return true;
        dateModels.put(date, model);
        return false;
    }

    public boolean containsDate(String date) {
        return dateModels == null ? false : dateModels.containsKey(date);
    }

    public void clear() {
        if (dateModels != null)
            dateModels.clear();
        if (contentByDate != null)
            contentByDate.clear();
    }


    /**
     * Records with no statistics or an empty date are skipped whole, content included. A null
     * source gives null, not an empty list.
     */
    public List<ReadHistoyModel> buildHistoryList(List<TopicRecordModel> source) {
        if (source == null) {
            return null;
        }
        List<ReadHistoyModel> list = new ArrayList<ReadHistoyModel>();
        int countSize = source.size();
        for (int i = 0; i < countSize; i++) {
            TopicRecordModel recordModel = source.get(i);
            TopicRecordStatic statistics = recordModel.getStatistics();
            if (!isValidStatistics(statistics))
                continue;

            String date = statistics.getDate();

            ReadHistoyModel headerModel = new ReadHistoyModel();
            headerModel.type = TYPE_HEADER;
            headerModel.setCount(statistics.getCount());
            headerModel.setDate(statistics.getDate());
            boolean contains = ReadHistoryChooseHelper.getInstance().addDateModel(date, headerModel);
            // The header is emitted only for a new date, and its count comes from the first record
            // seen for that date.
            if (!contains)
                list.add(headerModel);
            if (recordModel.getContent() == null)
                continue;
            //每个列表
            List<ReadHistoyModel> viewList = recordModel.getContent();
            for (ReadHistoyModel readHistoyModel : viewList) {
                // Each row is stamped with its group's date so that updateSelection can match it
                // to the header.
                readHistoyModel.setDate(date);
                if (isDateSelected(date))
                    readHistoyModel.setSelected(true);
            }
            // The first list for a date is stored by reference, and later lists for the same date
            // are appended to that same list object.
            if (!contentByDate.containsKey(date)) {
                contentByDate.put(date, viewList);
            } else {
                List<ReadHistoyModel> e = contentByDate.get(date);
                if (e == null)
                    e = new ArrayList<ReadHistoyModel>();
                e.addAll(viewList);
                contentByDate.put(date, e);
            }

            list.addAll(viewList);

        }
        return list;
    }


    private boolean isValidStatistics(TopicRecordStatic statistics) {
        return (statistics != null && ! StringUtils.isEmpty(statistics.getDate()));
    }



    public void scanStatistics(List<TopicRecordModel> source){
        if (source == null)
            return;
        int countSize = source.size();
        for (int i = 0; i < countSize; i++) {
            TopicRecordModel entity = source.get(i);
            TopicRecordStatic statistics = entity.getStatistics();
            if (!isValidStatistics(statistics))
                continue;


        }
    }


    public boolean isDateFullySelected(String date) {
        if (contentByDate == null)
            return false;
        if (contentByDate.containsKey(date)) {
            List<ReadHistoyModel> data = contentByDate.get(date);
            return allSelected(data);
        }
        return false;
    }

    /**
     * False while fewer rows are loaded than countByDate. For example, with a count of 10 and 6
     * rows loaded, it is false even when all 6 are checked.
     */
    public boolean hasEnoughSelected(int countByDate, String date) {
        if (contentByDate.containsKey(date)) {
            List<ReadHistoyModel> data = contentByDate.get(date);

            int maxSize = (data != null ? data.size() : 0);

            if (maxSize >= countByDate) {
                return allSelected(data);
            }
        }
        return false;
    }

    /**
     * A null list gives false and an empty list gives true.
     */
    private boolean allSelected(List<ReadHistoyModel> list) {
        if (list != null) {
            Iterator<ReadHistoyModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                Selectable history = iterator.next();
                if (!history.getSelected()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }


}

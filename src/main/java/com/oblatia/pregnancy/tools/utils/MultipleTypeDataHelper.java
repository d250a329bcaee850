/*
 * Keeps an ordered list of entries, each pairing an int type tag such as the TYPE_ constants with
 * an arbitrary data object; addData creates an entry and appends it. getItems hands out the live
 * list, so outside changes show here, and setItems swaps the list reference. MultipleTypeData is
 * an inner class, so each entry is created through a helper instance.
 */
package com.oblatia.pregnancy.tools.utils;

import java.util.ArrayList;
import java.util.List;

public class MultipleTypeDataHelper {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public List<MultipleTypeData> items = new ArrayList<>();

    public void addItem(MultipleTypeData item) {
        items.add(item);
    }

    public void removeItem(MultipleTypeData item) {
        // Removes the first matching entry; MultipleTypeData does not override equals, so only the
        // same instance matches.
        items.remove(item);
    }

    public void removeItemAt(int position) {
        items.remove(position);
    }

    public void addData(int type, Object data) {
        MultipleTypeData multipleTypeData = new MultipleTypeData();
        multipleTypeData.setData(data);
        multipleTypeData.setType(type);
        addItem(multipleTypeData);
    }

    public List<MultipleTypeData> getItems() {
        return items;
    }

    public void setItems(List<MultipleTypeData> items) {
        this.items = items;
    }

    public class MultipleTypeData {
        private int type;
        private Object data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

}

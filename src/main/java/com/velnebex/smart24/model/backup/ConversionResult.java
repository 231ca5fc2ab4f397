/*
 * Collects converted items of one DataType alongside the string map each came from, and tracks the
 * newest date seen.
 */
package com.velnebex.smart24.model.backup;

import com.velnebex.smart24.preferences.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversionResult {
    private final List<Object> items = new ArrayList<>();
    private final List<Map<String, String>> mapList = new ArrayList<>();
    /**
     * Stays -1 until a map with a date key is added.
     */
    private long maxDate = -1;


    public final DataType type;

    public ConversionResult(DataType type) {
        this.type = type;
    }

    /**
     * Appended in step, so index i of both lists is the same record; a non-numeric date throws
     * after both appends.
     */
    public void add(Object o, Map<String, String> map) {
        items.add(o);
        mapList.add(map);
        String date = map.get("date");
        if (date != null) maxDate = Math.max(maxDate, Long.parseLong(date));
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<Object> getItems() {
        return items;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public List<Map<String, String>> getMapList() {
        return mapList;
    }

    public int size() {
        return items.size();
    }
}

/*
 * Holds three parallel string lists and a date label, and converts between them and an encoded
 * string through RegCodeJson. The field keys are generated as ITEM_0, ITEM_1 and onward. The date
 * label starts as today's date in the default locale.
 */
package com.priderex.android.missq.shell.measure;

import com.priderex.android.missq.regcode.RegCodeJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class MeasurementSet
{
    private String dateText;
    
    public ArrayList<String> nameList;
    public ArrayList<String> commentList;
    public ArrayList<String> typeList;

    /**
     * Builds the keys ITEM_0 to ITEM_(n-1). An n of 0 or less gives an empty list.
     */
    private static ArrayList<String> createItems(final int n) {
        final ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < n; ++i) {
            list.add(i, "ITEM_" + i);
        }
        return list;
    }
    
    public MeasurementSet() {
        this.dateText = new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        this.nameList = new ArrayList<String>();
        this.commentList = new ArrayList<String>();
        this.typeList = new ArrayList<String>();
    }
    
    public final String getDateText() {
        return this.dateText;
    }
    
    /**
     * Uses only as many keys as the shortest of the three lists has entries. For example, sizes 5,
     * 3 and 4 give the keys ITEM_0 to ITEM_2, which are passed to encodeFields with the given
     * list.
     */
    public final String encodeItems(final ArrayList<String> list) {
        int n = this.nameList.size();
        if (n > this.commentList.size()) {
            n = this.commentList.size();
        }
        if (n > this.typeList.size()) {
            n = this.typeList.size();
        }
        return new RegCodeJson().encodeFields(createItems(n), list);
    }
    
    public final void setDateText(final String dateText) {
        this.dateText = dateText;
    }
    
    /**
     * Always parses against 100 keys, ITEM_0 to ITEM_99, whatever the current list sizes are.
     */
    public final ArrayList<String> splitIntoItems(final String s) {
        new RegCodeJson();
        return RegCodeJson.parseFields(s, createItems(100));
    }
}

// Plain stand-in for the MPAndroidChart library, which is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = Collections.singletonList(ColorTemplate.getHoloBlue());

    /** The label is accepted for the callers' sake; this stand-in draws no legend. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : new ArrayList<>(entries);
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = new ArrayList<>(colors);
    }

    /** Colours cycle when there are more entries than colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Accepted only: slices are drawn without gaps. */
    public void setSliceSpace(float space) {
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}

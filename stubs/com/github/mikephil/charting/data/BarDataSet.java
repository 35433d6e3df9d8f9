// Stand-in for the MPAndroidChart library (not served): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> values;
    private final String label;
    private int[] colors = new int[0];
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<BarEntry> getValues() { return values; }
    public void setColors(int... colors) { this.colors = colors; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}

// Stand-in for the MPAndroidChart library (not served): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float[] yVals;
    private final int xIndex;

    public BarEntry(float[] vals, int x) {
        yVals = vals;
        xIndex = x;
    }

    public float getX() { return xIndex; }
    public int getXIndex() { return xIndex; }
    public float[] getYVals() { return yVals; }
}

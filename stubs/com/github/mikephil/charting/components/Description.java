// Stand-in for the MPAndroidChart library (not served): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

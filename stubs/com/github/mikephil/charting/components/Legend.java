// Plain stand-in for the MPAndroidChart library, which is not served here.
package com.github.mikephil.charting.components;

/** Accepted only: this stand-in draws no legend. */
public class Legend {
    public void setWordWrapEnabled(boolean enabled) {
    }
}

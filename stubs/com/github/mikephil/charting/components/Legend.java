// Plain stand-in for the MPAndroidChart library, which is not served here.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean wordWrapEnabled;

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }
}

// Plain stand-in for the MPAndroidChart library, which is not served here.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Five-colour palettes (this stand-in's own choice of colours). */
public final class ColorTemplate {
    private ColorTemplate() {}

    /**
     * The five palettes hold different colour values from MPAndroidChart's palettes of the same
     * names, so pie slices here are coloured differently from the library's.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(200, 230, 160), Color.rgb(250, 240, 170), Color.rgb(250, 200, 150),
            Color.rgb(160, 220, 240), Color.rgb(250, 160, 160)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 110), Color.rgb(250, 150, 20), Color.rgb(240, 210, 30),
            Color.rgb(110, 190, 60), Color.rgb(40, 140, 210)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 40), Color.rgb(230, 120, 0), Color.rgb(60, 160, 80),
            Color.rgb(30, 100, 170), Color.rgb(130, 60, 160)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 245, 245), Color.rgb(150, 215, 220), Color.rgb(120, 180, 190),
            Color.rgb(80, 140, 160), Color.rgb(40, 90, 120)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(100, 70, 120), Color.rgb(170, 130, 150), Color.rgb(140, 160, 190),
            Color.rgb(190, 170, 130), Color.rgb(150, 130, 110)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}

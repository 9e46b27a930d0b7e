// Plain stand-in for the MPAndroidChart library, which is not served here.
// Draws the data plainly: one slice per entry, an optional hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean drawCenterText = true, drawHole = true;
    private CharSequence centerText;
    private float holeRadius = 50f, transparentCircleRadius = 55f; // percent of the chart radius

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setCenterTextSize(12f);
    }

    /** Accepted only: slices carry no value or entry labels here. */
    public void setUsePercentValues(boolean enabled) { }
    /**
     * Ignored in this stub, so slices never carry labels, whereas MPAndroidChart draws each
     * entry's label on its slice by default.
     */
    public void setDrawEntryLabels(boolean enabled) { }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; invalidate(); }
    public void setCenterText(CharSequence text) { centerText = text; invalidate(); }
    public void setCenterTextTypeface(Typeface typeface) { textPaint.setTypeface(typeface); invalidate(); }
    /** Size in dp. */
    public void setCenterTextSize(float size) { textPaint.setTextSize(size * getResources().getDisplayMetrics().density); invalidate(); }
    public void setCenterTextColor(int color) { textPaint.setColor(color); invalidate(); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public PieData getData() { return data; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; invalidate(); }
    public void setHoleRadius(float percent) { holeRadius = percent; invalidate(); }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; invalidate(); }
    /** No animation here: just redraws. */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f, cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        if (r <= 0) return;
        // MPAndroidChart fills the hole with a solid hole colour, white by default; this stub
        // paints nothing inside it.
        float hole = drawHole ? r * holeRadius / 100f : 0f;
        // Slices are drawn as a ring from the hole to the rim, so the hole shows what lies behind.
        PieDataSet set = data == null ? null : data.getDataSet();
        // With no data this stub still draws the translucent ring and centre text, whereas
        // MPAndroidChart draws only its no-data message.
        float total = 0f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) total += Math.max(0f, set.getEntryForIndex(i).getValue());
        if (total > 0f && hole < r) {
            float mid = (r + hole) / 2f, start = -90f;
            oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
            paint.setStrokeWidth(r - hole);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = 360f * Math.max(0f, set.getEntryForIndex(i).getValue()) / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
        float ring = drawHole ? r * transparentCircleRadius / 100f : 0f;
        if (ring > hole) { // translucent ring just outside the hole
            paint.setColor(Color.argb(100, 255, 255, 255));
            paint.setStrokeWidth(ring - hole);
            canvas.drawCircle(cx, cy, (ring + hole) / 2f, paint);
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}

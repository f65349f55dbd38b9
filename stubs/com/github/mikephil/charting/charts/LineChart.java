// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which Maven Central
// does not serve. It draws each line of its data as a plain polyline over the visible x range, with
// its width, the circles on its points, the values at them and the area below when the data set asks
// for them, and a tap selects the point nearest in x of the first line; axes, legend and description
// are kept as objects to configure but not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private float visibleXRange = Float.MAX_VALUE;
    private float lowestVisibleX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Empty in this stub. In MPAndroidChart, this setter and the two after it turn the grid
     * background, the chart border and dragging on or off.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Makes x the lowest x shown. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    private float highestVisibleX() {
        float max = lowestVisibleX;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getX());
            }
        }
        return Math.min(max, lowestVisibleX + visibleXRange);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, MPAndroidChart draws its no-data text, while this stub leaves the view
        // blank.
        if (data == null) {
            return;
        }
        // The y scale here always runs from 0 up to the largest y. By default, MPAndroidChart's y
        // axes follow the data's own minimum and maximum, with some spacing.
        float maxY = 0f;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                maxY = Math.max(maxY, e.getY());
            }
        }
        float spanX = Math.max(highestVisibleX() - lowestVisibleX, 1f);
        float spanY = Math.max(maxY, 1f);
        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = (e.getX() - lowestVisibleX) / spanX * getWidth();
                float py = getHeight() - e.getY() / spanY * getHeight();
                if (first) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
                first = false;
            }
            if (set.isDrawFilledEnabled() && !first) {
                Path area = new Path(line);
                area.lineTo(getWidth(), getHeight());
                area.lineTo(0f, getHeight());
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(area, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize());
            for (Entry e : set.getEntries()) {
                float px = (e.getX() - lowestVisibleX) / spanX * getWidth();
                float py = getHeight() - e.getY() / spanY * getHeight();
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius(), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, set.getCircleRadius() / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(e.getY()), px, py - set.getCircleRadius() - 2f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSets().isEmpty()) {
            return false;
        }
        // MPAndroidChart highlights the value nearest the tap over all data sets, and a tap on the
        // value already highlighted reports nothing selected. This stub keeps no highlight and
        // searches the first set only.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float x = lowestVisibleX + event.getX() / Math.max(getWidth(), 1)
                    * Math.max(highestVisibleX() - lowestVisibleX, 1f);
            Entry nearest = null;
            List<Entry> entries = data.getDataSets().get(0).getEntries();
            for (Entry e : entries) {
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                }
            }
            if (nearest == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(nearest, new Highlight(nearest.getX(), 0));
            }
        }
        return true;
    }
}

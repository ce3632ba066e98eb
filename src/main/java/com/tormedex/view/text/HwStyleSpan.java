/*
 * Being a metric-affecting span, it applies the weight both when the text is measured and when it
 * is drawn, so the line width matches the glyphs.
 */
package com.tormedex.view.text;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Text drawn at a font weight (100 thin ... 400 regular ... 700 bold), as search matches are.
 */
public class HwStyleSpan extends MetricAffectingSpan {

    private final int weight;

    public HwStyleSpan(int weight) {
        this.weight = weight;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        Typeface base = paint.getTypeface() == null ? Typeface.DEFAULT : paint.getTypeface();
        // A paint with no typeface starts from the default one; this weight overload of
        // Typeface.create needs API 28, and false keeps the text upright.
        paint.setTypeface(Typeface.create(base, weight, false));
    }
}

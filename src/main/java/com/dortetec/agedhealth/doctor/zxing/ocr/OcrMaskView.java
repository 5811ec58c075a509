/*
 * Draws a camera overlay: everything outside a centred card-sized rectangle is darkened, the
 * rectangle gets a white border, and an optional square marks the focus point. setOcr fixes the
 * sizes, setFocus shows the mark in white, setFocused turns it green and clearFocus hides it; each
 * calls invalidate so onDraw repaints with the new state.
 */
package com.dortetec.agedhealth.doctor.zxing.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A dark translucent mask with a clear card frame in the centre, and a focus mark. */
public class OcrMaskView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int screenW, screenH, cardW, cardH;
    private float focusX, focusY;
    /**
     * showFocus decides whether the square is drawn at all; focused only picks its colour.
     */
    private boolean showFocus, focused;

    public OcrMaskView(Context context) {
        this(context, null);
    }

    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The card height comes before the width here, unlike the field order; screenW and screenH are
     * used only while the view has no size yet.
     */
    public void setOcr(int screenW, int screenH, int cardH, int cardW) {
        this.screenW = screenW;
        this.screenH = screenH;
        this.cardH = cardH;
        this.cardW = cardW;
        invalidate();
    }

    public void setFocus(float x, float y) {
        focusX = x;
        focusY = y;
        showFocus = true;
        // A new focus point starts white again until setFocused is called for it.
        focused = false;
        invalidate();
    }

    public void setFocused() {
        focused = true;
        invalidate();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        showFocus = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() > 0 ? getWidth() : screenW;
        float h = getHeight() > 0 ? getHeight() : screenH;
        // Float maths keeps the card centred: with w 1080 and cardW 860 the left edge is 110 and
        // the right 970.
        RectF card = new RectF((w - cardW) / 2, (h - cardH) / 2, (w + cardW) / 2, (h + cardH) / 2);
        // Four strips (above, below, left, right) cover the rest without painting over the card,
        // so it stays clear.
        canvas.drawRect(0, 0, w, card.top, maskPaint);
        canvas.drawRect(0, card.bottom, w, h, maskPaint);
        canvas.drawRect(0, card.top, card.left, card.bottom, maskPaint);
        canvas.drawRect(card.right, card.top, w, card.bottom, maskPaint);
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(card, linePaint);
        if (showFocus) {
            // The focus square has a half-side of 30 dp around the point.
            float r = 30 * getResources().getDisplayMetrics().density;
            linePaint.setColor(focused ? Color.GREEN : Color.WHITE);
            canvas.drawRect(focusX - r, focusY - r, focusX + r, focusY + r, linePaint);
        }
    }
}

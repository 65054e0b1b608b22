/*
 * Stand-in for the sticker canvas library's view (the library is not served). It holds and draws
 * the stickers; a tap selects the topmost sticker under the finger and tells the listener, a drag
 * moves the sticker it started on, a tap on no sticker ends the selection.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private OnStickerClickListener listener;
    private Sticker selected;
    private Sticker touched;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    /** Adds a sticker, scaled to half the view's width, in the middle of the view. */
    public void addSticker(Drawable drawable, StickerInfo info) {
        DrawableSticker sticker = new DrawableSticker(drawable);
        sticker.info = info;
        float scale = getWidth() / 2f / drawable.getIntrinsicWidth();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        stickers.add(sticker);
        invalidate();
    }

    /** Draws the stickers alone, without the selection's frame. */
    public void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        if (selected != null) {
            canvas.drawRect(selected.bounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).bounds().contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                if (dragged && touched != null) {
                    touched.matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    Sticker previous = selected;
                    selected = touched;
                    invalidate();
                    if (listener != null && touched != null) {
                        listener.onStickerClick(touched);
                    } else if (listener != null && previous != null) {
                        listener.onStickerDeselected();
                    }
                }
                return true;
            // Other actions, including a second finger, are ignored in this stub, so a sticker can
            // only be moved; the library's view also zooms and rotates a sticker with two fingers.
            default:
                return true;
        }
    }
}

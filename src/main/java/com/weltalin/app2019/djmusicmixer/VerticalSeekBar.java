package com.weltalin.app2019.djmusicmixer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar shown and dragged vertically: bottom is 0, top is max. It is laid out and drawn as a
 * horizontal bar turned a quarter turn, and a drag reaches the listener as a change from the user.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept here, not in SeekBar, so that only drags report changes, as from the user. */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (listener != null && action == MotionEvent.ACTION_DOWN) {
            listener.onStartTrackingTouch(this);
        }
        // The track runs from paddingLeft above the bottom to paddingRight below the top.
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        setProgress(Math.round(getMax() * (getHeight() - getPaddingLeft() - event.getY()) / length));
        // SeekBar places the thumb by its own width; give it the turned size again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), true);
            if (action == MotionEvent.ACTION_UP) {
                listener.onStopTrackingTouch(this);
            }
        }
        return true;
    }
}

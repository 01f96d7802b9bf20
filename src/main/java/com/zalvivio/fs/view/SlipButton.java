/*
 * Draws an on/off switch that toggles on each click. onClick flips checked through setCheck, then
 * hands the new state to the listener. setCheck only stores the state and redraws, so state set in
 * code is not reported.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (coloured when on) with a round knob; a tap flips it and tells
 * the OnChangedListener.
 */
public class SlipButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own click listener, so any tap on it toggles the state.
        setOnClickListener(this);
    }

    /** Sets the state without calling the listener. */
    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
        if (listener != null) {
            listener.OnChanged(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x28dp; resolveSize lets an exact or smaller limit from the parent
        // override it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF12AAEB : 0xFFCCCCCC);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius is half the height minus h/14; at h = 28 it is 12, leaving a 2px margin.
        // Its centre sits h/2 from the left end when off and from the right end when on, so it
        // fills a rounded end of the track.
        float radius = h / 2 - h / 14;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}

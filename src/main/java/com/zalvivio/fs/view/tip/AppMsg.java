/*
 * Builds a white, centred, padded TextView for a message and, on show, adds it over the activity's
 * content frame at the chosen gravity. After the style's duration it plays the out animation, if
 * one is set, and removes the view once that animation's length has passed. Gravity and animations
 * must be set before show: gravity and the in animation are read when the view is added, the out
 * animation when the timer fires.
 */
package com.zalvivio.fs.view.tip;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message bar laid over the activity's content for the style's duration, then removed.
 */
public class AppMsg {
    private final Activity activity;
    private final TextView view;
    private final int duration;
    private int gravity = Gravity.TOP;
    private Animation inAnimation;
    private Animation outAnimation;

    private AppMsg(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        this.duration = style.duration;
        // 12dp converted to pixels: a density of 2.0 gives 24 pixels on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view = new TextView(activity);
        view.setText(text);
        // Opaque white in ARGB.
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(style.background);
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return new AppMsg(activity, text, style);
    }

    /** Gravity of the bar in the content frame (Gravity.TOP or Gravity.BOTTOM). */
    public void setLayoutGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimation(int inAnimation, int outAnimation) {
        this.inAnimation = AnimationUtils.loadAnimation(activity, inAnimation);
        this.outAnimation = AnimationUtils.loadAnimation(activity, outAnimation);
    }

    public void show() {
        // android.R.id.content is the frame holding the activity's layout, so the bar is laid over
        // it without changing that layout.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Full width and as tall as the text, placed at the top or bottom by the layout gravity.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        if (inAnimation != null) {
            view.startAnimation(inAnimation);
        }
        // Posting on the view runs both steps on the UI thread after the delay.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                long outTime = 0;
                if (outAnimation != null) {
                    view.startAnimation(outAnimation);
                    // The view is removed only after the out animation's duration; with no
                    // animation outTime stays 0 and it is removed right away.
                    outTime = outAnimation.getDuration();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The content frame was captured when the view was added, so the view is
                        // removed from that same parent.
                        content.removeView(view);
                    }
                }, outTime);
            }
        }, duration);
    }

    /** How long the message stays (ms) and its background (a colour or drawable resource). */
    public static class Style {
        /**
         * In milliseconds, used as the postDelayed delay before the message leaves.
         */
        private final int duration;
        private final int background;

        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }
    }
}

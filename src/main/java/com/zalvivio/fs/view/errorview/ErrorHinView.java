/*
 * Switches one placeholder layout between four states through the private show method, which sets
 * the spinner or image, the message text, the retry button and the view's own visibility together.
 * The listener passed to a state is stored and called by the retry button. States without a
 * listener clear the stored one and hide the button, so a tap cannot reach a listener left from an
 * earlier state.
 */
package com.zalvivio.fs.view.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * Placeholder shown instead of a list: loading, load failed, no network (both with a retry
 * button that calls the OperateListener) or no data. Each state makes the view visible;
 * hideLoading hides it.
 */
public class ErrorHinView extends FrameLayout {
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView text;
    private final View retry;
    private OperateListener operateListener;

    public ErrorHinView(Context context) {
        this(context, null);
    }

    public ErrorHinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true makes the layout's children children of this
        // FrameLayout, so the findViewById calls below find them; the inflate must come before
        // those lookups.
        LayoutInflater.from(context).inflate(R.layout.view_error_hint, this, true);
        progress = (ProgressBar) findViewById(R.id.errorview_progress);
        image = (ImageView) findViewById(R.id.errorview_image);
        text = (TextView) findViewById(R.id.errorview_text);
        retry = findViewById(R.id.errorview_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null in the loading and no-data states, where the button is
                // hidden anyway.
                if (operateListener != null) {
                    operateListener.operate();
                }
            }
        });
    }

    public void loadingData() {
        show(true, R.string.errorview_loading, null);
    }

    public void loadFailure(OperateListener listener) {
        show(false, R.string.errorview_load_failure, listener);
    }

    public void netError(OperateListener listener) {
        show(false, R.string.errorview_net_error, listener);
    }

    public void noData() {
        show(false, R.string.errorview_no_data, null);
    }

    public void hideLoading() {
        progress.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void show(boolean loading, int textRes, OperateListener listener) {
        // Each state replaces the stored listener, so a later loadingData or noData call drops the
        // one given to loadFailure or netError.
        operateListener = listener;
        // Spinner and image are exclusive: loading shows only the spinner, every other state only
        // the image.
        progress.setVisibility(loading ? VISIBLE : GONE);
        image.setVisibility(loading ? GONE : VISIBLE);
        text.setText(textRes);
        // The button shows exactly when a listener is stored; calling loadFailure or netError with
        // null shows the message without a retry button.
        retry.setVisibility(listener != null ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /** Action of the retry button. */
    public interface OperateListener {
        void operate();
    }
}

/*
 * Builds, but does not show, a dialog in the ViewLoadingDialog style whose inflated content
 * displays msg.
 */
package com.zalvivio.fs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * Loading dialog (spinner and message); the caller shows and dismisses it.
 */
public class DialogView {

    public static Dialog loadDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        ((TextView) view.findViewById(R.id.dialog_loading_text)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.ViewLoadingDialog);
        dialog.setContentView(view);
        // The back key cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}

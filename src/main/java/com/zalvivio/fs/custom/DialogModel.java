/*
 * Holds a Dialog and its loading AnimationDrawable together so both can be handed around as one
 * value; it only stores and returns them and never starts or shows either.
 */
package com.zalvivio.fs.custom;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;

public class DialogModel {

    private Dialog dialog;
    private AnimationDrawable loadingAnimation; // 加载动画的Drawable

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public AnimationDrawable getLoadingAnimation() {
        return loadingAnimation;
    }

    public void setLoadingAnimation(AnimationDrawable loadingAnimation) {
        this.loadingAnimation = loadingAnimation;
    }
}

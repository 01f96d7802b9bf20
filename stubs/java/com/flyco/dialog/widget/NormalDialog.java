// Stand-in for FlycoDialog (com.flyco.dialog), written for this project; not the real library.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

/** Title, content and two buttons (left "取消", right "确定") that call the OnBtnClickL listeners in order. */
public class NormalDialog extends Dialog {
    public static final int STYLE_TWO = 1;

    private final TextView title, content;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        title = new TextView(context);
        title.setText("温馨提示");
        content = new TextView(context);
        content.setPadding(0, 30, 0, 30);
        LinearLayout row = new LinearLayout(context);
        String[] texts = {"取消", "确定"};
        for (int i = 0; i < 2; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) listeners[index].onBtnClick();
                    else dismiss();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(title);
        root.addView(content);
        root.addView(row);
        setContentView(root);
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    /** STYLE_TWO centres the title and the content. */
    public NormalDialog style(int style) {
        int gravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.START;
        title.setGravity(gravity);
        content.setGravity(gravity);
        return this;
    }

    public NormalDialog titleTextSize(float sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /**
     * The animation is ignored, so the dialog appears without it, unlike FlycoDialog, which plays
     * the given animation when the dialog shows; dismissAnim below likewise ignores its animation,
     * which FlycoDialog plays on dismiss.
     */
    public NormalDialog showAnim(BaseAnimatorSet anim) {
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) {
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }
}

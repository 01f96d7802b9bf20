// Stand-in for the sweet-alert-dialog fork (cn.pedant.SweetAlert), written for this project; not the real library.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** A row of confirm / cancel / delete buttons; a button without a listener just dismisses. */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;

    private final Button confirm, cancel, delete;
    private OnSweetClickListener confirmListener, cancelListener, deleteListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * The alertType argument is ignored in this stub, so every dialog looks the same, unlike the
     * library, where the type chooses the icon shown, such as success, error or warning.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(24, 24, 24, 24);
        delete = button(root, "不再提示", 0);
        cancel = button(root, "取消", 1);
        confirm = button(root, "确定", 2);
        delete.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        setContentView(root);
    }

    private Button button(LinearLayout root, String text, final int which) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnSweetClickListener l = which == 0 ? deleteListener : which == 1 ? cancelListener : confirmListener;
                if (l != null) l.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        root.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
        return b;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showDeleteButton(boolean show) {
        delete.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setDeleteClickListener(OnSweetClickListener listener) {
        deleteListener = listener;
        return this;
    }
}

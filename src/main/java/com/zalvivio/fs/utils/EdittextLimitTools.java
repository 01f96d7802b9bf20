package com.zalvivio.fs.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalvivio.fs.view.ToastView;

/**
 * Length limits on text fields.
 */
public class EdittextLimitTools {

    /**
     * Keeps the field's text at most maxNumber characters, cutting what goes over and showing
     * maxMessage; minMessage (when not empty) is shown while the text is shorter than minNumber.
     */
    public static void setLimitTextNumber(final Context context, final EditText editText, final int minNumber,
                                          final int maxNumber, final String minMessage, final String maxMessage) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxNumber) {
                    s.delete(maxNumber, s.length());
                    ToastView.showToast(context, maxMessage);
                } else if (s.length() < minNumber && !StringUtils.isEmpty(minMessage)) {
                    ToastView.showToast(context, minMessage);
                }
            }
        });
    }

    /**
     * Keeps the number in the field between minNumber and maxNumber: a number over or under is
     * put back to the bound it passed and maxMessage or minMessage is shown.
     */
    public static void setLimitNumber(final Context context, final EditText editText, final int minNumber,
                                      final int maxNumber, final String minMessage, final String maxMessage) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number;
                try {
                    number = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                if (number > maxNumber) {
                    s.replace(0, s.length(), String.valueOf(maxNumber));
                    ToastView.showToast(context, maxMessage);
                } else if (number < minNumber) {
                    s.replace(0, s.length(), String.valueOf(minNumber));
                    ToastView.showToast(context, minMessage);
                }
            }
        });
    }
}

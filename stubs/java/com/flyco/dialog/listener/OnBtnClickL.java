// Stand-in for FlycoDialog (com.flyco.dialog), written for this project; not the real library.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

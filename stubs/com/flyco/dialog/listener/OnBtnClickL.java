// Stand-in for the FlycoDialog library (com.flyco.dialog.listener.OnBtnClickL): what a
// MaterialDialog button does when tapped.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's listener of a cancelled popup. */
public interface OnCancelListener {
    void onCancel();
}

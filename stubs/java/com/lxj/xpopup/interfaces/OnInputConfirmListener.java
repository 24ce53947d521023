package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's listener of a confirmed input. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}

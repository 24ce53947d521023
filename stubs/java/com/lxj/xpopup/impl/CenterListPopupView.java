package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/** Stand-in for XPopup's centre list, as far as the app's list adapter reads it (the app shows none): checkedPosition is the checked row. */
public abstract class CenterListPopupView extends CenterPopupView {
    public int checkedPosition = -1;

    public CenterListPopupView(Context context) {
        super(context);
    }
}

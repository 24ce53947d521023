package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup's attach list, as far as the app's list adapter reads it (the app shows none). */
public abstract class AttachListPopupView extends BasePopupView {
    public AttachListPopupView(Context context) {
        super(context);
    }
}

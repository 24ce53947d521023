/*
 * Tips, fixed at construction, go to xpopup_title in onCreate.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;

/** Stand-in for XPopup's loading popup: a spinner and its tips. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence tips;

    public LoadingPopupView(Context context, CharSequence tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.xpopup_loading;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.xpopup_title)).setText(tips);
    }
}

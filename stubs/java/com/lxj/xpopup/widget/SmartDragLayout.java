package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for XPopup's bottom sheet container; it holds the sheet's content. */
public class SmartDragLayout extends FrameLayout {

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

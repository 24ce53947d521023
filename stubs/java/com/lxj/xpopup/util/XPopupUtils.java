package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;

/** Stand-in for XPopup's layout helpers that the image viewer's caller uses. */
public final class XPopupUtils {

    /** Whether the layout runs right to left. */
    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The window width in pixels. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

package i1;

import android.content.Context;
import android.view.View;

/** Stand-in for XPopup's layout helpers that the image viewer's caller uses. */
public final class b {

    /** Whether the layout runs right to left. */
    public static boolean w(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The window width in pixels. */
    public static int k(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

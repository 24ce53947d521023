package com.rennodex.probe;

import android.view.View;

/** Exit button listener for CustomPopup: dismisses the popup and ends the process. */
public final class PopupExitListener implements View.OnClickListener {

    public final CustomPopup popup;

    public PopupExitListener(CustomPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View it) {
        // popup.dismiss() runs first, then System.exit(0) ends the process immediately.
        popup.dismiss();
        System.exit(0);
    }
}

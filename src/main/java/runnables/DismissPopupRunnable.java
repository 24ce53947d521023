package runnables;

import app.popup.PopupItemClickListener;

/** Dismisses a list popup after a row was picked. */
public final class DismissPopupRunnable implements Runnable {
    public final PopupItemClickListener listener;

    public DismissPopupRunnable(PopupItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.popupView.dismiss();
    }
}

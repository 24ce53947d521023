package runnables;

import app.popup.PopupItemClickListener;

/** Kind 17: dismisses a list popup after a row was picked. */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final PopupItemClickListener listener;

    public IndexedRunnable(int kind, PopupItemClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.popupView.e();
    }
}

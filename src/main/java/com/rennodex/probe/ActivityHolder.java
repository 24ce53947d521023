package com.rennodex.probe;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Listener handed to the input-confirm and bottom-list popups; holds the MainActivity.
 */
public final class ActivityHolder implements OnInputConfirmListener {

    public final MainActivity activity;

    /**
     * Each popup receives a new holder for the same activity.
     */
    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The confirmed text becomes the description, and the next reading is saved with it.
     */
    @Override
    public void onConfirm(String text) {
        activity.summary = text;
        activity.isRunning = true;
    }
}

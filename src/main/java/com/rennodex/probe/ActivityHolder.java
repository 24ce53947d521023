package com.rennodex.probe;

/**
 * Listener handed to the input-confirm and bottom-list popups; holds the MainActivity.
 */
public final class ActivityHolder {

    public final MainActivity activity;

    /**
     * Each popup receives a new holder for the same activity.
     */
    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}

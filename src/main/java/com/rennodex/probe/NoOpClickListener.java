package com.rennodex.probe;

import android.view.View;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View it) {
        // The value is read and discarded. A click changes nothing.
        int i = MainActivity.DEFAULT_INDEX;
    }
}

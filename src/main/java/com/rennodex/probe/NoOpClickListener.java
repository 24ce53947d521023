package com.rennodex.probe;

import android.view.View;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View it) {
        // A click changes nothing.
    }
}

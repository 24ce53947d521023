/*
 * Closes the activity that owns the clicked control, choosing the activity class by the kind fixed
 * at construction.
 */
package com.rennodex.probe;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final com.rennodex.tr5z.BaseActivity owner;

    public CloseClickListener(com.rennodex.tr5z.BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 treats the owner as a NormalActivity and any other kind as a WebActivity, so a
        // mismatched owner throws ClassCastException before finish runs.
        switch (this.kind) {
            case 0:
                NormalActivity normalActivity = (NormalActivity) this.owner;
                normalActivity.finish();
                return;
            default:
                WebActivity webActivity = (WebActivity) this.owner;
                webActivity.finish();
                return;
        }
    }
}

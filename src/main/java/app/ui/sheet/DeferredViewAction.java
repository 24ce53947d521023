/*
 * Packages a call to run later: the first constructor sets kind 0, which calls A on a
 * BottomSheetBehavior with the view and state, and the second sets kind 1, which applies a
 * typeface and style to a TextView. The arguments are captured at construction, so run uses those
 * values rather than current ones.
 */
package app.ui.sheet;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredViewAction implements Runnable {
    public final int kind;
    public final View view;
    /**
     * Holds either the behavior or the Typeface; run casts it according to kind.
     */
    public final Object target;
    public final int state;

    public DeferredViewAction(BottomSheetBehavior target, View view, int state) {
        this.kind = 0;
        this.target = target;
        this.view = view;
        this.state = state;
    }

    public DeferredViewAction(TextView view, Typeface target, int state) {
        this.kind = 1;
        this.view = view;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View v = this.view;
                int st = this.state;
                ((BottomSheetBehavior) this.target).A(v, st);
                return;
            }
            default: {
                Typeface tf = (Typeface) this.target;
                int st = this.state;
                ((TextView) this.view).setTypeface(tf, st);
                return;
            }
        }
    }
}

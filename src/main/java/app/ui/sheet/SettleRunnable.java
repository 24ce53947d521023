/*
 * Advances a settle for a BottomSheetBehavior one frame at a time. While G_3 is present and
 * continueSettling(true) returns true, it reposts itself on view's animation timeline; once that
 * returns false, or G_3 is null, it calls z with targetState. posted is cleared at the end of
 * every run, even after reposting, and targetState may be changed before the next run.
 */
package app.ui.sheet;

import draghelper.DragHelper;

import viewcompat.ViewCompatHelper;
import viewcompat.ViewRegistry;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

public final class SettleRunnable implements Runnable {
    public final BottomSheetBehavior behavior;
    public final View view;
    public int targetState;
    public boolean posted;

    public SettleRunnable(BottomSheetBehavior behavior, View view, int targetState) {
        this.behavior = behavior;
        this.view = view;
        this.targetState = targetState;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = behavior.G_3;
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            // The registry is read before posting, which loads its class first.
            WeakHashMap registry = ViewRegistry.views;
            ViewCompatHelper.postOnAnimation(view, this);
        } else {
            behavior.z(targetState);
        }
        posted = false;
    }
}

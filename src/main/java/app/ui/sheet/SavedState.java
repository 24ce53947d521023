/*
 * Carries five BottomSheetBehavior values through a Parcel. The behavior constructor copies F, d,
 * b, C and D, writeToParcel writes them after the superclass state, and the Parcel constructor
 * reads them back in that same order, so both sides must change together. Booleans travel as 1 or
 * 0, and any other int reads back as false.
 */
package app.ui.sheet;

import savedstate.BaseSavedState;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SavedState extends BaseSavedState {
    /**
     * Built by StateCreator kind 0, whose one-argument createFromParcel passes a null loader.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(0);
    public final int state;
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        state = source.readInt();
        peekHeight = source.readInt();
        fitToContents = source.readInt() == 1;
        hideable = source.readInt() == 1;
        skipCollapsed = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
        dest.writeInt(peekHeight);
        dest.writeInt(fitToContents ? 1 : 0);
        dest.writeInt(hideable ? 1 : 0);
        dest.writeInt(skipCollapsed ? 1 : 0);
    }

    public SavedState(AbsSavedState superState, BottomSheetBehavior<?> behavior) {
        super(superState);
        state = behavior.F;
        peekHeight = behavior.d;
        fitToContents = behavior.b;
        hideable = behavior.C;
        skipCollapsed = behavior.D;
    }
}

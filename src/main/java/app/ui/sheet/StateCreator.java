/*
 * Builds saved-state objects and arrays from Parcels for ten types picked by kind: 0 is
 * SavedState, 1 ExpandableState, 2 the shared empty BaseSavedState, 3 to 8 the navigation,
 * recycler, drawer, panel, spinner and toolbar states, and any other value LayoutState. All three
 * switches must keep the same kind-to-type mapping. The one-argument createFromParcel passes a
 * null loader to each constructor, while the two-argument form forwards the caller's loader.
 */
package app.ui.sheet;

import drawer.DrawerState;

import expandable.ExpandableState;

import layout.LayoutState;

import navigation.NavigationState;

import panel.PanelState;

import recycler.RecyclerState;

import savedstate.BaseSavedState;

import android.os.Parcel;
import android.os.Parcelable;

import widgets.SpinnerState;
import widgets.ToolbarState;

public final class StateCreator implements android.os.Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction, so one instance only ever builds the type its kind selects.
     */
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0: {
                return new SavedState(in, null);
            }
            case 1: {
                return new ExpandableState(in, null);
            }
            case 2: {
                // Kind 2 keeps no data of its own: the parcel must hold a null nested Parcelable,
                // anything else throws IllegalStateException, and the shared EMPTY_STATE is
                // returned rather than a new object.
                Parcelable parcel = in.readParcelable(null);
                if (parcel != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.EMPTY_STATE;
            }
            case 3: {
                return new NavigationState(in, null);
            }
            case 4: {
                return new RecyclerState(in, null);
            }
            case 5: {
                return new DrawerState(in, null);
            }
            case 6: {
                return new PanelState(in, null);
            }
            case 7: {
                return new SpinnerState(in, null);
            }
            case 8: {
                return new ToolbarState(in, null);
            }
            default: {
                return new LayoutState(in, null);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Array types follow the same kind mapping, with kind 2 yielding a BaseSavedState array.
        switch (kind) {
            case 0: {
                return new SavedState[size];
            }
            case 1: {
                return new ExpandableState[size];
            }
            case 2: {
                return new BaseSavedState[size];
            }
            case 3: {
                return new NavigationState[size];
            }
            case 4: {
                return new RecyclerState[size];
            }
            case 5: {
                return new DrawerState[size];
            }
            case 6: {
                return new PanelState[size];
            }
            case 7: {
                return new SpinnerState[size];
            }
            case 8: {
                return new ToolbarState[size];
            }
            default: {
                return new LayoutState[size];
            }
        }
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (kind) {
            case 0:
                return new SavedState(in, loader);
            case 1:
                return new ExpandableState(in, loader);
            case 2:
                // Here the nested Parcelable is read with the caller's loader before the same null
                // check.
                Parcelable parcel = in.readParcelable(loader);
                if (parcel != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.EMPTY_STATE;
            case 3:
                return new NavigationState(in, loader);
            case 4:
                return new RecyclerState(in, loader);
            case 5:
                return new DrawerState(in, loader);
            case 6:
                return new PanelState(in, loader);
            case 7:
                return new SpinnerState(in, loader);
            case 8:
                return new ToolbarState(in, loader);
            default:
                return new LayoutState(in, loader);
        }
    }
}

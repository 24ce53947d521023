package holders;

import android.util.SparseArray;

import viewholder.ItemDelegate;

/** The item delegates of a list adapter, by view type; its owner sets them after construction. */
public final class ItemDelegateManager {
    public SparseArray<ItemDelegate> delegates;
}

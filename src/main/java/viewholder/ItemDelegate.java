package viewholder;

import app.popup.PopupListAdapter;

/** Binds the item rows of its adapter, with the adapter's row layout. */
public final class ItemDelegate {
    public final PopupListAdapter adapter;

    public ItemDelegate(PopupListAdapter adapter) {
        this.adapter = adapter;
    }
}

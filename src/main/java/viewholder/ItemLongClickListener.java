package viewholder;

import android.view.View;

import app.popup.PopupListAdapter;

/** A long press on an item row: the lists take no action on it. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final PopupListAdapter adapter;
    public final ItemViewHolder holder;

    public ItemLongClickListener(PopupListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}

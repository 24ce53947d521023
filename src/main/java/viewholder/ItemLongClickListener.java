package viewholder;

import android.view.View;

import app.popup.PopupListAdapter;

/** A long press on an item row: the lists take no action on it. */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public ItemLongClickListener(PopupListAdapter adapter, ItemViewHolder holder) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}

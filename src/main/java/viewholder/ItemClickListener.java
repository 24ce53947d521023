package viewholder;

import android.view.View;

import app.popup.PopupListAdapter;

/** Hands a tapped item row's position among the items to the adapter's item-click listener. */
public final class ItemClickListener implements View.OnClickListener {
    public final PopupListAdapter adapter;
    public final ItemViewHolder holder;

    public ItemClickListener(PopupListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.getAdapterPosition() - adapter.headerViews.size());
        }
    }
}

package app.popup;

/** Base of a list's item-click listeners: onItemClick receives the position of the tapped item. */
public abstract class OnItemClickListener {

    public abstract void onItemClick(int position);
}

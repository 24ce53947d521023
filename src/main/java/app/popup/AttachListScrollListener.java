package app.popup;

import com.lxj.xpopup.impl.AttachListPopupView;

public final class AttachListScrollListener extends OnItemClickListener
{
    public final AttachListPopupView popupView;
    
    /**
     * The adapter argument is not kept.
     */
    public AttachListScrollListener(final AttachListPopupView popupView, final PopupListAdapter popupListAdapter) {
        this.popupView = popupView;
    }
    
    @Override
    public final void onItemClick(final int position) {
        // Every onItemClick call on this listener ends by calling dismiss() on the attach popup, whatever the
        // index.
        popupView.dismiss();
    }
}

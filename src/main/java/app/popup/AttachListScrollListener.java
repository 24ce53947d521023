package app.popup;

import com.bumptech.glide.e_2;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;

public final class AttachListScrollListener extends e_2
{
    public final AttachListPopupView popupView;
    
    /**
     * The adapter argument is not kept.
     */
    public AttachListScrollListener(final AttachListPopupView popupView, final PopupListAdapter popupListAdapter) {
        this.popupView = popupView;
    }
    
    @Override
    public final void C0(final int n) {
        final int flag = AttachListPopupView.t;
        final BasePopupView popupView = this.popupView;
        popupView.getClass();
        popupView.d.getClass();
        // Every C0 call on this listener ends by calling e() on the attach popup, whatever the
        // index.
        popupView.e();
    }
}

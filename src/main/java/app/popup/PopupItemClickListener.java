package app.popup;

import checks.NullChecks;

import com.rennodex.probe.ActivityHolder;
import com.rennodex.probe.MainActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;

import runnables.DismissPopupRunnable;

/**
 * listType 0 handles bottom-list clicks and any other value center-list clicks. position is the clicked
 * item index.
 */
public final class PopupItemClickListener extends OnItemClickListener
{
    public final PopupListAdapter adapter;
    public final int listType;
    public final BasePopupView popupView;
    
    public PopupItemClickListener(final BasePopupView popupView, final PopupListAdapter adapter, final int listType) {
        super();
        this.listType = listType;
        this.popupView = popupView;
        this.adapter = adapter;
    }
    
    @Override
    public final void onItemClick(final int position) {
        final PopupListAdapter adapter = this.adapter;
        final BasePopupView popupView = this.popupView;
        switch (this.listType) {
            case 0: {
                final BottomListPopupView bottomListPopupView = (BottomListPopupView)popupView;
                final ActivityHolder holder = bottomListPopupView.selectListener;
                // The language changes only when selectListener is set. Positions past 1 set no language.
                if (holder != null) {
                    final String item = (String)adapter.items.get(position);
                    final MainActivity activity = holder.activity;
                    NullChecks.checkCaptured("this$0", activity);
                    // Position 0 selects "zh", position 1 selects "en".
                    String language;
                    if (position != 0) {
                        if (position == 1) {
                            language = "en";
                            activity.setLanguage(language);
                        }
                    }
                    else {
                        language = "zh";
                        activity.setLanguage(language);
                    }
                }
                // The selected index is stored only when checkedPosition is not -1, matching the adapter's check
                // rule, and then the adapter's observers are notified.
                if (bottomListPopupView.checkedPosition != -1) {
                    bottomListPopupView.checkedPosition = position;
                    adapter.notifyDataSetChanged();
                }
                // The runnable is posted to run after a 100 ms delay.
                bottomListPopupView.postDelayed(new DismissPopupRunnable(this), 100L);
                return;
            }
            default: {
                final CenterListPopupView centerListPopupView = (CenterListPopupView)popupView;
                centerListPopupView.getClass();
                // Same rule for the center list, using its own checkedPosition.
                if (centerListPopupView.checkedPosition != -1) {
                    centerListPopupView.checkedPosition = position;
                    adapter.notifyDataSetChanged();
                }
                centerListPopupView.popupInfo.getClass();
                centerListPopupView.dismiss();
                return;
            }
        }
    }
}

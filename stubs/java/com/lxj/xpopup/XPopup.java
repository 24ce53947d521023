package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

import popup.PopupOptions;

/** Stand-in for XPopup's entry point (XPopup is not served by a registry): the builder the app calls. */
public class XPopup {

    /**
     * Offers only two dismiss flags and asLoading, far fewer than the library's builder.
     */
    public static class Builder {
        private final Context context;
        private final PopupOptions options = new PopupOptions(0);

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            options.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            options.dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading(CharSequence tips) {
            LoadingPopupView popup = new LoadingPopupView(context, tips);
            popup.popupInfo = options;
            return popup;
        }
    }
}

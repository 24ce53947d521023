package com.lxj.xpopup.enums;

/** Stand-in for XPopup's popup states, as far as the app and the stand-ins use them. */
public enum PopupStatus {
    Show, Dismiss
}

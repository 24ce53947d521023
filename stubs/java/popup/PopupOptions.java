package popup;

/**
 * Stand-in for XPopup's popup options (XPopup is not served by a registry): whether Back or a tap
 * outside the content dismisses a popup, and whether it dims what lies behind it.
 */
public class PopupOptions {
    public Boolean dismissOnBackPressed = Boolean.TRUE;
    public Boolean dismissOnTouchOutside = Boolean.TRUE;
    public boolean shadowBackground = true;

    public PopupOptions(int kind) {
    }
}
